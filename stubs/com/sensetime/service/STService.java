/*
 * Stand-in for the card scanner SDK's licence service (com.sensetime, not to be had). It stands
 * for the licence server and always refuses: no key or licence is made here.
 */
package com.sensetime.service;

import android.content.Context;
import android.util.Log;

public final class STService {
    private static STService instance;

    private STService() {
    }

    public static synchronized STService getInstance(Context context) {
        if (instance == null) {
            instance = new STService();
        }
        return instance;
    }

    public void activateInBackground(String appKey, String appSecret) {
        Log.w("STService", "activation of " + appKey + " refused: no licence server");
    }
}
