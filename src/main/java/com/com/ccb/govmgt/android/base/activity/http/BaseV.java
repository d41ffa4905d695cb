/*
 * Callbacks that carry a request's data, failure, completion and toast text to the screen.
 */
package com.com.ccb.govmgt.android.base.activity.http;

public interface BaseV {
	public void returnData(int requestCode, Object data);

	public void httpfaile(int requestCode);

	public void httpFinish(int requestCode);

	public void showShortToast(Object object);
}
