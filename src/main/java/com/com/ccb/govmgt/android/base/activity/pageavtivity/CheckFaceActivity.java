/*
 * Runs a liveness face check and submits its result to the server. Tapping the next button asks
 * for camera and storage permission, then starts the controller's liveness capture. Its callback
 * saves the first two captured images in app storage, compresses the second one to Base64 JPEG,
 * and posts it with the user id through the inherited presenter. The server reply arrives in
 * returnData, which parses it and opens CheckResultActivity with the returned url and message. A
 * help panel is visible on start, and two buttons reopen or hide it.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ccb.cloudauthentication.controller.CloudAuthenticationController;
import com.com.ccb.govmgt.android.base.activity.BaseActivity;
import com.com.ccb.govmgt.android.base.activity.Config;
import com.com.ccb.govmgt.android.base.activity.http.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.brivono.facelib.impl.FacelibInterface;

import io.dcloud.H5F6F308A.AppData;
import io.dcloud.H5F6F308A.R;
import io.dcloud.H5F6F308A.model.ReFaceRecognitionBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 人脸识别页面
 */
public class CheckFaceActivity extends BaseActivity {
	/**
	 * Singleton controller, initialised in onCreate before the next button can start a liveness
	 * check.
	 */
	CloudAuthenticationController controller;
	private TextView blueTextview;
	private LinearLayout remidview;
	private Button iknow;
	private Context mContext;
	private Button next;
	private TextView remindName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		controller = CloudAuthenticationController.getInstance();
		controller.initOcr(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.check_face_layout);
		RelativeLayout backGround = findViewById(R.id.main_layout);
		backGround.setBackgroundColor(getResources().getColor(R.color.tittle_blue));
		setTitle("人脸识别");
		initView();
	}


	private void initView() {
		remidview = findViewById(R.id.remidview);
		// The help panel starts visible. The tv_ckpsgf text reopens it and the iknow button hides
		// it.
		remidview.setVisibility(View.VISIBLE);
		next = findViewById(R.id.bt_next);
		remindName = findViewById(R.id.remindMessage);
		// Shows the "name" extra from the Intent that started this screen.
		remindName.setText(getIntent().getStringExtra("name"));
		//	开始人脸识别
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for camera and storage access. The first Runnable starts the check once
				// access is granted; the second only shows a refusal toast.
				CheckFaceActivity.this.requestPermission(1,
						new String[]{Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE
						}, new Runnable() {
							@Override
							public void run() {
								// The library's result is delivered through this callback to
								// handleFaceResult.
								controller.startLivenessAsync(mContext, 1, -1, null, new FacelibInterface.FaceCallback<FacelibInterface.faceInfo[]>() {
									@Override
									public void onResult(int errCode, FacelibInterface.faceInfo[] data) {
										handleFaceResult(errCode, data);
									}
								}, 2);
							}
						}, new Runnable() {
							@Override
							public void run() {
								showShortToast("你拒绝了该权限，将无法正确使用该功能！");
							}
						});
			}
		});
		blueTextview = findViewById(R.id.tv_ckpsgf);
		blueTextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remidview.setVisibility(View.VISIBLE);
			}
		});
		iknow = findViewById(R.id.iknow);
		iknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remidview.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Only errCode 0 counts as success. data must hold at least two faceInfo entries, because
	 * indexes 0 and 1 are read; fewer entries throw ArrayIndexOutOfBoundsException.
	 */
	private void handleFaceResult(int errCode, FacelibInterface.faceInfo[] data) {
		if (errCode == 0) {
			// Images go to a liveness folder under the app's private files directory, which is
			// created on first use.
			String path = getFilesDir().getAbsolutePath() + File.separator + "liveness" + File.separator;
			File file1 = new File(path);
			if (!file1.exists()) {
				file1.mkdirs();
			}

			FacelibInterface.faceInfo info = data[0];
			String filename1 = path + "image.jpg";
			FileOutputStream fos1 = null;
			try {
				// Each run overwrites image.jpg and image1.jpg. A write error is only printed. The
				// upload still goes ahead, because it uses the bytes held in memory.
				fos1 = new FileOutputStream(filename1);
				fos1.write(info.img);
				fos1.flush();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (fos1 != null) {
					try {
						fos1.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			info = data[1];
			filename1 = path + "image1.jpg";
			fos1 = null;
			try {
				fos1 = new FileOutputStream(filename1);
				fos1.write(info.img);
				fos1.flush();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (fos1 != null) {
					try {
						fos1.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Only the second captured image is sent to the server.
			byte[] mData = data[1].img;
			// 对转后的数据，转化上传
			BitmapFactory.decodeByteArray(mData, 0, mData.length);
			http(mData);
		} else {
			Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts the compressed image with AppData.user_id to the face2001 path under request code 0.
	 * The loading dialog is shown, and the reply arrives in returnData.
	 */
	private void http(byte[] mData) {
		Map<String, Object> hashMap = new HashMap<>();
		String image = bitmaptoString(mData);
		hashMap.put("Usr_ID", AppData.user_id);
		hashMap.put("Cst_Nm", "0001");
		hashMap.put("Crdt_TpCd", "0001");
		hashMap.put("Crdt_No", "0001");
		hashMap.put("Image", image);
		mBsasep.post(0, Config.baseUrl+"face2001", hashMap);
	}

	@Override
	public void returnData(int requestCode, Object data) {
		super.returnData(requestCode, data);
		LogUtils.e(data.toString());
		// Text that is not valid JSON makes Gson throw JsonSyntaxException here.
		ReFaceRecognitionBean faceRecognitionBean = mGson.fromJson(data.toString(), new TypeToken<ReFaceRecognitionBean>() {
		}.getType());
		// A success with no data ("") parses to null: there is no result page to open.
		if (faceRecognitionBean == null) {
			showShortToast("服务器数据异常！");
			return;
		}
		// Opens the result page with the bean's url and msg as extras. finish() is not called, so
		// this screen stays beneath it.
		startActivity(new Intent(CheckFaceActivity.this, CheckResultActivity.class).putExtra("url", faceRecognitionBean.getUrl()).putExtra("msg", faceRecognitionBean.getMsg()));
	}

	/**
	 * The image is re-encoded as JPEG, lowering quality by 10 each pass after a repeat at 100. The
	 * loop stops once length/1024 is 20 or less, meaning under 21504 bytes, or after the pass at
	 * quality 0, which is then kept however large. The result is returned
	 * as one-line Base64, which NO_WRAP keeps as a single form value.
	 */
	public String bitmaptoString(byte[] mData) {
		String string = null;
		// decodeByteArray returns null for bytes it cannot decode, and the compress call below
		// would then throw.
		Bitmap bitmap = BitmapFactory.decodeByteArray(mData, 0, mData.length);

		int t = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// For example, a first pass of 60000 bytes gives 58, which is above 20, so the image is
		// recompressed at 100, then 90, then 80. If quality 80 yields 19000 bytes, the result 18
		// ends the loop with t at 70.
		while ((baos.toByteArray().length / 1024) > 20 && t >= 0) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, t, baos);
			t = t - 10;
		}
		mData = baos.toByteArray();
		try {
			string = new String(Base64.encode(mData, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Frees the pixel memory; only the encoded bytes are used after this point.
		bitmap.recycle();
		return string;
	}
}
