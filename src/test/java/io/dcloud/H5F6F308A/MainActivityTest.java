package io.dcloud.H5F6F308A;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
    public void startsOnThePortalAndItsBackCallOpensTheIdCheck() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);

        assertEquals("http://portal.example/app/home.html", shadowOf(webView).getLastLoadedUrl());
        MainActivity demo = (MainActivity) shadowOf(webView).getJavascriptInterface("demo");
        demo.back();
        ShadowLooper.idleMainLooper();

        assertEquals(CheckIdMessageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
