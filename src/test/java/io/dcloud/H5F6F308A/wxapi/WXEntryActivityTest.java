/*
 * Tests the WeChat sign-in callback screen. Each test builds the response intent with the WeChat
 * SDK's own classes and starts the screen with it. The screen must send one broadcast per
 * response, with the app's package as both action and target package, attach the auth code only
 * when sign-in succeeded, and finish either way. The broadcast list belongs to the application, so
 * in a test that starts two screens it holds one entry for each screen.
 */
package io.dcloud.H5F6F308A.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat sends back with a sign-in response, made with the SDK's own classes. */
    private static Intent fromWeChat(int errCode) {
        // The SDK's response object writes its own fields into the bundle, so the keys match what
        // the SDK reads back.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // A code is set on every response, including failures, so its absence from a broadcast
        // comes from the screen, not the input.
        resp.code = "auth-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The token, package and content entries mark the bundle as a response message from
        // com.tencent.mm.
        bundle.putString(ConstantsAPI.APP_PACKAGE, "com.tencent.mm");
        bundle.putString(ConstantsAPI.CONTENT, content);
        bundle.putInt(ConstantsAPI.SDK_VERSION, Build.VERSION.SDK_INT);
        // The checksum is filled from the same content, SDK version and package as the entries
        // above, so changing one of them means passing the same value here.
        bundle.putByteArray(ConstantsAPI.CHECK_SUM,
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.VERSION.SDK_INT, "com.tencent.mm"));
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle);
    }

    @Test
    public void aSignInBroadcastsItsCodeAndCloses() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK))
                .setup().get();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("io.dcloud.H5F6F308A", sent.get(0).getAction());
        // Setting the package restricts the broadcast to receivers in this app.
        assertEquals("io.dcloud.H5F6F308A", sent.get(0).getPackage());
        assertEquals("auth-code-1", sent.get(0).getStringExtra("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledOrDeniedSignInBroadcastsNoCodeAndCloses() {
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        WXEntryActivity denied = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_AUTH_DENIED)).setup().get();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Both responses are broadcast, one entry for each screen, and neither carries a code.
        assertEquals(2, sent.size());
        for (Intent intent : sent) {
            assertEquals("io.dcloud.H5F6F308A", intent.getAction());
            assertNull(intent.getStringExtra("code"));
        }
        assertTrue(cancelled.isFinishing());
        assertTrue(denied.isFinishing());
    }
}
