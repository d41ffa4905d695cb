/*
 * Caches one FacelibInterface for the process and records the latest Context passed in, which
 * AppLog.getAppContext returns before it tries reflection.
 */
package unnamed;

import android.content.Context;

import com.brivono.facelib.impl.FacelibInterface;

public final class FaceLibHolder {

    private static FacelibInterface facelib = null;
    public static Context appContext;

    public static FacelibInterface getFacelib(Context context) {
        // Overwritten on every call, even after the instance exists.
        appContext = context;
        if (facelib == null) {
            facelib = FaceLibImpl.getInstance(context);
        }
        return facelib;
    }
}
