/*
 * Stand-in for the liveness SDK (com.sensetime.library.finance, not to be had): the detector and
 * camera are not rebuilt. What one frame showed.
 */
package com.sensetime.library.finance.liveness;

public final class DetectInfo {
    public enum FaceState {
        NORMAL, OUT_OF_BOUND, UNKNOWN, MISSED
    }

    public enum FaceDistance {
        NORMAL, CLOSE, FAR
    }

    public FaceState getFaceState() {
        return FaceState.MISSED;
    }

    public FaceDistance getFaceDistance() {
        return FaceDistance.NORMAL;
    }

    public boolean isPass() {
        return false;
    }
}
