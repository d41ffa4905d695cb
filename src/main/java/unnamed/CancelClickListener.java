/*
 * Click listener for the timeout alert's cancel button; a click ends the liveness session with
 * code -1.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private LivenessDialog dialog;

    CancelClickListener(LivenessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.finishWithCode(-1);
    }
}
