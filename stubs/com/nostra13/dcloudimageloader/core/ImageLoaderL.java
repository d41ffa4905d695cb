/*
 * Small working replacement for the image loader (com.nostra13.dcloudimageloader, not served):
 * loads the image at an http(s) or file uri off the main thread, then sets it on the view and
 * reports to the listener on the main thread.
 */
package com.nostra13.dcloudimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.dcloudimageloader.core.assist.FailReason;
import com.nostra13.dcloudimageloader.core.assist.ImageLoadingListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads each image on one background thread, decoding it from an http(s) or file uri at the
 * options' bitmap config, then sets it and reports to the listener on the main thread.
 */
public final class ImageLoaderL {
    private static ImageLoaderL instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoaderL getInstance() {
        if (instance == null) {
            instance = new ImageLoaderL();
        }
        return instance;
    }

    public void displayImage(final String uri, final ImageView view, final DisplayImageOptions options,
                             final ImageLoadingListener listener) {
        // Unlike the library, it needs no init first and keeps no memory or disk cache, so each
        // call fetches the image again.
        view.setImageDrawable(options.imageOnLoading);
        listener.onLoadingStarted(uri, view);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(uri, options);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            listener.onLoadingFailed(uri, view, new FailReason());
                        } else {
                            view.setImageBitmap(loaded);
                            listener.onLoadingComplete(uri, view, loaded);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String uri, DisplayImageOptions options) throws IOException {
        Uri parsed = Uri.parse(uri);
        InputStream in = "file".equals(parsed.getScheme()) ? new FileInputStream(parsed.getPath())
                : new URL(uri).openStream();
        try {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = options.bitmapConfig;
            return BitmapFactory.decodeStream(in, null, decodeOptions);
        } finally {
            in.close();
        }
    }
}
