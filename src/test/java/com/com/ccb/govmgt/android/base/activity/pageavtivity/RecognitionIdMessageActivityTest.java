/*
 * Tests the ID confirmation screen against a MockWebServer that the app is pointed at through a
 * system property. The helper starts the screen with the same extras the capture screen sends, and
 * the tests then check the shown fields and the form post made by the sure button. They also check
 * what Image holds when no avatar is given, that the face check screen opens afterwards, and that
 * cancel closes the screen. Each test must set AppData.user_id itself, because the field is static
 * and this screen does not set it.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import static io.dcloud.H5F6F308A.TestSupport.click;
import static io.dcloud.H5F6F308A.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.com.ccb.govmgt.android.base.activity.http.NetUtils;

import io.dcloud.H5F6F308A.AppData;
import io.dcloud.H5F6F308A.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecognitionIdMessageActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server.start();
        // server.url("/") gives the base URL, so the request paths the app adds, such as
        // /face2000, are seen as they are.
        System.setProperty(NetUtils.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(NetUtils.SERVER_PROPERTY);
        server.shutdown();
    }

    /**
     * The keys match those the capture screen puts on its intent; a null avatar leaves that extra
     * absent.
     */
    static RecognitionIdMessageActivity start(byte[] avatar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecognitionIdMessageActivity.class)
                .putExtra("com.brivono.ocrlib.name", "张三")
                .putExtra("com.brivono.ocrlib.sex", "男")
                .putExtra("com.brivono.ocrlib.id", "110101199001020011")
                .putExtra("com.brivono.ocrlib.validity", "2015.01.01-2035.01.01")
                .putExtra("com.brivono.ocrlib.nation", "汉")
                .putExtra("com.brivono.ocrlib.date", "1990.01.02")
                .putExtra("com.brivono.ocrlib.authority", "北京市公安局")
                .putExtra("com.brivono.ocrlib.address", "北京市东城区一号")
                .putExtra("com.brivono.ocrlib.avatar", avatar);
        return Robolectric.buildActivity(RecognitionIdMessageActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFieldsAndSurePostsThemThenOpensTheFaceCheck() throws Exception {
        // One queued JSON reply with code 0 answers the single request the sure tap makes.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\"}"));
        AppData.user_id = "m-1";
        // The bytes 0xfb 0xff 0x01 encode in Base64 to "+/8B", which forces both characters that
        // form encoding must escape.
        RecognitionIdMessageActivity activity = start(new byte[]{(byte) 0xfb, (byte) 0xff, 1});
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("男", ((TextView) activity.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("110101199001020011", ((TextView) activity.findViewById(R.id.tv_id_num)).getText().toString());
        assertEquals("2015.01.01-2035.01.01", ((TextView) activity.findViewById(R.id.tv_limit_date)).getText().toString());

        click(activity, R.id.sure);
        // takeRequest waits up to ten seconds because the post is sent off the main thread.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/face2000", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("Usr_ID=m-1"));
        // The name's UTF-8 bytes are percent-encoded in the form body.
        assertTrue(body, body.contains("Cst_Nm=%E5%BC%A0%E4%B8%89"));
        assertTrue(body, body.contains("Crdt_No=110101199001020011"));
        // "+/8B" form-encoded becomes %2B%2F8B, which shows the avatar went through Base64 and
        // then URL encoding.
        assertTrue(body, body.contains("Image=%2B%2F8B"));

        // The face screen opens only after the reply is handled, so the main looper is run until
        // something has started.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckFaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", next.getStringExtra("name"));
    }

    @Test
    public void sureWithoutAnAvatarPostsAnEmptyImage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\"}"));
        AppData.user_id = "m-1";
        click(start(null), R.id.sure);

        String body = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        // The pattern accepts Image as the first or a later field, followed by & or the end of the
        // body, so it matches only an empty value.
        assertTrue(body, body.matches("(.*&)?Image=(&.*)?"));
    }

    @Test
    public void cancelClosesTheScreen() {
        RecognitionIdMessageActivity activity = start(null);
        click(activity, R.id.cancel);
        // isFinishing shows that finish() was called; the activity need not be destroyed yet.
        assertTrue(activity.isFinishing());
    }
}
