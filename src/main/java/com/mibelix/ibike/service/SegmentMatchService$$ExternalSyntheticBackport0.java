/*
 * Declares an empty final class in the service package, with no fields or methods.
 */
package com.mibelix.ibike.service;

public final class SegmentMatchService$$ExternalSyntheticBackport0 {}
