/*
 * Stand-in for the 360 ad SDK (com.ak.torch, an ad service, not rebuilt): a video player with no
 * video. buffer() reports ready; play() reports played, then completed, on the main thread.
 */
package com.ak.torch.shell.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public final class TorchVideoAdPlayer {
    private final View ui;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    TorchVideoAdPlayer(Context context) {
        ui = new FrameLayout(context);
    }

    public View getUI() {
        return ui;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void buffer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBufferReady(0);
            }
        });
    }

    public void play(boolean muted) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onVideoPlayed();
                callback.onVideoCompleted();
            }
        });
    }

    public interface Callback {
        void onBufferReady(int duration);

        void onVideoPlayed();

        void onVideoPaused(int currentPos);

        void onVideoContinue(int startPos);

        void onVideoStopped(int stopPos);

        void onVideoCompleted();
    }
}
