/*
 * Builds one Retrofit call per request and passes it to call(), which enqueues it and turns the
 * reply into BaseV callbacks. A reply with code 0 reaches returnData as JSON text. Any other code,
 * or an empty body, reaches httpfaile together with a toast. httpFinish follows every reply and
 * every network failure. The loading dialog is shared by all requests made through one instance.
 */
package com.com.ccb.govmgt.android.base.activity.http;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.dcloud.H5F6F308A.dialog.LoadingDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends requests and reports each outcome to the BaseV, keyed by the caller's requestCode. Only
 * the latest post, get or file-list upload is held in mCall.
 */
public class BaseP {
	protected BaseV view;
	protected Activity mActivity;
	private final Gson mGson;
	private Call<BaseRP> mCall;
	private Api apiService;
	/**
	 * Created lazily by post when showLoading is set. call() dismisses it, if it exists, after
	 * every reply or failure of any request type.
	 */
	private Dialog dialogLoading;

	public BaseP(BaseV view, Activity activity) {
		this.view = view;
		this.mActivity = activity;
		mGson = new Gson();
	}



	/**
	 * Checks required fields before posting. Each name in paramsNames must map to a non-empty
	 * String. If one does not, the toast shows the string resource at the same index of
	 * paramsNamesID and nothing is sent. For example, with names {"phone","code"} and "code"
	 * mapped to "", the second resource is shown. Values must be Strings or null, because each one
	 * is cast.
	 */
	public void post(final int requestCode, String url,
			Map<String, Object> params, String[] paramsNames,
			int[] paramsNamesID, final Type rType) {
		if (paramsNames != null) {
			for (int i = 0; i < paramsNames.length; i++) {
				if (TextUtils.isEmpty((String) params.get(paramsNames[i]))) {
					view.showShortToast(mActivity.getString(paramsNamesID[i]));
					return;
				}
			}
		}
		post(requestCode, url, params);
	}

	/**
	 * Shows the loading dialog by default.
	 */
	public void post(final int requestCode, String url,
					 Map<String, Object> params) {
		post(requestCode, url, params, true);
	}

	/**
	 * When showLoading is true, one loading dialog is created once, reused across calls, and
	 * dismissed when the reply or failure arrives.
	 */
	public void post(final int requestCode, String url,
			Map<String, Object> params, boolean showLoading) {
		if (showLoading) {
			if (dialogLoading == null) {
				dialogLoading = new LoadingDialog(mActivity);
			}
			if (!dialogLoading.isShowing()) {
				dialogLoading.show();
			}
		}
		// The service is read from the NetUtils singleton on every request; it is not fixed at
		// construction.
		apiService = NetUtils.getInstance().apiService;
		// This replaces mCall, so destory() can cancel only the most recent call.
		mCall = apiService.executePost(url, params);

		call(requestCode);
	}

	public void get(final int requestCode, String url,
			Map<String, Object> params) {
		get(requestCode, url, params, true);
	}

	/**
	 * Sends params as query parameters; the reply goes through the same call() handling as post.
	 */
	public void get(final int requestCode, String url,
			Map<String, Object> params, boolean showLoading) {
		apiService = NetUtils.getInstance().apiService;
		mCall = apiService.executeGet(url, params);

		call(requestCode);
	}

	/**
	 * Its Call is local and never stored in mCall, so destory() cannot cancel it. The String reply
	 * is re-serialized by Gson, so a body abc reaches returnData as the quoted text "abc", and a
	 * null body arrives as the text null.
	 */
	public void UploadFile(final int requestCode, String url,
			RequestBody requestBody) {
		apiService = NetUtils.getInstance().apiService;
		Call<String> call = apiService.uploadFiles(url, requestBody);
		call.enqueue(new Callback<String>() {
			@Override
			//成功获得相应时
			public void onResponse(Call<String> call, Response<String> response) {
				view.returnData(requestCode, mGson.toJson(response.body()));
				view.httpFinish(requestCode);
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				view.showShortToast("失败");
				LogUtils.d(t.toString() + call.toString());
				view.httpFinish(requestCode);
			}
		});
	}

	/**
	 * Sends all the files in one multipart request and handles the reply like post.
	 */
	public void UploadFile(final int requestCode, String url,
						   List<File> files) {
		apiService = NetUtils.getInstance().apiService;
		mCall = apiService.uploadFileWithRequestBody(url, filesToMultipartBody(files));

		call(requestCode);
	}

	/**
	 * 将多个图片打包为multipart请求体
	 */
	public static MultipartBody filesToMultipartBody(List<File> files) {
		MultipartBody.Builder builder = new MultipartBody.Builder();

		File file;
		RequestBody requestBody;
		for (int i = 0; i < files.size(); i++) {//对文件进行遍历
			file = files.get(i);
			requestBody = RequestBody.create(MediaType.parse("image/png"), file);
			// Every part uses the field name "file" and type image/png, whatever the file holds.
			// Each part's file name comes from the current millisecond, so files added within the
			// same millisecond share a name.
			builder.addFormDataPart(
					"file",//后台接收图片流的参数名
					new Date().getTime() + ".png",//文件名
					requestBody//把当前遍历的文件包装成请求体
			);
		}
		builder.setType(MultipartBody.FORM);//设置类型
		// An empty list adds no parts, and OkHttp's build() throws IllegalStateException in that
		// case.
		return builder.build();
	}

	/**
	 * mCall must already be set and not yet enqueued. Retrofit allows only one enqueue per Call,
	 * so calling this twice for the same request throws. requestCode is captured so that each
	 * callback reports to the request that started it.
	 */
	public void call(final int requestCode) {

		mCall.enqueue(new Callback<BaseRP>() {
			@Override
			public void onResponse(Call<BaseRP> call, Response<BaseRP> response) {
				if (response.body() == null) {
					view.showShortToast("服务器数据异常！");
					view.httpfaile(requestCode);
				} else if (response.body().getCode() == 0) {
					Object data = response.body().getData();
					if (data == null) {
						view.returnData(requestCode, "");
					} else {
						view.returnData(requestCode, mGson.toJson(data));
					}
				} else {
					view.httpfaile(requestCode);
					view.showShortToast(response.body().getMsg());
				}
				// Runs after both the success and the error branch, so each reply produces exactly
				// one httpFinish.
				view.httpFinish(requestCode);
				if (dialogLoading != null) {
					dialogLoading.dismiss();
				}
			}

			@Override
			public String toString() {
				return super.toString();
			}

			@Override
			public void onFailure(Call<BaseRP> call, Throwable t) {
				view.showShortToast("失败");
				LogUtils.d(t.toString() + call.toString());
				view.httpFinish(requestCode);
				if (dialogLoading != null) {
					dialogLoading.dismiss();
				}
			}
		});
	}

	public void destory() {
		if (mCall != null) {
			mCall.cancel();
		}
	}
}
