/*
 * Drives Ad360SplashView under Robolectric with a fake host, a callback lambda and ads whose
 * images come from a local MockWebServer, and checks the order of what each part reports. The
 * Host, the Ad and the callback all append to the shared reports list, so each test asserts one
 * ordered list of shows, clicks, events, callbacks, releases and closes. serveAnImage must start
 * the server before imageAd builds an address from it, and stopServer shuts it down after each
 * test. Image loads are awaited with idleUntil, and timed closes are driven by idling the main
 * looper for set durations.
 */
package io.dcloud.feature.ad.juhe360;

import static io.dcloud.H5F6F308A.TestSupport.idleUntil;
import static io.dcloud.H5F6F308A.TestSupport.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.torch.shell.splash.TorchNativeSplashAd;

import io.dcloud.H5F6F308A.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

/**
 * The test does the runtime's part: an Activity showing the view, a SplashHost, an ICallBack and
 * ads from the ad SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Ad360SplashViewTest {
    /**
     * Answers every request with the same 40x20 red PNG, whatever the path.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * One log shared by the host, the ads and the callback, so its order shows which of them was
     * called first.
     */
    private final List<String> reports = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Its constructor sets the inherited showTime to now minus shownAgo, so a test can pretend the
     * splash has already been on screen for that many milliseconds.
     */
    private final class Host extends SplashHost {
        private final Drawable icon;

        Host(Drawable icon, long shownAgo) {
            this.icon = icon;
            showTime = System.currentTimeMillis() - shownAgo;
            callbackData = "splash-data";
        }

        public int getBackgroundColor() { return Color.WHITE; }
        public Drawable getIcon() { return icon; }
        public void sendEvent(int event) { reports.add("event " + event); }
        public void release() { reports.add("released"); }
    }

    /**
     * Its content carries contentimg, the image address the view loads, and key; each report is
     * prefixed with name so that two ads can be told apart.
     */
    private final class Ad extends TorchNativeSplashAd {
        private final String name;

        Ad(String name, String image, boolean video) throws Exception {
            super(new JSONObject().put("contentimg", image).put("key", name), video);
            this.name = name;
        }

        public void onAdShowed(View adView) { reports.add(name + " showed"); }
        public void onAdClick(Activity activity, View adView, Point press, Point release) { reports.add(name + " clicked"); }
        public void onAdClosed() { reports.add(name + " closed"); }
    }

    @Before
    public void serveAnImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image(40, 20, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Setting the view as the content view attaches it to the activity's window; the callback
     * turns each call into "callback <type> <data>".
     */
    private Ad360SplashView show(Host host, Ad ad) {
        Ad360SplashView view = new Ad360SplashView(activity, host, (type, data) -> reports.add("callback " + type + " " + data), ad);
        activity.setContentView(view);
        return view;
    }

    /**
     * Each name gets its own path, such as /a.png, but the dispatcher serves the same image for
     * all of them.
     */
    private Ad imageAd(String name) throws Exception {
        return new Ad(name, server.url("/" + name + ".png").toString(), false);
    }

    private void awaitReport(String report) {
        idleUntil(() -> reports.contains(report));
    }

    @Test
    public void anImageAdShowsTheAppThenReportsItsShowAndClicks() throws Exception {
        Ad360SplashView view = show(new Host(null, 0), imageAd("a"));
        // With no ad icon from the host, the view shows the name and a drawable in ad_dcloud_icon,
        // and hides the single-icon view.
        assertEquals("实名认证", ((TextView) view.findViewById(R.id.ad_dcloud_name)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.ad_dcloud_icon)).getDrawable());
        assertEquals(View.GONE, view.findViewById(R.id.ad_dcloud_icon_single).getVisibility());

        awaitReport("a showed");
        ViewGroup frame = view.findViewById(R.id.ad_dcloud_main_img);
        GifImageView shown = (GifImageView) frame.getChildAt(0);
        // A width of 40 shows that the PNG fetched from the server, and not a placeholder, reached
        // the view.
        assertEquals(40, shown.getDrawable().getIntrinsicWidth());
        frame.performClick();
        // The click is reported by the ad and then sent to the host as event 41, in that order.
        assertEquals(List.of("a showed", "a clicked", "event 41"), reports);

        Drawable icon = new ColorDrawable(Color.BLUE);
        // The view is built with a null ad here; the host's icon then fills ad_dcloud_icon_single
        // and the name is hidden.
        Ad360SplashView withIcon = show(new Host(icon, 0), null);
        assertSame(icon, ((ImageView) withIcon.findViewById(R.id.ad_dcloud_icon_single)).getDrawable());
        assertEquals(View.GONE, withIcon.findViewById(R.id.ad_dcloud_name).getVisibility());
    }

    /** Shows an image ad and waits until it is on screen, as a user sees it before closing it. */
    private Ad360SplashView shown(Host host) throws Exception {
        reports.clear();
        Ad360SplashView view = show(host, imageAd("a"));
        awaitReport("a showed");
        return view;
    }

    @Test
    public void skipWillCloseAndBackCloseTheSplashOnce() throws Exception {
        // A close reports the callback type 1 with the host's callbackData, then the host's
        // release, then the ad's close.
        List<String> closedOnce = List.of("a showed", "callback 1 splash-data", "released", "a closed");
        Ad360SplashView skipped = shown(new Host(null, 0));
        skipped.findViewById(R.id.ad_dcloud_main_skip).performClick();
        // The second click adds nothing, so the close runs only once.
        skipped.findViewById(R.id.ad_dcloud_main_skip).performClick();
        assertEquals(closedOnce, reports);

        // The splash is 5000 ms old, and onWillCloseSplash then closes nothing and leaves skip
        // visible.
        Ad360SplashView late = shown(new Host(null, 5000));
        late.onWillCloseSplash();
        assertEquals(View.VISIBLE, late.findViewById(R.id.ad_dcloud_main_skip).getVisibility());
        assertEquals(closedOnce, reports);

        Ad360SplashView early = shown(new Host(null, 0));
        early.onWillCloseSplash();
        // For a splash shown just now, nothing closes within 1900 ms of onWillCloseSplash, but the
        // close has happened by 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(List.of("a showed"), reports);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(closedOnce, reports);

        Ad360SplashView backed = shown(new Host(null, 0));
        backed.onBack();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A second back press 200 ms after the first adds no second close.
        backed.onBack();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(closedOnce, reports);
    }

    @Test
    public void anImageThatLoadsAfterTheSplashClosedReportsNoShow() throws Exception {
        Ad360SplashView view = show(new Host(null, 0), imageAd("a"));
        GifImageView image = (GifImageView) ((ViewGroup) view.findViewById(R.id.ad_dcloud_main_img)).getChildAt(0);
        // Skip is pressed before the image arrives, so the close comes first.
        view.findViewById(R.id.ad_dcloud_main_skip).performClick();

        // Waits until the late bitmap is actually set; the list that follows still holds no "a
        // showed".
        idleUntil(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 40);
        assertEquals(List.of("callback 1 splash-data", "released", "a closed"), reports);
    }

    @Test
    public void aVideoAdClosesTheSplashWhenItCompletesAndUpdateAdShowsANewAd() throws Exception {
        // A video ad with an empty image address; the video player stub reports ready, played and
        // completed once the looper runs.
        Ad360SplashView view = show(new Host(null, 0), new Ad("v", "", true));
        // Skip is hidden for a video ad.
        assertEquals(View.GONE, view.findViewById(R.id.ad_dcloud_main_skip).getVisibility());
        // Running the posted player callbacks plays the video to its end, and the end closes the
        // splash.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("callback 1 splash-data", "released", "v closed"), reports);

        Ad360SplashView updated = shown(new Host(null, 0));
        // updateAd on an open splash shows the new ad without closing anything.
        updated.updateAd(imageAd("b"));
        awaitReport("b showed");
        assertEquals(List.of("a showed", "b showed"), reports);
    }
}
