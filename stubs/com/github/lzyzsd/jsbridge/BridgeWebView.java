/*
 * Stand-in for JsBridge's BridgeWebView (not served by a registry): a plain WebView; the app uses
 * only what WebView itself offers.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
