/*
 * Stand-in for the liveness SDK (com.sensetime.library.finance, not to be had): the detector and
 * camera are not rebuilt.
 */
package com.sensetime.library.finance.common.type;

public enum PixelFormat {
    NV21
}
