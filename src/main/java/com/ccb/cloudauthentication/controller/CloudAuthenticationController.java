package com.ccb.cloudauthentication.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brivono.facelib.impl.FacelibInterface;

import unnamed.BankCardScanActivity;
import unnamed.FaceLibHolder;
import unnamed.IdCardScanActivity;
import unnamed.ScanService;
import unnamed.ScanServiceProvider;

/**
 * Joins the screens to the OCR library (ScanService) and the liveness library (FacelibInterface).
 * Scans start for a result on the calling Activity, which hands the result back here.
 */
public class CloudAuthenticationController {
    private static CloudAuthenticationController instance;
    private ScanService scanService;

    public static synchronized CloudAuthenticationController getInstance() {
        if (instance == null) {
            instance = new CloudAuthenticationController();
        }
        return instance;
    }

    public void initOcr(Context context) {
        scanService = ScanServiceProvider.getService(context);
    }

    /**
     * side 1 scans the front of the ID card, side 2 the back; quality is the JPEG quality of the
     * returned images.
     */
    public void startScanIDCardActivity(Context context, int requestCode, int quality, int side) {
        Intent intent = new Intent(context, IdCardScanActivity.class);
        scanService.startScanIDCardActivity(intent, side, quality);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void startScanBankCardActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, BankCardScanActivity.class);
        scanService.startScanBankCardActivity(intent);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void ScanIDCardActivityResult(int resultCode, Intent data) {
        scanService.ScanIDCardActivityResult(resultCode, data);
    }

    public void ScanBankCardActivityResult(int resultCode, Intent data) {
        scanService.ScanBankCardActivityResult(resultCode, data);
    }

    /**
     * Starts the liveness check when the camera may be used; otherwise asks for it with
     * requestCode, and the Activity calls this again once it is granted.
     */
    public void startLivenessAsync(Context context, int mode, int jpgQuality, String actions,
                                   FacelibInterface.FaceCallback<FacelibInterface.faceInfo[]> callback,
                                   int requestCode) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, requestCode);
            return;
        }
        FacelibInterface facelib = FaceLibHolder.getFacelib(context);
        facelib.initLiveness(mode, jpgQuality);
        facelib.startLivenessAsync(context, actions, callback);
    }
}
