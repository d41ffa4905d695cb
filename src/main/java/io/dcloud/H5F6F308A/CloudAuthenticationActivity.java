/*
 * Runs ID-card and bank-card OCR and face liveness capture through one shared
 * CloudAuthenticationController, and shows the results on a single screen. onCreate initialises
 * OCR on the controller before any button can start a scan. Each scan reports back through
 * onActivityResult, where the request-code constants pick the branch. Liveness capture reports
 * through a callback into handleFaceResult. Recognised text goes into mText, and images go into
 * mImage and mAvatar. When a permission request with code 2 is granted, the same liveness capture
 * is started again.
 */
package io.dcloud.H5F6F308A;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ccb.cloudauthentication.controller.CloudAuthenticationController;
import com.brivono.facelib.impl.FacelibInterface;
import com.brivono.facelib.impl.FacelibInterface.faceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * A single activity hosts all four actions, so each new result overwrites what the previous one
 * put on screen.
 */
public class CloudAuthenticationActivity extends Activity implements View.OnClickListener {

    private TextView mText;                // 显示内容文本框
    /**
     * Shows the whole card picture after a scan, or the first captured face after liveness.
     */
    private ImageView mImage;            // 显示图片
    /**
     * Shows the portrait cut from the front of the ID card. The back-side and bank-card results
     * clear it.
     */
    private ImageView mAvatar;            // 显示头像
    private ImageView mImage2;

    private Context mContext;        // 上下文信息
    /**
     * These codes go to the controller when a scan starts, and onActivityResult switches on them
     * to decide which extras to read.
     */
    public static final int REQUEST_CODE_IDCARD_SIDE_FRONT = 1;
    public static final int REQUEST_CODE_IDCARD_SIDE_BACK = 2;
    public static final int REQUEST_CODE_BANK_CARD = 3;

    /**
     * Holds the controller's shared instance, which every scan, every liveness capture and every
     * result hand-off goes through.
     */
    CloudAuthenticationController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        controller = CloudAuthenticationController.getInstance();
        // OCR must be initialised before the buttons are wired up, because any click below starts
        // a scan on this controller.
        controller.initOcr(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_maintest);

        mText = findViewById(R.id.tv);
        mImage = findViewById(R.id.id_img);
        mAvatar = findViewById(R.id.id_avatar);
        mImage2 = findViewById(R.id.id_img2);

        // This activity handles all four buttons, and onClick tells them apart by view id.
        findViewById(R.id.idcardBtn1).setOnClickListener(this);
        findViewById(R.id.idcardBtn2).setOnClickListener(this);
        findViewById(R.id.bankcardBtn).setOnClickListener(this);
        findViewById(R.id.linenessBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.idcardBtn1:
                // The front-side code is passed twice, so the same value both routes the result
                // and tells the scanner which side to read.
                controller.startScanIDCardActivity(mContext, REQUEST_CODE_IDCARD_SIDE_FRONT, 80,REQUEST_CODE_IDCARD_SIDE_FRONT);
                break;
            case R.id.idcardBtn2:
                controller.startScanIDCardActivity(mContext, REQUEST_CODE_IDCARD_SIDE_BACK, 80,REQUEST_CODE_IDCARD_SIDE_BACK);
                break;
            case R.id.bankcardBtn:
                // The bank-card scan returns to the REQUEST_CODE_BANK_CARD branch of
                // onActivityResult.
                controller.startScanBankCardActivity(mContext, REQUEST_CODE_BANK_CARD);
                break;
            case R.id.linenessBtn:
                // Liveness runs asynchronously, and its result arrives in the callback rather than
                // in onActivityResult.
                controller.startLivenessAsync(mContext, 3, -1, null, new FacelibInterface.FaceCallback<faceInfo[]>() {
                    @Override
                    public void onResult(int errCode, faceInfo[] faceInfos) {
                        // errCode = 0 代表人脸识别成功，faceInfos 为连拍的人脸图片
                        handleFaceResult(errCode, faceInfos);
                    }

                }, 2);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled, and only a grant of the first permission in the array
        // starts the capture. A denial or an empty result does nothing.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    controller.startLivenessAsync(mContext, 3, -1, null, new FacelibInterface.FaceCallback<faceInfo[]>() {
                        @Override
                        public void onResult(int errCode, faceInfo[] faceInfos) {
                            // errCode = 0 代表人脸识别成功，faceInfos 为连拍的人脸图片
                            handleFaceResult(errCode, faceInfos);
                        }

                    }, 2);
                }
        }

    }

    /**
     * On success it writes the first four captured frames as image.jpg through image3.jpg and
     * shows frame 0 on screen. Any other errCode only shows a short failure toast.
     */
    private void handleFaceResult(int errCode, faceInfo[] faceInfos) {
        if (0 == errCode) {
            // The path ends with a separator, so the file names below can be appended directly.
            String facePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + "liveness" + File.separator;
            File file = new File(facePath);
            // mkdirs creates any missing parent folders as well. Its result is not checked, so a
            // failure only shows up later as an IOException on write.
            if (!file.exists()) {
                file.mkdirs();
            }

            // Indexes 0 through 3 are read directly, so the callback must deliver at least four
            // frames. Fixed file names mean each run overwrites the previous one.
            faceInfo faceInfo = faceInfos[0];
            String realPath = facePath + "image.jpg";
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(realPath);
                outputStream.write(faceInfo.img);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream stays null if opening it failed, so close is only called on a stream
                // that was actually opened.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            faceInfo faceInfo1 = faceInfos[1];
            String realPath1 = facePath + "image1.jpg";
            FileOutputStream outputStream1 = null;
            try {
                outputStream1 = new FileOutputStream(realPath1);
                outputStream1.write(faceInfo1.img);
                outputStream1.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream1 != null) {
                    try {
                        outputStream1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            faceInfo faceInfo2 = faceInfos[2];
            String realPath2 = facePath + "image2.jpg";
            FileOutputStream outputStream2 = null;
            try {
                outputStream2 = new FileOutputStream(realPath2);
                outputStream2.write(faceInfo2.img);
                outputStream2.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream2 != null) {
                    try {
                        outputStream2.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            faceInfo faceInfo3 = faceInfos[3];
            String realPath3 = facePath + "image3.jpg";
            FileOutputStream outputStream3 = null;
            try {
                outputStream3 = new FileOutputStream(realPath3);
                outputStream3.write(faceInfo3.img);
                outputStream3.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream3 != null) {
                    try {
                        outputStream3.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Frame 0 is decoded again from memory rather than read back from disk, so the preview
            // shows even if the file write failed.
            byte[] imagebyte = faceInfos[0].img;
            Bitmap bit = BitmapFactory.decodeByteArray(imagebyte, 0, imagebyte.length);
            // The view is sized to the bitmap's exact pixel size, with no scaling, unlike the 3/4
            // scaling used for ID cards.
            mImage.setLayoutParams(new LinearLayout.LayoutParams(bit.getWidth(), bit.getHeight()));
            mImage.setBackgroundDrawable(new BitmapDrawable(bit));

        } else {
            Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * It builds a random order of three distinct actions from the four listed, each followed by a
     * space. One possible result is "NOD BLINK YAW " with a trailing space.
     */
    private String generatingActionOrder() {
        Random r = new Random();
        ArrayList<String> actions = new ArrayList<String>();
        actions.add("BLINK");
        actions.add("MOUTH");
        actions.add("NOD");
        actions.add("YAW");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            int tmp = r.nextInt(actions.size());
            sb.append(actions.get(tmp));
            sb.append(" ");
            // Removing the picked action shrinks the list, so no action repeats and nextInt's
            // bound drops from 4 to 3 to 2.
            actions.remove(tmp);
        }

        return new String(sb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode is checked, not resultCode. resultCode goes to the controller, and the
        // extras are read whenever data is non-null.
        super.onActivityResult(requestCode, resultCode, data);
        String text;
        byte[] bitmapbyte;
        Bitmap bit;
        switch (requestCode) {
            case REQUEST_CODE_IDCARD_SIDE_FRONT:
                // The controller sees the result first, and then the extras are read directly from
                // the same Intent.
                controller.ScanIDCardActivityResult(resultCode, data);
                if (data != null) {
                    text = data.getStringExtra("com.brivono.ocrlib.name");
                    // Only the name line uses setText, so when the name is missing the later
                    // fields are appended to whatever text was already on screen.
                    if (text != null)
                        mText.setText("\n姓名：" + text);
                    text = data.getStringExtra("com.brivono.ocrlib.sex");
                    if (text != null)
                        mText.append("\n性别：" + text);
                    text = data.getStringExtra("com.brivono.ocrlib.nation");
                    if (text != null)
                        mText.append("\n民族：" + text);
                    text = data.getStringExtra("com.brivono.ocrlib.date");
                    if (text != null)
                        mText.append("\n出生：" + text);
                    text = data.getStringExtra("com.brivono.ocrlib.address");
                    if (text != null)
                        mText.append("\n地址：" + text);
                    text = data.getStringExtra("com.brivono.ocrlib.id");
                    if (text != null)
                        mText.append("\n身份证号：" + text);
                    bitmapbyte = data.getByteArrayExtra("com.brivono.ocrlib.picture");
                    if (bitmapbyte != null) {
                        bit = BitmapFactory.decodeByteArray(bitmapbyte, 0, bitmapbyte.length);
                        // The picture is shown at three quarters size using integer arithmetic.
                        // For example, 800×600 becomes 600×450, and 801 wide becomes 600.
                        mImage.setLayoutParams(new LinearLayout.LayoutParams(bit.getWidth() * 3 / 4,
                                bit.getHeight() * 3 / 4));
                        mImage.setBackgroundDrawable(new BitmapDrawable(bit));
                    }

                    // The avatar is only replaced when the extra is present, so an older portrait
                    // stays on screen if the front scan returns none.
                    bitmapbyte = data.getByteArrayExtra("com.brivono.ocrlib.avatar");
                    if (bitmapbyte != null) {
                        bit = BitmapFactory.decodeByteArray(bitmapbyte, 0, bitmapbyte.length);
                        mAvatar.setLayoutParams(new LinearLayout.LayoutParams(bit.getWidth(),
                                bit.getHeight()));
                        mAvatar.setBackgroundDrawable(new BitmapDrawable(bit));
                    }
                }
                break;
            case REQUEST_CODE_IDCARD_SIDE_BACK:
                controller.ScanIDCardActivityResult(resultCode, data);

                if (data != null) {
                    text = data.getStringExtra("com.brivono.ocrlib.authority");
                    if (text != null)
                        mText.setText("签发机关：" + text);

                    text = data.getStringExtra("com.brivono.ocrlib.validity");
                    if (text != null)
                        mText.append("\n有效期：" + text);
                    bitmapbyte = data.getByteArrayExtra("com.brivono.ocrlib.picture");
                    if (bitmapbyte != null) {
                        bit = BitmapFactory.decodeByteArray(bitmapbyte, 0, bitmapbyte.length);
                        mImage.setLayoutParams(new LinearLayout.LayoutParams(bit.getWidth() * 3 / 4,
                                bit.getHeight() * 3 / 4));
                        mImage.setBackgroundDrawable(new BitmapDrawable(bit));
                    }
                    // The back of the card has no portrait, so the previous one is cleared.
                    mAvatar.setBackgroundDrawable(null);
                }
                break;
            case REQUEST_CODE_BANK_CARD:
                controller.ScanBankCardActivityResult(resultCode, data);
                if (data != null) {
                    text = data.getStringExtra("com.brivono.ocrlib.number");
                    if (text != null)
                        mText.setText("卡号：" + text);

                    text = data.getStringExtra("com.brivono.ocrlib.bankname");
                    if (text != null)
                        mText.append("\n发卡行名称：" + text);

                    text = data.getStringExtra("com.brivono.ocrlib.bankidentificationnumber");
                    if (text != null)
                        mText.append("\n发卡行标识代码：" + text);

                    text = data.getStringExtra("com.brivono.ocrlib.cardname");
                    if (text != null)
                        mText.append("\n卡片名称：" + text);
                    text = data.getStringExtra("com.brivono.ocrlib.cardtype");
                    if (text != null)
                        mText.append("\n卡片类型：" + text);

                    // The bank-card image uses a different extra key from the ID-card picture and
                    // is shown at full size.
                    bitmapbyte = data.getByteArrayExtra("com.brivono.ocrlib.bitmap");
                    if (bitmapbyte != null) {
                        bit = BitmapFactory.decodeByteArray(bitmapbyte, 0, bitmapbyte.length);
                        mImage.setLayoutParams(new LinearLayout.LayoutParams(bit.getWidth(),
                                bit.getHeight()));
                        mImage.setBackgroundDrawable(new BitmapDrawable(bit));
                    }
                    mAvatar.setBackgroundDrawable(null);

                }
                break;
        }
    }
}
