/*
 * Stand-in for the 360 ad SDK (com.ak.torch, an ad service, not rebuilt): hands out the player of
 * a video ad.
 */
package com.ak.torch.shell.player;

import android.app.Activity;

public final class TorchPlayer {

    public static TorchVideoAdPlayer getVideoAdPlayer(Activity activity, String key) {
        return new TorchVideoAdPlayer(activity);
    }
}
