/*
 * Restart button of the timeout alert: installs a fresh stability listener, clears resumePending,
 * resets the screen, then closes the alert.
 */
package unnamed;

import android.view.View;

final class RestartClickListener implements View.OnClickListener {
    private LivenessDialog dialog;

    RestartClickListener(LivenessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.motionListener = dialog.new StabilityDetectListener();
        dialog.resumePending = false;
        dialog.resetUi();
        dialog.dialog.dismiss();
    }
}
