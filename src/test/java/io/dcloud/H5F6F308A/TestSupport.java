package io.dcloud.H5F6F308A;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sensetime.card.Card;
import com.sensetime.idcard.IDCard;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: waiting for the main thread, cards as the scanner gives them, and the
 * scan screens run as the app starts them.
 */
public final class TestSupport {
    public static final IDCard FRONT = new IDCard(IDCard.Side.FRONT, "张三", "男", "汉", "1990.01.02",
            "北京市东城区一号", "110101199001020011", null, null);
    public static final IDCard BACK = new IDCard(IDCard.Side.BACK, null, null, null, null, null, null,
            "北京市公安局", "2015.01.01-2035.01.01");

    /** Runs the main thread's tasks until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Clicks the view and runs the main thread's tasks, as a user's tap would: ButterKnife's
     * listeners take the next tap only after that.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * FaceLibImpl ignores a liveness start within a second of the last one, and its clock is the
     * real one: a test that starts a check first waits that second out.
     */
    public static void awaitLivenessThrottle() throws InterruptedException {
        Thread.sleep(1100);
    }

    public static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static Bitmap image(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Runs the scan screen that caller just started for a result, gives it card, and hands its
     * result back to caller. Returns the scan screen.
     */
    public static Activity scan(Activity caller, Card card) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity scanner = (Activity) Robolectric.buildActivity(
                classOf(started.intent), started.intent).setup().get();
        ((com.sensetime.card.CardActivity) scanner).onCardDetected(card, image(800, 500, Color.BLUE),
                image(800, 500, Color.GREEN), image(100, 120, Color.RED));
        if (scanner.isFinishing()) {
            shadowOf(caller).receiveResult(started.intent, shadowOf(scanner).getResultCode(),
                    shadowOf(scanner).getResultIntent());
        }
        return scanner;
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private TestSupport() {
    }
}
