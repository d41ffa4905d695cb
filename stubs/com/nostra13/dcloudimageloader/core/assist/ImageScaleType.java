/*
 * Part of the small working replacement for the image loader (com.nostra13.dcloudimageloader).
 */
package com.nostra13.dcloudimageloader.core.assist;

public enum ImageScaleType {
    /** The image keeps its own size. */
    NONE
}
