/*
 * Stand-in for the liveness SDK (com.sensetime.library.finance, not to be had): the detector and
 * camera are not rebuilt. Its licence check, init, always refuses: no licence file ships and
 * none is made, so no detection runs behind it.
 */
package com.sensetime.library.finance.liveness;

import android.content.Context;

import com.sensetime.library.finance.common.type.PixelFormat;
import com.sensetime.library.finance.common.type.Size;
import com.sensetime.library.finance.liveness.type.BoundInfo;

import java.util.Collections;
import java.util.List;

public final class MotionLivenessApi {
    private static final MotionLivenessApi INSTANCE = new MotionLivenessApi();

    private MotionLivenessApi() {
    }

    public static MotionLivenessApi getInstance() {
        return INSTANCE;
    }

    /**
     * The licence check: it always refuses.
     */
    public static LivenessCode init(Context context, String licensePath, String modelPath) {
        return LivenessCode.ERROR_LICENSE;
    }

    /**
     * Without a licence there is no detector to prepare.
     */
    public LivenessCode prepare(int difficulty) {
        return LivenessCode.ERROR_LICENSE;
    }

    public boolean setMotion(int motion) {
        return false;
    }

    /**
     * No detector: every frame reports no face.
     */
    public DetectInfo detect(byte[] image, PixelFormat format, Size imageSize, Size previewSize,
                             int orientation, BoundInfo bound) {
        return new DetectInfo();
    }

    public void stopDetect(boolean keepImages, boolean finished) {
    }

    public List<byte[]> getLastDetectImages() {
        return Collections.emptyList();
    }

    public void release() {
    }
}
