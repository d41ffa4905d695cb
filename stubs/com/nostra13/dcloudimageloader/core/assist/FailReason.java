/*
 * Part of the small working replacement for the image loader (com.nostra13.dcloudimageloader):
 * handed to onLoadingFailed when an image did not load.
 */
package com.nostra13.dcloudimageloader.core.assist;

public final class FailReason {
}
