package com.mibelix.ibike.base.component.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The default options type GlideRequests keeps: plain Glide RequestOptions.
 */
public final class GlideOptions extends RequestOptions {
}
