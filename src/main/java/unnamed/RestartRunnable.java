/*
 * Posted once the face is steady: restarts the detection executor, sets motionIndex to 0, and
 * starts the first step with motionTypes[0] as its event code.
 */
package unnamed;

final class RestartRunnable implements Runnable {
    private LivenessDialog dialog;

    RestartRunnable(LivenessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.detectStopped = true;
        dialog.shutdownExecutor();
        dialog.startDetection();
        dialog.motionIndex = 0;
        if (dialog.motionIndex == 0) {
            dialog.jpegFrame = null;
            dialog.analyzeFrames = true;
        }
        dialog.motionActive = true;
        dialog.handleDetectEvent(dialog.motionTypes[0], 0);
    }
}
