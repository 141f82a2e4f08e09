/*
 * Shows the main screen, attaches a Banner2Manager to the main_layout frame and starts it with the
 * AdMob unit at bottom center. The activity forwards onResume, onPause and onDestroy to the
 * manager so the banner follows the activity's lifecycle. The more_games button opens
 * Feature2Activity and passes the featured_apps_url string as its "url" extra.
 */
package com.fennono.dirtydevilmotorbikeride;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MainActivity extends Activity {

	// the app's own ids are not known: a placeholder for InMobi, Google's test banner unit for AdMob
	public static final String INMOBIAPPID = "inmobi-app-id";
	public static final String ADMOBID = "ca-app-pub-3940256099942544/6300978111";

	Banner2Manager mBanner;

	/**
	 * Reads the SIM operator code from TelephonyManager and turns a null into an empty string, so
	 * callers never get null back.
	 */
	public static String getSimOperator(Context ctx) {
		String operator = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		return operator == null ? "" : operator;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The manager is created before anything else uses mBanner, because the lifecycle
		// callbacks below dereference it without a null check.
		mBanner = new Banner2Manager(this, findViewById(R.id.main_layout), new Handler());
		mBanner.startBanner(1, ADMOBID, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		findViewById(R.id.more_games).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Feature2Activity.class)
						.putExtra("url", getString(R.string.featured_apps_url)));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBanner.onResume();
	}

	@Override
	protected void onPause() {
		mBanner.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mBanner.onDestroy();
		super.onDestroy();
	}
}
