/*
 * Tests the launcher: on start it loads the portal home page into its web view and registers
 * itself as the JavaScript interface named demo. Calling back on that interface with a member id
 * must start the ID check screen, passing the id as the memberid extra.
 */
package io.dcloud.H5F6F308A;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.com.ccb.govmgt.android.base.activity.pageavtivity.CheckIdMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnThePortalAndItsBackCallOpensTheIdCheckForTheMember() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);

        assertEquals("https://portal.example/app/home.html", shadowOf(webView).getLastLoadedUrl());
        // The interface object is the activity itself, so the page calls methods on the activity.
        MainActivity demo = (MainActivity) shadowOf(webView).getJavascriptInterface("demo");
        demo.back("m-3301");
        // The main looper is idled so that any work back posts there runs before the started
        // intent is read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckIdMessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m-3301", started.getStringExtra("memberid"));
    }
}
