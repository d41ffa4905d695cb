/*
 * Shows a web page in a JavaScript-enabled BridgeWebView and lets that page open
 * CheckIdMessageActivity. The page calls back() on the object registered as "demo" and passes a
 * member id, which is forwarded to the new activity as an extra.
 */
package io.dcloud.H5F6F308A;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.com.ccb.govmgt.android.base.activity.pageavtivity.CheckIdMessageActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class MainActivity extends AppCompatActivity  {
    BridgeWebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.web_view);

        WebSettings  wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        // DOM storage is switched on so the page can use localStorage.
        wSet.setDomStorageEnabled(true);
        webView.loadUrl("https://portal.example/app/home.html");
        // The activity itself is exposed to page scripts under the name "demo". Only methods
        // annotated with @JavascriptInterface can be called.
        webView.addJavascriptInterface(this, "demo");
    }

    @JavascriptInterface
    public void back(final String memberid){
        // Calls from page JavaScript arrive on a WebView background thread, so the activity is
        // started on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainActivity.this, CheckIdMessageActivity.class).putExtra("memberid", memberid));
            }
        });
    }
}
