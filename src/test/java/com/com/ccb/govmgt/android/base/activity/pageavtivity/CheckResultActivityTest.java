/*
 * Tests the result screen's next button: it toasts the msg extra at once, then opens the web page
 * screen for the url extra after a delay. The main looper's fake clock is advanced in two steps,
 * which places the delay between 1.5 and 2.1 seconds. The started intent is then run to check that
 * the web view loads the same URL.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import static io.dcloud.H5F6F308A.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import io.dcloud.H5F6F308A.R;
import io.dcloud.H5F6F308A.SDK_WebApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CheckResultActivityTest {

    @Test
    public void nextToastsTheMessageThenOpensTheResultPageTwoSecondsLater() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckResultActivity.class)
                .putExtra("url", "http://127.0.0.1:1/user/m-1").putExtra("msg", "张三，实名认证成功");
        CheckResultActivity activity = Robolectric.buildActivity(CheckResultActivity.class, intent).setup().get();

        // Robolectric's WebView only records loadUrl, so nothing needs to listen on the loopback
        // port in the URL.
        click(activity, R.id.bt_next);
        assertEquals("张三，实名认证成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 1.5 s in, nothing has started yet; 600 ms more brings the total to 2.1 s, past the
        // delay.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDK_WebApp.class.getName(), page.getComponent().getClassName());
        // getIntExtra falls back to 0, so reading 1 shows the screen set type itself.
        assertEquals(1, page.getIntExtra("type", 0));
        SDK_WebApp webApp = Robolectric.buildActivity(SDK_WebApp.class, page).setup().get();
        // The web view is read as the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) webApp.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:1/user/m-1", shadowOf(webView).getLastLoadedUrl());
    }
}
