/*
 * Runs the ID card scan step. Each of the two card areas asks for camera and storage permission
 * and then starts the CloudAuthenticationController scanner for the front or back side.
 * onActivityResult copies the recognized fields and images into one Intent, mData, which is built
 * once in onCreate, and it sets one flag per side. The next button starts
 * RecognitionIdMessageActivity with that Intent only when both flags are true. A later scan
 * overwrites only the extras it returns and leaves the others in place.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ccb.cloudauthentication.controller.CloudAuthenticationController;
import com.com.ccb.govmgt.android.base.activity.BaseActivity;

import io.dcloud.H5F6F308A.AppData;
import io.dcloud.H5F6F308A.R;
import io.dcloud.H5F6F308A.widget.ProportionImageView;

/**
 * 实名认证
 */
public class CheckIdMessageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.piv_sfz_zm)
    ProportionImageView pivSfzZm;
    @BindView(R.id.piv_sfz_fm)
    ProportionImageView pivSfzFm;
    @BindView(R.id.ll_know)
    LinearLayout llKnow;
    /**
     * onActivityResult routes results on these codes, and each is passed as both the first and
     * last int argument of startScanIDCardActivity, so the two values must stay distinct.
     */
    public static final int REQUEST_CODE_IDCARD_SIDE_FRONT = 0x01;
    public static final int REQUEST_CODE_IDCARD_SIDE_BACK = 0x02;
    /**
     * Set through getInstance in onCreate and set up with initOcr there, before any scan can be
     * started from onClick.
     */
    CloudAuthenticationController controller;
    /**
     * Gathers the extras from both scans and is the Intent started by bt_next, so it has to exist
     * before the first scan result arrives.
     */
    private Intent mData;
    private Context mContext;
    /**
     * Set true when a front result arrives, then cleared if name, sex, id or picture is missing.
     */
    private boolean id_zm;//正面
    /**
     * Set true when a back result arrives, then cleared if validity is missing.
     */
    private boolean id_fm;//反面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created here rather than in the next-button branch so that onActivityResult has an
        // Intent to add extras to.
        mData = new Intent(this, RecognitionIdMessageActivity.class);
        controller = CloudAuthenticationController.getInstance();
        // The OCR has to be initialized before startScanIDCardActivity is called from onClick.
        controller.initOcr(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        setContentView(R.layout.check_id_layout);
        // Bind runs after setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        RelativeLayout backGround = findViewById(R.id.main_layout);
        backGround.setBackgroundColor(getResources().getColor(R.color.tittle_blue));
        setTitle("校验身份信息");
        // The member id that MainActivity.back hands on from the portal page.
        // RecognitionIdMessageActivity later sends this value as Usr_ID.
        AppData.user_id = getIntent().getStringExtra("memberid");
    }

    @Override
    @OnClick({R.id.rl_sfz_zm, R.id.rl_sfz_fm, R.id.tv_ckpsgf, R.id.bt_next, R.id.bt_know})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sfz_zm://身份证正面
                // The first Runnable launches the front scanner and the second shows a toast
                // saying the permission was refused.
                requestPermission(REQUEST_CODE_IDCARD_SIDE_FRONT, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new Runnable() {
                            @Override
                            public void run() {
                                controller.startScanIDCardActivity(mContext, REQUEST_CODE_IDCARD_SIDE_FRONT, 80, REQUEST_CODE_IDCARD_SIDE_FRONT);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                showShortToast("你拒绝了该权限，将无法正确使用该功能！");
                            }
                        });
                break;
            case R.id.rl_sfz_fm://身份证反面
                requestPermission(REQUEST_CODE_IDCARD_SIDE_FRONT, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new Runnable() {
                            @Override
                            public void run() {
                                // The back request code is passed here, so this result lands in
                                // the back branch of onActivityResult.
                                controller.startScanIDCardActivity(mContext, REQUEST_CODE_IDCARD_SIDE_BACK, 80, REQUEST_CODE_IDCARD_SIDE_BACK);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                showShortToast("你拒绝了该权限，将无法正确使用该功能！");
                            }
                        });
                break;
            case R.id.tv_ckpsgf://查看拍摄规范
                // Shows the photo-guideline panel, and bt_know hides it again.
                llKnow.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_know://我知道了
                llKnow.setVisibility(View.GONE);
                break;
            case R.id.bt_next://下一步
                // The front side is checked first, so if neither side has been scanned only the
                // front-photo toast appears.
                if (!id_zm) {
                    showShortToast("请上传身份证头像照");
                } else if (!id_fm) {
                    showShortToast("请上传身份证国徽照");
                } else {
                    startActivity(mData);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner result is dispatched on the request code given in startScanIDCardActivity.
        switch (requestCode) {
            //正面扫描结果
            case REQUEST_CODE_IDCARD_SIDE_FRONT:
                // The controller handles the raw result first, and only then are the extras read
                // here.
                controller.ScanIDCardActivityResult(resultCode, data);
                // A non-null result sets the flag, and any missing required field clears it. For
                // example, if name is present but the id extra is null, id_zm ends false and
                // bt_next shows the front-photo toast. Nation, date, address and avatar are
                // optional. A failed rescan clears a flag that an earlier scan had set.
                if (data != null) {
                    id_zm = true;
                    String name = data.getStringExtra("com.brivono.ocrlib.name");
                    if (name != null) {
                        mData.putExtra("com.brivono.ocrlib.name", name);
                    } else id_zm = false;
                    String sex = data.getStringExtra("com.brivono.ocrlib.sex");
                    if (sex != null) {
                        mData.putExtra("com.brivono.ocrlib.sex", sex);
                    } else id_zm = false;
                    String mz = data.getStringExtra("com.brivono.ocrlib.nation");
                    if (mz != null) {
                        mData.putExtra("com.brivono.ocrlib.nation", mz);
                    }
                    String birthday = data.getStringExtra("com.brivono.ocrlib.date");
                    if (birthday != null) {
                        mData.putExtra("com.brivono.ocrlib.date", birthday);
                    }
                    String address = data.getStringExtra("com.brivono.ocrlib.address");
                    if (address != null) {
                        mData.putExtra("com.brivono.ocrlib.address", address);
                    }
                    String id = data.getStringExtra("com.brivono.ocrlib.id");
                    if (id != null) {
                        mData.putExtra("com.brivono.ocrlib.id", id);
                    } else id_zm = false;
                    // The front picture is both forwarded for the next screen and decoded for the
                    // preview.
                    byte[] imageBytes = data.getByteArrayExtra("com.brivono.ocrlib.picture");
                    if (imageBytes != null) {
                        mData.putExtra("com.brivono.ocrlib.picture", imageBytes);
                        Bitmap bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        pivSfzZm.setImageDrawable(new BitmapDrawable(bm));
                    } else id_zm = false;
                    // The avatar is optional and is Base64-encoded by RecognitionIdMessageActivity
                    // on confirm.
                    byte[] avatarBytes = data.getByteArrayExtra("com.brivono.ocrlib.avatar");
                    if (avatarBytes != null) {
                        mData.putExtra("com.brivono.ocrlib.avatar", avatarBytes);
                    }
                }
                break;
            case REQUEST_CODE_IDCARD_SIDE_BACK:
                controller.ScanIDCardActivityResult(resultCode, data);
                if (data != null) {
                    // On the back side only validity is required. Authority is forwarded when
                    // present.
                    id_fm = true;
                    String fzjg = data.getStringExtra("com.brivono.ocrlib.authority");
                    if (fzjg != null) {
                        mData.putExtra("com.brivono.ocrlib.authority", fzjg);
                    }
                    String yxrq = data.getStringExtra("com.brivono.ocrlib.validity");
                    if (yxrq != null) {
                        mData.putExtra("com.brivono.ocrlib.validity", yxrq);
                    } else id_fm = false;
                    // The back picture is only decoded for display and is not added to mData.
                    byte[] imageBytes = data.getByteArrayExtra("com.brivono.ocrlib.picture");
                    if (imageBytes != null) {
                        Bitmap bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        pivSfzFm.setBackgroundDrawable(new BitmapDrawable(bm));
                    }

                }
                break;
        }
    }

}
