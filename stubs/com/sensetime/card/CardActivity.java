/*
 * Stand-in for the card scanner SDK (com.sensetime, not to be had): the scan screen. Without a
 * camera nothing is detected by itself; a detected card arrives through onCardDetected.
 */
package com.sensetime.card;

import android.app.Activity;
import android.graphics.Bitmap;

public abstract class CardActivity extends Activity {
    private final CardScanner cardScanner = new CardScanner();

    public CardScanner getCardScanner() {
        return cardScanner;
    }

    /**
     * No recognizer runs here, so there is nothing to pause or resume.
     */
    public void pauseScanning() {
    }

    public void resumeScanning() {
    }

    /**
     * image is the whole frame, rectifiedImage the card cut out and straightened, faceImage the
     * portrait on an ID card's front.
     */
    public abstract void onCardDetected(Card card, Bitmap image, Bitmap rectifiedImage, Bitmap faceImage);
}
