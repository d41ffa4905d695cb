package io.dcloud.feature.internal.splash;

import android.graphics.Bitmap;

/**
 * A splash view that the runtime can give the app's name and image.
 */
public interface ISplash {
    void setNameText(String text);

    void setImageBitmap(Bitmap bitmap);
}
