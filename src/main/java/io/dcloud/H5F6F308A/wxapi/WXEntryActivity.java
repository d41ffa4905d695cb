/*
 * Receives the result of an open SDK authorisation request. On creation, and on every later intent
 * delivered to this activity, the intent is handed to handleIntent, which calls back into onReq or
 * onResp. onResp keeps the auth code when the result is ERR_OK. For every result it then
 * broadcasts the code, restricted to this package, and finishes. The layout's button is hidden but
 * wired to the same broadcast.
 */
package io.dcloud.H5F6F308A.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.com.ccb.govmgt.android.base.activity.http.LogUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.H5F6F308A.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;
    /**
     * Stays null unless onResp saw ERR_OK, so the broadcast extra is null for cancelled, denied or
     * failed logins.
     */
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Exceptions from handling the launch intent are only printed, so the button setup below
        // still runs.
        try {
            iwxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button button = findViewById(R.id.bt_next);
        // Hidden, so its listener fires only if the view is made visible elsewhere; it sends the
        // same broadcast as onResp.
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("io.dcloud.H5F6F308A");
                // setPackage limits delivery to receivers inside this app.
                intent.setPackage(getPackageName());
                intent.putExtra("code", code);
                sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent; handleIntent is called again
        // because a reused activity gets the new result here rather than in onCreate.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.e(baseResp.errStr);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                LogUtils.e(new Gson().toJson(baseResp));
                // The cast assumes a successful response is an authorisation response.
                code = ((SendAuth.Resp) baseResp).code;
                // Falls through: a cancelled, denied or failed login is broadcast too, with no
                // code, so the caller stops waiting, and the screen closes.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                Intent intent = new Intent();
                intent.setAction("io.dcloud.H5F6F308A");
                intent.setPackage(getPackageName());
                intent.putExtra("code", code);
                sendBroadcast(intent);
                finish();
                break;
        }
    }
}
