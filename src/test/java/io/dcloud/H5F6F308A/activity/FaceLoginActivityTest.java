/*
 * Tests the face-login screen, which asks for permissions and starts a liveness check as soon as
 * it is set up. The liveness start needs the one-second throttle wait and granted permissions, and
 * it stops at the licence-check failure toast. Because a real pass cannot get past that check, the
 * private result handler is invoked by reflection with two small face images. The images must be
 * saved under the app's files directory rather than external storage. A denial answered with
 * request code 1 only produces the refusal toast.
 */
package io.dcloud.H5F6F308A.activity;

import static io.dcloud.H5F6F308A.TestSupport.awaitLivenessThrottle;
import static io.dcloud.H5F6F308A.TestSupport.grantCameraAndStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.brivono.facelib.impl.FacelibInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class FaceLoginActivityTest {

    @Test
    public void startsTheLivenessCheckWhichStopsAtItsLicenceCheck() throws Exception {
        awaitLivenessThrottle();
        grantCameraAndStorage();
        // No click is needed, since setup alone starts the check.
        Robolectric.buildActivity(FaceLoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("授权文件校验失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPassedCheckKeepsItsFaceImagesInTheAppsOwnStorage() throws Exception {
        // No permissions are granted here; the handler is called directly, so the check is not
        // started.
        FaceLoginActivity activity = Robolectric.buildActivity(FaceLoginActivity.class).setup().get();
        // Behind the liveness licence check: a passed check hands its face images to the screen.
        FacelibInterface.faceInfo[] faces = {new FacelibInterface.faceInfo(), new FacelibInterface.faceInfo()};
        // One-byte images are enough, because only the file's existence is checked.
        faces[0].img = new byte[]{1};
        faces[1].img = new byte[]{2};
        Method passed = FaceLoginActivity.class.getDeclaredMethod("handleFaceResult", int.class, FacelibInterface.faceInfo[].class);
        passed.setAccessible(true);
        passed.invoke(activity, 0, faces);

        // The first face is written as liveness/image1.jpg under getFilesDir().
        assertTrue(new File(activity.getFilesDir(), "liveness/image1.jpg").exists());
        // Nothing may be written to a liveness folder on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "liveness").exists());
    }

    @Test
    public void refusedPermissionsOnlyToast() {
        FaceLoginActivity activity = Robolectric.buildActivity(FaceLoginActivity.class).setup().get();
        // onCreate has already requested permissions, and the test answers that request as denied.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("你拒绝了该权限，将无法正确使用该功能！", ShadowToast.getTextOfLatestToast());
    }
}
