/*
 * Stand-in for the card scanner SDK (com.sensetime, not to be had): a recognised card, handed to
 * the scan screen's onCardDetected.
 */
package com.sensetime.card;

import android.os.Parcelable;

public abstract class Card implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
