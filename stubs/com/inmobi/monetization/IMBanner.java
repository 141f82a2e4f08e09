// Stand-in for the InMobi SDK's banner view (the ad service is not rebuilt):
// a solid orange 320x50 dp placeholder that answers loadBanner through its listener on the main looper.
package com.inmobi.monetization;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class IMBanner extends View {
	public static final int INMOBI_AD_UNIT_320X50 = 1;
	public static final int REFRESH_INTERVAL_OFF = -1;
	private String appId;
	private IMBannerListener listener;

	public IMBanner(Activity activity, String appId, int adSize) {
		super(activity);
		this.appId = appId;
		setBackgroundColor(Color.rgb(230, 81, 0));
	}

	public void setAppId(String id) {
		appId = id;
	}

	public void setIMBannerListener(IMBannerListener l) {
		listener = l;
	}

	/**
	 * Fetches nothing: a null or empty app id reports failure, and any other id reports success.
	 */
	public void loadBanner() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) return;
				if (appId == null || appId.isEmpty()) listener.onBannerRequestFailed(IMBanner.this, IMErrorCode.INVALID_REQUEST);
				else listener.onBannerRequestSucceeded(IMBanner.this);
			}
		});
	}

	public void setRefreshInterval(int seconds) {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (320 * d), (int) (50 * d));
	}
}
