/*
 * Stand-in for the liveness SDK (com.sensetime.library.finance, not to be had): the detector and
 * camera are not rebuilt. The circle the face must stay in.
 */
package com.sensetime.library.finance.liveness.type;

public final class BoundInfo {

    /**
     * A circle of radius around (x, y), in preview pixels; with no detector here it is not used.
     */
    public BoundInfo(int x, int y, int radius) {
    }
}
