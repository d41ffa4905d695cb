/*
 * Runs a face liveness check and saves its images. On creation it gets the shared
 * cloud-authentication controller, initialises OCR, and asks for camera and external-storage
 * permission with request code 1. The first runnable starts an asynchronous liveness check and
 * passes its callback result to handleFaceResult. The second runnable only shows a refusal toast.
 * On error code 0, handleFaceResult writes the first two returned face images as JPEG files under
 * the app's private files directory; any other code shows a short failure toast.
 */
package io.dcloud.H5F6F308A.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.ccb.cloudauthentication.controller.CloudAuthenticationController;
import com.com.ccb.govmgt.android.base.activity.BaseActivity;
import com.brivono.facelib.impl.FacelibInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FaceLoginActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous runnable and callback can pass it to the controller and
     * to Toast.
     */
    private Context mContext;
    CloudAuthenticationController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        controller = CloudAuthenticationController.getInstance();
        controller.initOcr(this);

        // Which runnable runs is decided by the base activity's requestPermission; only the first
        // one starts the liveness check, so a refusal leaves no check running.
        requestPermission(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                //正常操作
                controller.startLivenessAsync(mContext, 1, -1, null, new FacelibInterface.FaceCallback<FacelibInterface.faceInfo[]>() {
                    @Override
                    public void onResult(int errorCode, FacelibInterface.faceInfo[] faceInfos) {
                        // The callback only forwards; all file handling happens in
                        // handleFaceResult.
                        handleFaceResult(errorCode, faceInfos);
                    }
                }, 2);
            }
        }, new Runnable() {
            @Override
            public void run() {
                //拒绝了权限，无法正确使用该功能
                showShortToast("你拒绝了该权限，将无法正确使用该功能！");
            }
        });
    }

    /**
     * Code 0 is the only success path. faceInfos[0].img goes to liveness/image.jpg and
     * faceInfos[1].img to liveness/image1.jpg. Each successful run overwrites the files from the
     * previous run, because FileOutputStream truncates an existing file.
     */
    private void handleFaceResult(int errorCode, FacelibInterface.faceInfo[] faceInfos) {
        if (0 == errorCode) {
            String dir = getFilesDir().getAbsolutePath() + File.separator + "liveness" + File.separator;
            File file = new File(dir);
            // mkdirs creates every missing level of the path, so opening the output files does not
            // fail for want of the directory.
            if (!file.exists()) {
                file.mkdirs();
            }
            FacelibInterface.faceInfo info = faceInfos[0];
            String filePath = dir + "image.jpg";
            FileOutputStream fos = null;
            // A failed write is only printed; the method still goes on to write the second image.
            try {
                fos = new FileOutputStream(filePath);
                //将图片数据写入到文件中
                fos.write(info.img);
                //刷新数据到磁盘
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // fos stays null when opening the file throws, so close is attempted only on a
                // stream that was really opened.
                if (fos != null) {
                    try {
                        //关闭输出流
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            FacelibInterface.faceInfo bestImage = faceInfos[1];
            String bestImagePath = dir + "image1.jpg";
            FileOutputStream fos2 = null;
            try {
                fos2 = new FileOutputStream(bestImagePath);
                //将图片数据写入到文件中
                fos2.write(bestImage.img);
                //刷新数据到磁盘
                fos2.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos2 != null) {
                    try {
                        //关闭输出流
                        fos2.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            byte[] best = faceInfos[1].img;
            BitmapFactory.decodeByteArray(best, 0, best.length);
        } else {
            // Any nonzero code writes no file and only shows this toast.
            Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
        }
    }
}
