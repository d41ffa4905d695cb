package io.dcloud.feature.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The app's own icon and label, as its manifest gives them.
 */
public final class AppInfoUtil {

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
