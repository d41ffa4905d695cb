package io.dcloud.feature.ad.juhe360;

import android.graphics.drawable.Drawable;

/**
 * What the runtime hands the splash view: when the splash was shown, the data to return when it
 * closes, its look, and where its events go.
 */
public abstract class SplashHost {
    /**
     * When the splash was shown, in ms (System.currentTimeMillis()).
     */
    public long showTime;
    public Object callbackData;

    public abstract int getBackgroundColor();

    /**
     * The icon to show alone, or null to show the app's icon and name.
     */
    public abstract Drawable getIcon();

    public abstract void sendEvent(int event);

    public abstract void release();
}
