/*
 * Stand-in for the 360 ad SDK (com.ak.torch, an ad service, not rebuilt): one splash ad, made from
 * its content (contentimg, the image's address; key, what its video player is found by) and
 * whether it is a video. Showing, clicks and closing are reported to nobody here.
 */
package com.ak.torch.shell.splash;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import org.json.JSONObject;

public class TorchNativeSplashAd {
    private final JSONObject content;
    private final boolean video;

    public TorchNativeSplashAd(JSONObject content, boolean video) {
        this.content = content;
        this.video = video;
    }

    public boolean hasVideo() {
        return video;
    }

    public JSONObject getContent() {
        return content;
    }

    public String getKey() {
        return content.optString("key");
    }

    public void onAdShowed(View adView) {
    }

    public void onAdClick(Activity activity, View adView, Point pressPoint, Point releasePoint) {
    }

    public void onAdClosed() {
    }
}
