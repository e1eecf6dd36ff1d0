/*
 * Subclasses FileProvider unchanged, adding no behaviour of its own.
 */
package com.mibelix.ibike.provider;

import androidx.core.content.FileProvider;

public class BikeFileProvider extends FileProvider {
}
