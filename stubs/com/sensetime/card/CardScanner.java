/*
 * Stand-in for the card scanner SDK (com.sensetime, not to be had): the camera and recognizer are
 * not rebuilt, so no camera is ever held and no card is ever recognised here.
 */
package com.sensetime.card;

import android.hardware.Camera;

public class CardScanner {
    /**
     * Read by the scan screens by reflection to switch the torch.
     */
    private Camera mCamera;
}
