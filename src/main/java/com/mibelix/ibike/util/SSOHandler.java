/*
 * Declares a public class with no members.
 */
package com.mibelix.ibike.util;

public class SSOHandler {
}
