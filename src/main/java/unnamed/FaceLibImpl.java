/*
 * Singleton FacelibInterface that sets up and launches liveness checks. setDebug flips the shared
 * logging switch. initLiveness stores the mode in a static field and passes the JPEG quality to
 * LivenessDialog. startLivenessAsync posts a task that builds, centers and shows a LivenessDialog
 * for the given action list and callback.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;

import com.brivono.facelib.impl.FacelibInterface;

public final class FaceLibImpl implements FacelibInterface {
    private static FaceLibImpl instance;
    private long lastStartTime = 0;
    private String tag = "FaceLib";
    /**
     * Static, so each initLiveness call replaces the mode for all users of the class.
     */
    public static int mode;

    private FaceLibImpl() {
    }

    @Override
    public final void setDebug(boolean debug) {
        FileLogger.enabled = debug;
    }

    /**
     * The context argument is not used; every call gets the same instance.
     */
    public static FaceLibImpl getInstance(Context context) {

        if (instance == null) {
            instance = new FaceLibImpl();

        }
        return instance;
    }

    @Override
    public final void initLiveness(int livenessMode, int jpgQuality) {
        AppLog.log(Log.INFO, tag, "initLiveness start");
        mode = livenessMode;
        LivenessDialog.setJpegQuality(jpgQuality);
        AppLog.log(Log.INFO, tag, "initLiveness end");
    }

    @Override
    public final void startLivenessAsync(final Context context, final String actions, final FaceCallback<faceInfo[]> callback) {
        AppLog.log(Log.INFO, tag, "startLivenessAsync start");
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore calls made within one second of the previous start.
        if (currentTimeMillis - lastStartTime > 1000) {
            // Example: after a start at 5000 ms, a call at 5800 ms or 6000 ms is dropped without
            // touching the callback, while one at 6001 ms opens another dialog.
            this.lastStartTime = currentTimeMillis;
            ResourceHelper.postToMainThread(context, new Runnable() {
                public void run() {
                    // The dialog is built inside the posted task, not on the calling thread.
                    final LivenessDialog livenessDialog = new LivenessDialog(context, actions, callback);
                    livenessDialog.gravity = Gravity.CENTER;
                    if (livenessDialog.contentLayout != null) {
                        livenessDialog.contentLayout.setGravity(livenessDialog.gravity);
                    }
                    livenessDialog.show();
                }
            });
            AppLog.log(Log.INFO, tag, "startLivenessAsync end");
        }
    }
}
