/*
 * Runs Banner2Manager under Robolectric. AdView and IMBanner post their load answers to the main
 * looper, so a test calls idleMainLooper wherever a load result must arrive before it checks the
 * frame's children. Most tests use the banner that MainActivity already started in onCreate;
 * fresh() gives a manager on an empty frame instead.
 */
package com.fennono.dirtydevilmotorbikeride;

import static com.fennono.dirtydevilmotorbikeride.MainActivity.ADMOBID;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Banner2ManagerTest {
	static final int BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	MainActivity main;
	FrameLayout frame;
	Banner2Manager banner;

	@Before
	public void setUp() {
		// Both fields are static and outlive any one manager, so a value left by an earlier test
		// would change this test's refresh timing and flags.
		Banner2Manager.LastRefreshTime = 0;
		Banner2Manager.useInmobiInsteadOfMobclix = false;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		frame = main.findViewById(R.id.main_layout);
		banner = main.mBanner;
	}

	/**
	 * Swaps frame for a new, empty FrameLayout so that find() and getChildCount() see only this
	 * manager's children, not the activity's banner.
	 */
	Banner2Manager fresh() {
		frame = new FrameLayout(main);
		return new Banner2Manager(main, frame, new Handler());
	}

	<T extends View> T find(Class<T> type) {
		// Returns the first child of that type, or null; the tests use null to show that a banner
		// was never added or has been removed.
		for (int i = 0; i < frame.getChildCount(); i++)
			if (type.isInstance(frame.getChildAt(i))) return type.cast(frame.getChildAt(i));
		return null;
	}

	int gravity(View v) {
		return ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity;
	}

	@Test
	public void admobFirstDropsInmobiOnceLoadedAndStartingAgainOnlyShows() {
		assertEquals(BOTTOM, gravity(find(AdView.class)));
		assertNull(find(IMBanner.class));
		banner.hideBanner();
		// Starting a second time only reveals the existing AdView: it keeps its bottom gravity
		// instead of TOP, and the child count shows that no view was added.
		banner.startBanner(2, ADMOBID, Gravity.TOP);
		assertEquals(View.VISIBLE, find(AdView.class).getVisibility());
		assertEquals(BOTTOM, gravity(find(AdView.class)));
		assertEquals(2, frame.getChildCount());
	}

	@Test
	public void inmobiFirstKeepsBothAndNullAdmobIdAddsOnlyInmobi() {
		// Only idleMainLooper delivers the posted load callbacks, so without it neither network
		// would answer before the checks.
		fresh().startBanner(2, ADMOBID, BOTTOM);
		idleMainLooper();
		assertNotNull(find(AdView.class));
		assertNotNull(find(IMBanner.class));
		// With a null AdMob id no AdView is created, so the new frame holds the IMBanner alone.
		fresh().startBanner(1, null, BOTTOM);
		idleMainLooper();
		assertEquals(1, frame.getChildCount());
		assertNotNull(find(IMBanner.class));
	}

	@Test
	public void hideKeepsRefreshUntilShow() {
		banner.hideBanner();
		assertEquals(View.INVISIBLE, find(AdView.class).getVisibility());
		// A refresh while the banner is hidden adds no IMBanner; it appears only after showBanner.
		banner.refreshBanner(2, ADMOBID);
		assertNull(find(IMBanner.class));
		banner.showBanner();
		assertEquals(View.VISIBLE, find(AdView.class).getVisibility());
		assertNotNull(find(IMBanner.class));
	}

	@Test
	public void refreshSwitchesBannerOnceIn30Seconds() {
		banner.refreshBanner(2, ADMOBID);
		assertNotNull(find(IMBanner.class));
		// The previous refresh stored the time; clearing it lets the next manager's first refresh
		// pass the 30-second gate.
		Banner2Manager.LastRefreshTime = 0;
		Banner2Manager inmobiOnly = fresh();
		inmobiOnly.startBanner(2, null, BOTTOM);
		inmobiOnly.refreshBanner(1, ADMOBID);
		idleMainLooper();
		assertNotNull(find(AdView.class));
		assertNull(find(IMBanner.class));
		// This refresh comes right after the last one, so it is ignored and the IMBanner stays
		// away.
		inmobiOnly.refreshBanner(2, ADMOBID);
		assertNull(find(IMBanner.class));
	}

	@Test
	public void resetMovesShownBannerAndLoadsKeepThatGravity() {
		banner.resetBannerPosition(Gravity.TOP);
		AdView ad = find(AdView.class);
		assertEquals(Gravity.TOP, gravity(ad));
		// Gravity is overwritten by hand, so TOP after the load proves that the load callback
		// reapplies the reset position.
		ad.setLayoutParams(new FrameLayout.LayoutParams(1, 1, Gravity.LEFT));
		banner.refreshBanner(2, ADMOBID);
		idleMainLooper();
		assertEquals(Gravity.TOP, gravity(ad));
	}

	@Test
	public void mobclixFlagTakesInmobiAway() {
		banner.refreshBanner(2, ADMOBID);
		banner.setMobclixFlag(false);
		assertNotNull(find(IMBanner.class));
		banner.setMobclixFlag(true);
		assertNull(find(IMBanner.class));
	}

	@Test
	public void failedAdmobLoadLeavesInmobi() {
		// An empty unit id makes the AdView load fail, so the IMBanner is kept as the fallback.
		fresh().startBanner(1, "", BOTTOM);
		idleMainLooper();
		assertNotNull(find(AdView.class));
		assertNotNull(find(IMBanner.class));
	}
}
