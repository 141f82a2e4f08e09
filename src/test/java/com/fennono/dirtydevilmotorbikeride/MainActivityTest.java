/*
 * Checks the manifest wiring. The test resolves the launcher intent for the package and builds
 * whatever activity that intent names, so a wrong launcher entry fails here. After setup, the last
 * child of main_layout must be an AdView, and clicking more_games must start Feature2Activity with
 * featured_apps_url as its url extra.
 */
package com.fennono.dirtydevilmotorbikeride;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	@SuppressWarnings("unchecked")
	public void launcherShowsBannerAndMoreGamesOpensFeaturedApps() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fennono.dirtydevilmotorbikeride");
		// The class is loaded by name from the resolved intent rather than referenced directly, so
		// the test follows the manifest.
		Activity main = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		FrameLayout frame = main.findViewById(R.id.main_layout);
		assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof AdView);
		main.findViewById(R.id.more_games).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Feature2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(main.getString(R.string.featured_apps_url), next.getStringExtra("url"));
	}
}
