package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import static io.dcloud.H5F6F308A.TestSupport.click;
import static io.dcloud.H5F6F308A.TestSupport.idleUntil;
import static io.dcloud.H5F6F308A.TestSupport.image;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.brivono.facelib.impl.FacelibInterface;
import com.com.ccb.govmgt.android.base.activity.http.NetUtils;

import io.dcloud.H5F6F308A.AppData;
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
 * The confirm and face screens against the server stand-in, through the one setting that points
 * the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameCheckServerTest {
    private AuthServer server;

    @Before
    public void startServer() throws Exception {
        server = new AuthServer(0);
        System.setProperty(NetUtils.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(NetUtils.SERVER_PROPERTY);
        server.stop();
    }

    private static Intent nextStarted(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void face2000KeepsTheRecordAndFace2001AnswersWithTheUsersPage() throws Exception {
        AppData.user_id = "m-1";
        RecognitionIdMessageActivity confirm = RecognitionIdMessageActivityTest.start();
        click(confirm, R.id.sure);
        CheckFaceActivity face = Robolectric.buildActivity(CheckFaceActivity.class, nextStarted(confirm)).setup().get();

        // Behind the liveness licence check: a passed check hands its face images to the screen.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image(480, 640, Color.GRAY).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        FacelibInterface.faceInfo[] faces = {new FacelibInterface.faceInfo(), new FacelibInterface.faceInfo()};
        faces[0].img = jpeg.toByteArray();
        faces[1].img = jpeg.toByteArray();
        Method passed = CheckFaceActivity.class.getDeclaredMethod("handleFaceResult", int.class, FacelibInterface.faceInfo[].class);
        passed.setAccessible(true);
        passed.invoke(face, 0, faces);

        Intent result = nextStarted(face);
        assertEquals(CheckResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/user/m-1", result.getStringExtra("url"));
        assertEquals("张三，实名认证成功", result.getStringExtra("msg"));
    }
}
