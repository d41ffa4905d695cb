/*
 * Part of the small working replacement for the image loader (com.nostra13.dcloudimageloader):
 * how an image is shown. The loader keeps no cache, so the cache options are accepted as given.
 */
package com.nostra13.dcloudimageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.dcloudimageloader.core.assist.ImageScaleType;

public final class DisplayImageOptions {
    final Drawable imageOnLoading;
    final Bitmap.Config bitmapConfig;

    private DisplayImageOptions(Builder builder) {
        imageOnLoading = builder.imageOnLoading;
        bitmapConfig = builder.bitmapConfig;
    }

    public static class Builder {
        private Drawable imageOnLoading;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder cacheOnDisc(boolean cache) {
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            return this;
        }

        /**
         * Images are decoded at their own size, as ImageScaleType.NONE asks.
         */
        public Builder imageScaleType(ImageScaleType scaleType) {
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        /**
         * Shown on the view while the image loads.
         */
        public Builder showImageOnLoading(Drawable drawable) {
            imageOnLoading = drawable;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
