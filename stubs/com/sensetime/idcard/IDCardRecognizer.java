/*
 * Stand-in for the card scanner SDK (com.sensetime, not to be had): the recognizer is not rebuilt;
 * only its modes are named.
 */
package com.sensetime.idcard;

public class IDCardRecognizer {
    public enum Mode {
        SMART
    }
}
