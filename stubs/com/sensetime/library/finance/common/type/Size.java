/*
 * Stand-in for the liveness SDK (com.sensetime.library.finance, not to be had): the detector and
 * camera are not rebuilt.
 */
package com.sensetime.library.finance.common.type;

public final class Size {

    /**
     * An image's width and height in pixels; with no detector here it is not used.
     */
    public Size(int width, int height) {
    }
}
