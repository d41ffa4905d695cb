/*
 * Runs CheckFaceActivity under Robolectric to check the reminder panel, the liveness start and its
 * toasts, an empty face2001 reply, the size of a re-encoded capture and a refused permission. Each
 * test starts the screen with a name extra, which the reminder shows.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import static io.dcloud.H5F6F308A.TestSupport.awaitLivenessThrottle;
import static io.dcloud.H5F6F308A.TestSupport.click;
import static io.dcloud.H5F6F308A.TestSupport.grantCameraAndStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H5F6F308A.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CheckFaceActivityTest {

    private CheckFaceActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckFaceActivity.class).putExtra("name", "张三");
        return Robolectric.buildActivity(CheckFaceActivity.class, intent).setup().get();
    }

    @Test
    public void reminderShowsOnEntryAndAgainOnRequest() {
        CheckFaceActivity activity = start();
        View reminder = activity.findViewById(R.id.remidview);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.remindMessage)).getText().toString());

        click(activity, R.id.iknow);
        assertEquals(View.GONE, reminder.getVisibility());
        click(activity, R.id.tv_ckpsgf);
        assertEquals(View.VISIBLE, reminder.getVisibility());
    }

    @Test
    public void livenessStopsAtItsLicenceCheckWhichTheScreenReportsAndASecondStartWithinASecondIsIgnored() throws Exception {
        awaitLivenessThrottle();
        // With both permissions granted, the click goes straight to the liveness start instead of
        // a permission request.
        grantCameraAndStorage();
        CheckFaceActivity activity = start();

        click(activity, R.id.bt_next);
        shadowOf(Looper.getMainLooper()).idle();
        // The first click gives two toasts: a fixed failure text, then the reported message, which
        // is the latest.
        assertTrue(ShadowToast.showedToast("失败"));
        assertEquals("授权文件校验失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        // An immediate second click adds no toast, so the count stays at 2.
        click(activity, R.id.bt_next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aFace2001SuccessWithNoDataOpensNoResultPage() {
        CheckFaceActivity activity = start();
        // A success with an empty data value shows the server-data toast and starts no result
        // page.
        activity.returnData(0, "");

        assertEquals("服务器数据异常！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCaptureStillLargeAtTheLowestQualityIsSentAtThatQuality() {
        // 8x8 blocks of random grey: each block still costs bytes at JPEG quality 0.
        int size = 2048;
        // The seeded Random makes the picture the same on every run: 2048 / 8 = 256 blocks a side,
        // 65,536 blocks in all.
        int[] pixels = new int[size * size];
        Random random = new Random(1);
        for (int y = 0; y < size; y += 8) {
            for (int x = 0; x < size; x += 8) {
                int grey = random.nextInt(256);
                // i runs over a block's 64 pixels as row i / 8 and column i % 8, so i = 9 is row
                // 1, column 1 of the block.
                for (int i = 0; i < 64; i++) {
                    pixels[(y + i / 8) * size + x + i % 8] = Color.rgb(grey, grey, grey);
                }
            }
        }
        Bitmap capture = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The capture is handed over as a quality-100 JPEG.
        capture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);

        String sent = start().bitmaptoString(jpeg.toByteArray());
        // Decoding the Base64 gives back the bytes sent, which must stay above 21504 even at the
        // lowest quality named in the test.
        assertTrue(Base64.decode(sent, Base64.NO_WRAP).length > 21504);
    }

    @Test
    public void refusedPermissionsOnlyToast() {
        // No permissions are granted here, so the click asks for them.
        CheckFaceActivity activity = start();
        click(activity, R.id.bt_next);

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The answers grant the first permission and deny the second, and that one denial is
        // enough for the refusal toast.
        activity.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("你拒绝了该权限，将无法正确使用该功能！", ShadowToast.getTextOfLatestToast());
    }
}
