/*
 * Tests for the ID-card capture screen, each starting it with a member id in its intent. Tapping a
 * front or back slot opens a scanner for a result; the shared scan helper feeds that scanner a
 * fixed card and passes its result back. The tests check the help overlay, the order in which the
 * next button demands the two sides, the fields handed to the confirmation screen, and what
 * happens when camera permission is refused. Camera and storage must be granted before a tap, or
 * the tap asks for permission instead of starting a scan.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import static io.dcloud.H5F6F308A.TestSupport.BACK;
import static io.dcloud.H5F6F308A.TestSupport.FRONT;
import static io.dcloud.H5F6F308A.TestSupport.click;
import static io.dcloud.H5F6F308A.TestSupport.grantCameraAndStorage;
import static io.dcloud.H5F6F308A.TestSupport.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import io.dcloud.H5F6F308A.AppData;
import io.dcloud.H5F6F308A.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckIdMessageActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * intent has been read when the tests use it.
     */
    private CheckIdMessageActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckIdMessageActivity.class)
                .putExtra("memberid", "m-1");
        return Robolectric.buildActivity(CheckIdMessageActivity.class, intent).setup().get();
    }

    @Test
    public void guideShowsAndHides() {
        CheckIdMessageActivity activity = start();
        View guide = activity.findViewById(R.id.ll_know);
        // The overlay starts hidden, tv_ckpsgf shows it and bt_know hides it again.
        assertEquals(View.GONE, guide.getVisibility());

        click(activity, R.id.tv_ckpsgf);
        assertEquals(View.VISIBLE, guide.getVisibility());
        click(activity, R.id.bt_know);
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void nextNeedsBothSidesScannedThenCarriesTheirFields() {
        grantCameraAndStorage();
        CheckIdMessageActivity activity = start();
        // Starting the screen copies the memberid extra into the static AppData.user_id.
        assertEquals("m-1", AppData.user_id);

        click(activity, R.id.bt_next);
        // Nothing scanned yet, so next asks for the portrait side first.
        assertEquals("请上传身份证头像照", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.rl_sfz_zm);
        scan(activity, FRONT);
        assertNotNull(((ImageView) activity.findViewById(R.id.piv_sfz_zm)).getDrawable());
        click(activity, R.id.bt_next);
        // With only the front scanned, next now asks for the emblem side.
        assertEquals("请上传身份证国徽照", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.rl_sfz_fm);
        scan(activity, BACK);
        click(activity, R.id.bt_next);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognitionIdMessageActivity.class.getName(), next.getComponent().getClassName());
        // Name and id come from the FRONT card, while validity and authority come from the BACK
        // card, so the confirmation screen receives fields from both scans.
        assertEquals("张三", next.getStringExtra("com.brivono.ocrlib.name"));
        assertEquals("110101199001020011", next.getStringExtra("com.brivono.ocrlib.id"));
        assertEquals("2015.01.01-2035.01.01", next.getStringExtra("com.brivono.ocrlib.validity"));
        assertEquals("北京市公安局", next.getStringExtra("com.brivono.ocrlib.authority"));
        assertNotNull(next.getByteArrayExtra("com.brivono.ocrlib.picture"));
        assertNotNull(next.getByteArrayExtra("com.brivono.ocrlib.avatar"));
    }

    @Test
    public void refusedCameraStartsNoScan() {
        // No permissions are granted here, so the tap asks for them instead of starting a scan.
        CheckIdMessageActivity activity = start();
        click(activity, R.id.rl_sfz_zm);

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Request code 1 with both permissions denied.
        activity.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("你拒绝了该权限，将无法正确使用该功能！", ShadowToast.getTextOfLatestToast());
        // Robolectric records the permission request as a started activity; after that entry is
        // taken, the null on the next call shows that no scan screen was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
