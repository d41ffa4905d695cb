/*
 * Gives each screen a Gson, itself as mActivity, and a BaseP that reports back to this same
 * activity as its BaseV. One permission request is pending at a time: requestPermission stores its
 * code and two callbacks, and onRequestPermissionsResult runs one of them once for a matching
 * answer. The BaseV callbacks do nothing until a screen overrides them.
 */
package com.com.ccb.govmgt.android.base.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.com.ccb.govmgt.android.base.activity.http.BaseP;
import com.com.ccb.govmgt.android.base.activity.http.BaseV;
import com.google.gson.Gson;

/**
 * Base of the real-name check screens: each screen is the BaseV of its own BaseP, and asks for
 * runtime permissions through requestPermission.
 */
public class BaseActivity extends AppCompatActivity implements BaseV {
    protected Activity mActivity;
    protected Gson mGson;
    protected BaseP mBsasep;
    private int permissionRequestCode;
    private Runnable permissionGranted;
    private Runnable permissionDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mGson = new Gson();
        mBsasep = new BaseP(this, this);
    }

    /**
     * Runs granted at once when every permission is already held. Otherwise asks for them and runs
     * granted or denied when the answer for requestCode arrives.
     */
    public void requestPermission(int requestCode, String[] permissions, Runnable granted, Runnable denied) {
        // An empty permissions array leaves held true, so granted runs at once.
        boolean held = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                held = false;
            }
        }
        if (held) {
            granted.run();
            return;
        }
        // A second call before the answer arrives replaces the stored code and callbacks, so only
        // the latest request's callbacks can run.
        permissionRequestCode = requestCode;
        permissionGranted = granted;
        permissionDenied = denied;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for another code, or ones that arrive after the pending callbacks were used, are
        // ignored.
        if (requestCode != permissionRequestCode || permissionGranted == null) {
            return;
        }
        // An empty result array counts as refused, and so does one denial among grants: {GRANTED,
        // DENIED} runs denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // Both callbacks are cleared before running, so a requestPermission made inside the action
        // keeps its own callbacks instead of having them wiped.
        Runnable action = granted ? permissionGranted : permissionDenied;
        permissionGranted = null;
        permissionDenied = null;
        action.run();
    }

    @Override
    public void returnData(int requestCode, Object data) {
    }

    @Override
    public void httpfaile(int requestCode) {
    }

    @Override
    public void httpFinish(int requestCode) {
    }

    @Override
    public void showShortToast(Object object) {
        Toast.makeText(this, String.valueOf(object), Toast.LENGTH_SHORT).show();
    }
}
