/*
 * Stand-in for the liveness SDK (com.sensetime.library.finance, not to be had): the detector and
 * camera are not rebuilt.
 */
package com.sensetime.library.finance.common.camera;

public interface OnCameraListener {
    void onCameraDataFetched(byte[] data);

    void onError(CameraError error);
}
