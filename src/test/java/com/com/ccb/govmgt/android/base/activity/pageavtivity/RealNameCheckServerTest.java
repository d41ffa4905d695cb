/*
 * Runs the whole real-name flow from the launcher's back call: the ID-card scans, the
 * confirmation, and a passed liveness result. The server is an AuthServer on a local port, and the
 * app is pointed at it through a system property. Each screen is built from the intent its
 * predecessor started, so a change to any screen's extras breaks the chain. The test checks that
 * the result screen is opened with the member's page URL and the success message.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import static io.dcloud.H5F6F308A.TestSupport.BACK;
import static io.dcloud.H5F6F308A.TestSupport.FRONT;
import static io.dcloud.H5F6F308A.TestSupport.click;
import static io.dcloud.H5F6F308A.TestSupport.grantCameraAndStorage;
import static io.dcloud.H5F6F308A.TestSupport.idleUntil;
import static io.dcloud.H5F6F308A.TestSupport.image;
import static io.dcloud.H5F6F308A.TestSupport.scan;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.brivono.facelib.impl.FacelibInterface;
import com.com.ccb.govmgt.android.base.activity.http.NetUtils;

import io.dcloud.H5F6F308A.MainActivity;
import io.dcloud.H5F6F308A.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import server.AuthServer;

/**
 * The real-name check from the launcher against the server stand-in, through the one setting that
 * points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameCheckServerTest {
    /**
     * Created fresh for each test in startServer and stopped in stopServer.
     */
    private AuthServer server;

    @Before
    public void startServer() throws Exception {
        server = new AuthServer(0);
        // The URL uses whatever port getPort reports, so tests do not depend on a fixed port.
        System.setProperty(NetUtils.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        // The property is cleared so that no later test in the same JVM sends requests to a
        // stopped server.
        System.clearProperty(NetUtils.SERVER_PROPERTY);
        server.stop();
    }

    /** The screen that activity started last; the scan screens started before it are dropped. */
    private static Intent nextStarted(Activity activity) {
        // Waits, up to the helper's ten seconds, because some screens start their successor only
        // after network work finishes off the main thread.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Clearing what remains leaves no earlier intent for a later peek to find.
        shadowOf(activity).clearNextStartedActivities();
        return next;
    }

    @Test
    public void fromTheLauncherFace2000KeepsTheMembersRecordAndFace2001AnswersWithTheirPage() throws Exception {
        grantCameraAndStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same call the web page makes; it starts the ID check screen with m-3301 as the
        // member.
        main.back("m-3301");
        CheckIdMessageActivity check = Robolectric.buildActivity(CheckIdMessageActivity.class, nextStarted(main)).setup().get();
        click(check, R.id.rl_sfz_zm);
        scan(check, FRONT);
        click(check, R.id.rl_sfz_fm);
        scan(check, BACK);
        click(check, R.id.bt_next);
        RecognitionIdMessageActivity confirm = Robolectric.buildActivity(RecognitionIdMessageActivity.class, nextStarted(check)).setup().get();
        // Confirming posts the scanned fields to the server before the face screen opens.
        click(confirm, R.id.sure);
        CheckFaceActivity face = Robolectric.buildActivity(CheckFaceActivity.class, nextStarted(confirm)).setup().get();

        // Behind the liveness licence check: a passed check hands its face images to the screen.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 480 by 640 grey bitmap compressed as JPEG at quality 90 serves as each face image.
        image(480, 640, Color.GRAY).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        FacelibInterface.faceInfo[] faces = {new FacelibInterface.faceInfo(), new FacelibInterface.faceInfo()};
        faces[0].img = jpeg.toByteArray();
        faces[1].img = jpeg.toByteArray();
        // handleFaceResult is not public, so it is reached by reflection; the arguments are result
        // code 0 and two faces.
        Method passed = CheckFaceActivity.class.getDeclaredMethod("handleFaceResult", int.class, FacelibInterface.faceInfo[].class);
        passed.setAccessible(true);
        passed.invoke(face, 0, faces);

        Intent result = nextStarted(face);
        assertEquals(CheckResultActivity.class.getName(), result.getComponent().getClassName());
        // The page URL ends with the member id given to back at the start, so the id travelled
        // through every screen.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/user/m-3301", result.getStringExtra("url"));
        assertEquals("张三，实名认证成功", result.getStringExtra("msg"));
    }
}
