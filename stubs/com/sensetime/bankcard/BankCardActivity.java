/*
 * Stand-in for the card scanner SDK (com.sensetime, not to be had): the bank card scan screen.
 */
package com.sensetime.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sensetime.card.Card;
import com.sensetime.card.CardActivity;

import java.io.ByteArrayOutputStream;

public class BankCardActivity extends CardActivity {

    /**
     * Returns the card under com.sensetime.card.scanResult and, when the launching intent asked
     * for it, the rectified image as JPEG under com.sensetime.card.rectifiedImage, with result
     * code RESULT_FIRST_USER.
     */
    @Override
    public void onCardDetected(Card card, Bitmap image, Bitmap rectifiedImage, Bitmap faceImage) {
        pauseScanning();
        Intent data = new Intent();
        data.putExtra("com.sensetime.card.scanResult", card);
        if (getIntent().getBooleanExtra("com.sensetime.card.rectifiedImage", false)) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            rectifiedImage.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            data.putExtra("com.sensetime.card.rectifiedImage", stream.toByteArray());
        }
        setResult(Activity.RESULT_FIRST_USER, data);
        finish();
    }
}
