/*
 * Part of the small working replacement for PictureSelector 2: the media types a gallery opens for.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /**
     * Indexed by media type: all, image, video, audio.
     */
    private static final String[] MIME_TYPES = {"*/*", "image/*", "video/*", "audio/*"};

    public static int ofImage() {
        return 1;
    }

    public static String toMimeType(int mimeType) {
        return MIME_TYPES[mimeType];
    }
}
