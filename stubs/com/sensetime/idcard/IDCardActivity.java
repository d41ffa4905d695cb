/*
 * Stand-in for the card scanner SDK (com.sensetime, not to be had): the ID card scan screen; the
 * app's subclass decides what a detected card gives.
 */
package com.sensetime.idcard;

import com.sensetime.card.CardActivity;

public abstract class IDCardActivity extends CardActivity {
}
