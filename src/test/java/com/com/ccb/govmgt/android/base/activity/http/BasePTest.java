/*
 * Checks BaseP end to end against a MockWebServer, with NetUtils's server property sending every
 * request there. The recording view writes each BaseV callback as a short string into events, so a
 * test can assert the exact order of data, fail, toast and finish. Replies arrive on the main
 * looper, so each test waits for a count of finish events before checking.
 */
package com.com.ccb.govmgt.android.base.activity.http;

import static io.dcloud.H5F6F308A.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.com.ccb.govmgt.android.base.activity.Config;

import io.dcloud.H5F6F308A.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BasePTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final BaseV view = new BaseV() {
        public void returnData(int requestCode, Object data) { events.add("data " + requestCode + " " + data); }
        public void httpfaile(int requestCode) { events.add("fail " + requestCode); }
        public void httpFinish(int requestCode) { events.add("finish " + requestCode); }
        public void showShortToast(Object object) { events.add("toast " + object); }
    };
    private Activity activity;
    private BaseP presenter;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Setting the property in setUp covers every request in the class; paths under
        // Config.baseUrl, such as /face2001, reach the mock unchanged.
        System.setProperty(NetUtils.SERVER_PROPERTY, server.url("/").toString());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new BaseP(view, activity);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(NetUtils.SERVER_PROPERTY);
        server.shutdown();
    }

    /**
     * Arguments alternate name and value: params("page", 2) gives {page=2}.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Waiting for exactly count finish events makes each call complete before the next one starts.
     */
    private void awaitFinish(int count) {
        idleUntil(() -> events.stream().filter(e -> e.startsWith("finish")).count() == count);
    }

    @Test
    public void postShowsTheLoadingDialogUntilTheDataArrivesAsTheServerSentIt() throws Exception {
        // cardNo 6222021234567890123 is past 2^53, so a double could not hold it exactly; the
        // expected text keeps every digit, and age stays 30, not 30.0.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"u\",\"age\":30,\"cardNo\":6222021234567890123}}"));
        // This reply has no data field, and the expected event shows an empty value: "data 8 ".
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\"}"));

        presenter.post(7, Config.baseUrl + "face2001", params("Usr_ID", "m-1"));
        // The loading dialog is already up when post returns, before any reply.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        awaitFinish(1);
        assertFalse(loading.isShowing());
        presenter.post(8, Config.baseUrl + "face2001", params("Usr_ID", "m-1"));
        awaitFinish(2);

        assertEquals(Arrays.asList("data 7 {\"url\":\"u\",\"age\":30,\"cardNo\":6222021234567890123}", "finish 7", "data 8 ", "finish 8"), events);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/face2001", request.getPath());
        assertEquals("Usr_ID=m-1", request.getBody().readUtf8());
    }

    @Test
    public void refusedBrokenAndUnreachableRepliesAreReported() throws Exception {
        // A well-formed reply with a non-zero code yields fail, then the server's msg as a toast,
        // then finish.
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"msg\":\"未找到身份信息\"}"));
        // An HTTP 500 puts a fixed toast before fail, the reverse of the refused case.
        server.enqueue(new MockResponse().setResponseCode(500));

        presenter.post(1, Config.baseUrl + "face2001", params());
        awaitFinish(1);
        presenter.post(2, Config.baseUrl + "face2001", params());
        awaitFinish(2);
        // With the server down, the third post cannot connect, and only a fixed toast and finish
        // are recorded, with no fail.
        server.shutdown();
        presenter.post(3, Config.baseUrl + "face2001", params());
        awaitFinish(3);

        assertEquals(Arrays.asList("fail 1", "toast 未找到身份信息", "finish 1",
                "toast 服务器数据异常！", "fail 2", "finish 2", "toast 失败", "finish 3"), events);
    }

    @Test
    public void requiredFieldsAreCheckedBeforeAnythingIsSent() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        // Each name is checked in params against the message at the same index; the empty Crdt_No
        // alone stops the post with a toast, and nothing is sent.
        String[] names = {"Cst_Nm", "Crdt_No"};
        int[] messages = {R.string.app_name, R.string.app_name};

        presenter.post(1, Config.baseUrl + "face2000", params("Cst_Nm", "张三", "Crdt_No", ""), names, messages, null);
        assertEquals(Arrays.asList("toast " + activity.getString(R.string.app_name)), events);
        assertEquals(0, server.getRequestCount());

        presenter.post(1, Config.baseUrl + "face2000", params("Cst_Nm", "张三", "Crdt_No", "1"), names, messages, null);
        awaitFinish(1);
        assertEquals("/face2000", server.takeRequest().getPath());
    }

    @Test
    public void getSendsItsParametersAsTheQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[1]}"));
        // The integer 2 is sent as the query text page=2.
        presenter.get(4, Config.baseUrl + "list", params("page", 2));
        awaitFinish(1);

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/list?page=2", request.getPath());
        assertEquals("data 4 [1]", events.get(0));
    }

    @Test
    public void uploadsSendABodyOrOneFilePartPerFile() throws Exception {
        server.enqueue(new MockResponse().setBody("stored"));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        File a = File.createTempFile("face", ".png");
        File b = File.createTempFile("card", ".png");
        Files.write(a.toPath(), new byte[]{1});
        Files.write(b.toPath(), new byte[]{2});

        // A RequestBody goes out as it is; a list of files becomes a multipart body with one part
        // named file per file.
        presenter.UploadFile(5, Config.baseUrl + "upload", RequestBody.create(MediaType.parse("text/plain"), "x"));
        awaitFinish(1);
        presenter.UploadFile(6, Config.baseUrl + "upload", Arrays.asList(a, b));
        awaitFinish(2);

        assertEquals(Arrays.asList("data 5 \"stored\"", "finish 5", "data 6 ", "finish 6"), events);
        assertEquals("x", server.takeRequest().getBody().readUtf8());
        String multipart = server.takeRequest().getBody().readUtf8();
        // split with limit -1 keeps trailing empty pieces, so pieces minus one is the count of
        // matches: two files give two parts.
        assertEquals(2, multipart.split("name=\"file\"", -1).length - 1);
    }

    @Test
    public void destoryCancelsTheLatestCall() throws Exception {
        // The two-second header delay keeps the call in flight when destory runs; cancelling it
        // gives the fixed toast and finish, but no data.
        server.enqueue(new MockResponse().setBody("{\"code\":0}").setHeadersDelay(2, TimeUnit.SECONDS));
        presenter.post(9, Config.baseUrl + "face2001", params());
        presenter.destory();
        awaitFinish(1);

        assertEquals(Arrays.asList("toast 失败", "finish 9"), events);
    }
}
