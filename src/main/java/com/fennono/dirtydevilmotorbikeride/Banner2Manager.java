/*
 * Places a banner ad from either AdMob or InMobi into a parent FrameLayout and switches between
 * the two networks on request. startBanner adds the views once. After that, refreshBanner picks or
 * reloads a network at most once every 30 seconds, and a refresh asked for while the banner is
 * hidden waits until showBanner. The mUseAdmobFirst flag is shared by refreshBanner and the AdMob
 * load callback, which drops the InMobi view once AdMob is preferred and has an ad. Gravity is
 * kept in mGravity so that later views and load callbacks reuse the last position.
 */
package com.fennono.dirtydevilmotorbikeride;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

public class Banner2Manager {
	
	protected static final boolean SHOWLOG = false;

	private AdView mAdmobView;
	private IMBanner inmobiAdView;	
	private AdRequest mAdmobAdReq;
	private AdBannerListener adBannerListener;	
	private TextView counterLabel;
	private ProgressBar progressBar;
	private TextView statusLabel;
	private boolean disabled = false;
	Context mCtx;
	Handler mHandler;
	FrameLayout mParentLayout;
	Boolean mUseAdmobFirst = false;
	/**
	 * Static, so every instance shares it; setMobclixFlag stores the inverse of its argument here.
	 */
	static boolean useInmobiInsteadOfMobclix = false;
	boolean mAddedView = false;
	int mGravity;
	
	/**
	 * While this is set, refreshBanner records its type and id in the two fields below instead of
	 * loading, and showBanner replays them.
	 */
	boolean mHadSetHide = false;
	private int mRefreshTypeWhenHide;
	private String mAdmobIdRequestedRefreshWhenHide;
	
	/**
	 * Static time in milliseconds of the last refresh that passed the 30-second throttle, shared
	 * across instances; 0 lets the first refresh through.
	 */
	static long LastRefreshTime = 0L;
	
	/**
	 * No views are created here; the parent layout must be non-null before startBanner or
	 * refreshBanner add views to it.
	 */
	public Banner2Manager(Context _ctx, FrameLayout _parentLayout, Handler handler) {
		mCtx = _ctx;
		mParentLayout = _parentLayout;
		if(mParentLayout == null)
			Log.w("", "constructor mParentLayer == null");
		else
			Log.w("", "constructor mParentLayer != null");
		mHandler = handler;
	}
	
	public void setMobclixFlag(boolean use) {
		// True only when the stored flag is true and use is true; for example flag true, use true
		// removes the InMobi view, and the flag then becomes false.
		if((!use != Banner2Manager.useInmobiInsteadOfMobclix) && Banner2Manager.useInmobiInsteadOfMobclix) {
			if(inmobiAdView != null) {
				mParentLayout.removeView(inmobiAdView);
				inmobiAdView = null;
			}
		}
		Banner2Manager.useInmobiInsteadOfMobclix= !use;
	}
	
	public void showBanner() {
		// Cleared before the replay below, otherwise refreshBanner would park the request again
		// instead of running it.
		mHadSetHide = false;
		if (mAdmobView != null) {
			mAdmobView.setVisibility(View.VISIBLE);
		}
		if (inmobiAdView != null) {
			inmobiAdView.setVisibility(View.VISIBLE);
		}
		// A parked refresh is replayed only when it carried a non-null id.
		if(mAdmobIdRequestedRefreshWhenHide != null) {
			refreshBanner(mRefreshTypeWhenHide, mAdmobIdRequestedRefreshWhenHide);
		}
	}

	public void hideBanner() {
		// Views are made invisible rather than removed, so they keep their place in the layout,
		// and refreshes are parked until showBanner.
		mHadSetHide = true;
		if (mAdmobView != null) {
			mAdmobView.setVisibility(View.INVISIBLE);
		}
		if (inmobiAdView != null) {
			inmobiAdView.setVisibility(View.INVISIBLE);
		}
	}

	public void destoryBanner() {
		if (mAdmobView != null) {
			mAdmobView.destroy();
		}
	}

	public void refreshBanner(int adType, String admobId) {
		// type 1 means AdMob, anything else InMobi
		boolean isAdmob = (adType == 1);
		// While hidden only the latest request is kept; each new one overwrites the previous.
		if(mHadSetHide) {
			mAdmobIdRequestedRefreshWhenHide = admobId;
			mRefreshTypeWhenHide = adType;
			return;
		}
		// Clears the parked request so showBanner will not replay it a second time.
		mAdmobIdRequestedRefreshWhenHide = null;
		mRefreshTypeWhenHide = -1;
		// Throttle example: with LastRefreshTime at 10,000 ms, a call at 35,000 ms is dropped
		// because 40,000 > 35,000, while a call at 40,000 ms passes and becomes the new mark.
		if (Banner2Manager.LastRefreshTime + 1000*30 <= System.currentTimeMillis()) {
			Banner2Manager.LastRefreshTime = System.currentTimeMillis();
			// Only a change of preferred network creates or switches views; repeating the current
			// type goes to the else branch.
			if (isAdmob != mUseAdmobFirst) {
					synchronized (mUseAdmobFirst) {
					if (isAdmob) {
						mUseAdmobFirst = true;
						// An existing AdMob view is kept as it is; only a missing one is created.
						if(mAdmobView == null) {
							showAdMob(admobId, mGravity);
						}
					} else {
						mUseAdmobFirst = false;
						if(inmobiAdView != null)
							inmobiAdView.loadBanner();
						else
							showInmobi(mGravity);
					}
				} // synchronized
			} else {
				// Same type as before: only InMobi is asked for a new ad, because showInmobi turns
				// its automatic refresh off.
				if (inmobiAdView != null) {
					inmobiAdView.loadBanner();
				}
			}
		}
	}

	
	/**
	 * Applies the gravity to the AdMob view when one exists, otherwise to the InMobi view, and
	 * stores it for views created later.
	 */
	public void resetBannerPosition(int adGravity) {
		mGravity = adGravity;
		FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		adLayoutParams.gravity = adGravity;
		if(mAdmobView != null) {
			mAdmobView.setLayoutParams(adLayoutParams);
		}
		else if(inmobiAdView != null) {
			inmobiAdView.setLayoutParams(adLayoutParams);
		}
	}

	/**
	 * The first call creates both views and later calls only show them again. FrameLayout draws
	 * later children on top, so type 1 adds InMobi first and AdMob covers it, while any other type
	 * leaves InMobi on top.
	 */
	public void startBanner(int adType, String admobId, int adPosition) {
		if(mAddedView) {
			showBanner();
		} else {
			mGravity = adPosition;
			mAddedView = true;
			mUseAdmobFirst = adType == 1;
			if(mUseAdmobFirst) {
				showInmobi(adPosition);
				if(admobId != null)
					showAdMob(admobId, adPosition);
			} else {
				if(admobId != null)
					showAdMob(admobId, adPosition);								
				showInmobi(adPosition);
			}
		}
	}

	/**
	 * Each call builds and adds a new AdView; with a null parent layout, addView throws after the
	 * warnings logged below.
	 */
	private void showAdMob(String admobId, int adGravity) {
		if (!disabled && admobId != null) {
			mAdmobView = new AdView(mCtx);
			mAdmobView.setAdSize(AdSize.BANNER);
			mAdmobView.setAdUnitId(admobId);
			
			FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			adLayoutParams.gravity = adGravity;
			if(mParentLayout == null)
				Log.w("", "ahoh1");
			if(mAdmobView == null)
				Log.w("", "ahoh2");
			if(adLayoutParams == null)
				Log.w("", "ahoh3");
			mParentLayout.addView(mAdmobView, adLayoutParams);
			// Requests from the emulator and from the one listed device are marked as test
			// requests.
			mAdmobAdReq = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("CC56E7BCECDB28B68E5C60DC05CDE204")
			.build();
			mAdmobView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.d("admob", "onAdLoaded");
					try {
					// When AdMob is preferred and has loaded, the InMobi banner is removed, so
					// resetBannerPosition then applies to the AdMob view.
					synchronized(mUseAdmobFirst) {
						if(mUseAdmobFirst) {
							if(inmobiAdView != null) {
								mParentLayout.removeView(inmobiAdView);
								inmobiAdView = null;
							}
						}
						resetBannerPosition(mGravity);
					}
					} catch(Exception e) {e.printStackTrace();}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.d("admob", "onAdFailedToLoad");
				}

				@Override
				public void onAdOpened() {
					Log.d("admob", "onAdOpened");
				}

				@Override
				public void onAdClosed() {
					Log.d("admob", "onAdClosed");
				}

				@Override
				public void onAdLeftApplication() {
					Log.d("admob", "onAdLeftApplication");
				}

			});
			mAdmobView.loadAd(mAdmobAdReq);
		}
	}

	/**
	 * mCtx must be an Activity. A failed cast or any other exception is caught and printed, and if
	 * construction fails inmobiAdView keeps its previous value.
	 */
	void showInmobi(int adGravity) {
		if (!disabled) {
			try {
			inmobiAdView = new IMBanner((Activity) mCtx,
					MainActivity.INMOBIAPPID, IMBanner.INMOBI_AD_UNIT_320X50);
			inmobiAdView.setAppId(MainActivity.INMOBIAPPID);
			adBannerListener = new AdBannerListener();
			inmobiAdView.setIMBannerListener(adBannerListener);
			inmobiAdView.loadBanner();
			
			FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			adLayoutParams.gravity = adGravity;
			mParentLayout.addView(inmobiAdView, adLayoutParams);
			// Automatic refresh is off, so new InMobi ads come only from refreshBanner.
			inmobiAdView.setRefreshInterval(IMBanner.REFRESH_INTERVAL_OFF);
			} catch(Exception e) {e.printStackTrace();}
				
		}
	}
	
	
	/**
	 * Only the AdMob view is resumed, paused and destroyed; the InMobi view gets no lifecycle
	 * calls here.
	 */
	public void onResume() {
		if (mAdmobView != null) {
			mAdmobView.resume();
		}
	}

	public void onPause() {
		if (mAdmobView != null) {
			mAdmobView.pause();
		}
	}

	public void onDestroy() {
		if (mAdmobView != null) {
			mAdmobView.destroy();
		}
	}

	/**
	 * Receives InMobi banner events; only the success and failure callbacks act.
	 */
	class AdBannerListener implements IMBannerListener {
		
		@Override
		public void onDismissBannerScreen(IMBanner banner) {
		}

		@Override
		public void onLeaveApplication(IMBanner banner) {
		}

		@Override
		public void onShowBannerScreen(IMBanner banner) {
		}

		@Override
		public void onBannerInteraction(IMBanner banner, Map<String, String> params) {
		}

		@Override
		public void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode) {
			Log.v("inmobi", "banner request failed!" + errorCode.toString());
		}

		@Override
		public void onBannerRequestSucceeded(IMBanner banner) {
			Log.v("inmobi", "onBannerRequestSucceeded");
					
			// Reapplies the stored gravity once an InMobi ad arrives.
			resetBannerPosition(mGravity);
		}
	}

}
