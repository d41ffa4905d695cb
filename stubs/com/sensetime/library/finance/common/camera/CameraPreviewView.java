/*
 * Stand-in for the liveness SDK (com.sensetime.library.finance, not to be had): the detector and
 * camera are not rebuilt. The view the camera preview would fill.
 */
package com.sensetime.library.finance.common.camera;

import android.content.Context;
import android.widget.FrameLayout;

public class CameraPreviewView extends FrameLayout {

    public CameraPreviewView(Context context) {
        super(context);
    }
}
