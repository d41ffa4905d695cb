/*
 * Stand-in for the liveness SDK (com.sensetime.library.finance, not to be had): the detector and
 * camera are not rebuilt. There is no camera here, so the preview is never fed and the
 * listener never called.
 */
package com.sensetime.library.finance.common.camera;

public enum CameraUtil {
    INSTANCE;

    public void setPreviewView(CameraPreviewView previewView) {
    }

    public void setOnCameraListener(OnCameraListener listener) {
    }

    public int getCameraOrientation() {
        return 0;
    }
}
