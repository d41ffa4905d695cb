/*
 * Stand-in for the liveness SDK (com.sensetime.library.finance, not to be had): the detector and
 * camera are not rebuilt.
 */
package com.sensetime.library.finance.liveness;

public enum LivenessCode {
    OK,
    /** The licence check refused. */
    ERROR_LICENSE
}
