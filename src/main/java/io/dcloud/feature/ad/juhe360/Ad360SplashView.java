/*
 * A splash-screen view that shows the host app's branding above a Torch native splash ad. The
 * constructor inflates the outer layout and fills the icon and name area from the host. It then
 * inflates the ad layout and renders the ad. Video ads play through a Torch video player, which
 * closes the splash when playback stops or completes. Other ads load an image whose click is
 * reported to the ad and sent to the host as event 41. Closing always goes through closeSplash,
 * reached from the skip button, video end, onWillCloseSplash or onBack. It clears callback, host
 * and ad, so later calls only empty the ad frame again.
 */
package io.dcloud.feature.ad.juhe360;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.torch.shell.player.TorchPlayer;
import com.ak.torch.shell.player.TorchVideoAdPlayer;
import com.ak.torch.shell.splash.TorchNativeSplashAd;
import com.nostra13.dcloudimageloader.core.DisplayImageOptions;
import com.nostra13.dcloudimageloader.core.ImageLoaderL;
import com.nostra13.dcloudimageloader.core.assist.FailReason;
import com.nostra13.dcloudimageloader.core.assist.ImageLoadingListener;
import com.nostra13.dcloudimageloader.core.assist.ImageScaleType;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.feature.ad.AppInfoUtil;
import io.dcloud.feature.internal.splash.ISplash;

/**
 * 360 开屏广告
 */
public class Ad360SplashView extends FrameLayout implements ISplash {

	SplashHost host;
	Activity activity;
	TorchNativeSplashAd nativeAd;
	ICallBack callback;
	ViewGroup adView;
	boolean closeRequested = false;
	/**
	 * Filled by the touch listener and passed to onAdClick; both stay null until the ad is first
	 * touched.
	 */
	private Point pressPoint, releasePoint;
	TextView skipButton;

	public Ad360SplashView(Activity activity, SplashHost host,
			ICallBack callback, TorchNativeSplashAd ad) {
		super(activity);
		this.activity = activity;
		this.nativeAd = ad;
		this.callback = callback;
		this.host = host;
		initViews();
	}

	private void initViews() {
		View contentView = LayoutInflater
				.from(activity)
				.inflate(
						RInformation.getInt(
								"layout",
								"ad_dcloud_splash"), null);
		contentView.setBackgroundColor(host.getBackgroundColor());
		addView(contentView);
		ViewGroup container = contentView
				.findViewById(RInformation.getInt(
						"id",
						"ad_dcloud_splash_container"));
		// Without a host icon, the app icon and name from AppInfoUtil are shown; with one, only
		// the single icon is shown and the name and app icon are hidden.
		Drawable icon = host.getIcon();
		if (icon == null) {
			ImageView singleIcon = findViewById(RInformation.getInt(
					"id",
					"ad_dcloud_icon_single"));
			singleIcon.setVisibility(View.GONE);
			ImageView appIcon = findViewById(RInformation.getInt(
					"id", "ad_dcloud_icon"));
			appIcon.setImageDrawable(AppInfoUtil.getAppIcon(activity));
			TextView appName = findViewById(RInformation.getInt(
					"id", "ad_dcloud_name"));
			appName.setText(AppInfoUtil.getAppName(activity));
		} else {
			ImageView singleIcon = findViewById(RInformation.getInt(
					"id",
					"ad_dcloud_icon_single"));
			singleIcon.setVisibility(View.VISIBLE);
			singleIcon.setImageDrawable(icon);
			findViewById(
					RInformation.getInt("id",
							"ad_dcloud_name")).setVisibility(
					View.GONE);
			findViewById(
					RInformation.getInt("id",
							"ad_dcloud_icon")).setVisibility(
					View.GONE);
		}

		adView = (ViewGroup) LayoutInflater.from(activity).inflate(
				RInformation.getInt("layout",
						"ad_dcloud_main"), null);
		container.addView(adView);
		FrameLayout flayout = adView.findViewById(RInformation
				.getInt("id",
						"ad_dcloud_main_img"));
		skipButton = adView.findViewById(RInformation.getInt(
				"id", "ad_dcloud_main_skip"));
		if (closeRequested) {
			skipButton.setVisibility(View.VISIBLE);
		}
		skipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSplash();
			}
		});

		// A render failure is only printed; the splash still shows the branding and the skip
		// button still closes it.
		try {
			renderAd(flayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing before initViews has built the ad layout. Otherwise it swaps in the new ad and
	 * re-renders into the same image frame, replacing its children.
	 */
	public void updateAd(TorchNativeSplashAd ad) {
		if (adView == null) {
			return;
		}
		this.nativeAd = ad;
		FrameLayout flayout = adView.findViewById(RInformation
				.getInt("id",
						"ad_dcloud_main_img"));
		try {
			renderAd(flayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null ad leaves the frame empty. A video ad hides the skip button because it closes itself
	 * when playback ends.
	 */
	private void renderAd(final FrameLayout layout) throws Exception {
		if (nativeAd != null) {
			if (nativeAd.hasVideo()) {
				skipButton.setVisibility(View.GONE);
				showVideoAd(layout);
			} else {
				showImageAd(layout);
			}
		}
	}

	private void showImageAd(final FrameLayout layout) throws Exception {
		// The image view is created by class name through PlatformUtil, with the context as its
		// only constructor argument.
		ImageView imageView = (ImageView) PlatformUtil.newInstance(
				"pl.droidsonroids.gif.GifImageView", new Class[] { Context.class},
				getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The URL comes from the ad content's contentimg field; optString yields an empty string
		// when the field is absent.
		String imgUrl = nativeAd.getContent().optString("contentimg");
		layout.removeAllViews();
		layout.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// onAdShowed and the click handlers are bound only after the image has loaded, so a failed
		// or cancelled load never reports a show.
		ImageLoaderL.getInstance().displayImage(imgUrl, imageView,
				getIconDisplayOptions(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Closed before the image came: the ad was never shown.
						if (nativeAd == null) {
							return;
						}
						nativeAd.onAdShowed(layout);
						bindClickListeners(layout);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	private TorchVideoAdPlayer videoPlayer;

	private void showVideoAd(final FrameLayout layout) throws Exception {
		// 获取视频播放器对象
		videoPlayer = TorchPlayer.getVideoAdPlayer(activity, nativeAd.getKey());
		if (videoPlayer != null) {
			layout.removeAllViews();
			layout.addView(videoPlayer.getUI(), LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			videoPlayer.setCallback(new TorchVideoAdPlayer.Callback() {
				@Override
				public void onBufferReady(int duration) {
					// buffer() below starts loading; playback begins only once this callback
					// reports the buffer ready.
					videoPlayer.play(false);
				}

				@Override
				public void onVideoPlayed() {

				}

				@Override
				public void onVideoPaused(int currentPos) {

				}

				@Override
				public void onVideoContinue(int startPos) {

				}

				@Override
				public void onVideoStopped(int stopPos) {
					closeSplash();
				}

				@Override
				public void onVideoCompleted() {
					closeSplash();
				}
			});
			videoPlayer.buffer();
		} else {
			showImageAd(layout);
		}
	}

	/**
	 * The touch listener returns false, so the same touch still reaches the click listener, which
	 * sends the recorded points.
	 */
	private void bindClickListeners(View adView) {
		adView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pressPoint = new Point((int) event.getX(), (int) event.getY());
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					releasePoint = new Point((int) event.getX(), (int) event.getY());
				}
				return false;
			}
		});
		adView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nativeAd.onAdClick(activity, v, pressPoint, releasePoint);
				host.sendEvent(41);
			}
		});
	}

	@Override
	public void setNameText(String text) {
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
	}

	/**
	 * Video ads ignore this and close on playback end. Otherwise the skip button is shown and the
	 * splash closes now if 4.5 s have passed since host.showTime, else after 2 s. Example: shown
	 * at 0 ms and asked at 3000 ms gives 3000 < 4500, so it closes at 5000 ms.
	 */
	public void onWillCloseSplash() {
		closeRequested = true;
		// 如果是视频的话 nothing to do
		if (nativeAd != null && nativeAd.hasVideo()) {
			return;
		}
		if (isMinDisplayTimeElapsed()) {
			if (skipButton != null) {
				skipButton.setVisibility(View.VISIBLE);
			}
			closeSplash();
		} else {
			if (skipButton != null) {
				skipButton.setVisibility(View.VISIBLE);
			}
			// If skip is tapped before the delay ends, this later call finds callback, host and ad
			// already cleared.
			adView.postDelayed(new Runnable() {
				@Override
				public void run() {
					closeSplash();
				}
			}, 2 * 1000);
		}
	}

	// 开屏已展示至少 4.5 秒
	private boolean isMinDisplayTimeElapsed() {
		return System.currentTimeMillis() - host.showTime >= 4500L;
	}

	/**
	 * The callback must run first because it reads host.callbackData before host is released and
	 * set to null. Each reference is nulled after use, so the callback and onAdClosed fire at most
	 * once.
	 */
	private void closeSplash() {
		if (callback != null) {
			callback
					.onCallBack(1, host.callbackData);
			callback = null;
		}
		if (host != null) {
			host.release();
			host = null;
		}
		if (adView != null) {
			FrameLayout flayout = adView
					.findViewById(RInformation.getInt(
							"id",
							"ad_dcloud_main_img"));
			// Emptying the frame detaches the image view or the video player's UI.
			flayout.removeAllViews();
		}
		if (nativeAd != null) {
			nativeAd.onAdClosed();
			nativeAd = null;
		}
	}

	private DisplayImageOptions imageOptions;

	private DisplayImageOptions getIconDisplayOptions() {
		// Built once and reused for every load: disk and memory caching, no scaling, ARGB_8888,
		// and a transparent placeholder while loading.
		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
					.cacheInMemory(true).imageScaleType(ImageScaleType.NONE)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.showImageOnLoading(new ColorDrawable(Color.TRANSPARENT)).build();
		}
		return imageOptions;
	}

	/**
	 * Acts only while an ad is still active and closes after 150 ms, posted through this view.
	 */
	public void onBack() {
		if (nativeAd != null) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					closeSplash();
				}
			}, 150);
		}
	}
}
