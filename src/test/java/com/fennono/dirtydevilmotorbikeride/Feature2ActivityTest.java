/*
 * Starts Feature2Activity the way MainActivity does, by clicking more_games and replaying the
 * captured intent. It then drives the WebView, its clients and the object registered for
 * JavaScript as "android". Bridge methods are reached by reflection because their class is not
 * named here. Whatever a call opens is read back from the next started activity's data string.
 */
package com.fennono.dirtydevilmotorbikeride;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import java.lang.reflect.Method;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Feature2ActivityTest {
	/**
	 * Expected Play referrer suffix for package a.b. The utm pairs are percent-encoded (%3D is =,
	 * %26 is &), and the medium joins this app's name to the target package with an underscore.
	 */
	static final String REFERRER = "&referrer=utm_source%3Dplay%26utm_medium%3Ddirtydevilmotorbikeride_a.b";
	Feature2Activity page;
	WebView web;
	Object bridge;

	@Before
	public void setUp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.more_games).performClick();
		page = Robolectric.buildActivity(Feature2Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		web = page.findViewById(R.id.featured_apps_webview);
		bridge = shadowOf(web).getJavascriptInterface("android");
	}

	/**
	 * Invokes the first public method with that name, so overloads are not told apart; the
	 * arguments must fit that method's parameters.
	 */
	Object call(String name, Object... args) throws Exception {
		for (Method m : bridge.getClass().getMethods())
			if (m.getName().equals(name)) return m.invoke(bridge, args);
		throw new NoSuchMethodException(name);
	}

	/**
	 * Each read consumes one started intent, so it must follow right after the action that started
	 * it.
	 */
	String opened() {
		return shadowOf(page).getNextStartedActivity().getDataString();
	}

	@Test
	public void loadsUrlWithJavaScriptAndBridgeOrFinishesWithoutUrl() {
		assertEquals(page.getString(R.string.featured_apps_url), shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// WebView exposes a bridge method to page scripts only if it has this annotation, so one
		// missing annotation would silently hide that method.
		for (Method m : bridge.getClass().getDeclaredMethods())
			assertNotNull(m.getName(), m.getAnnotation(JavascriptInterface.class));
		// Without the url extra, the activity finishes during onCreate.
		assertTrue(Robolectric.buildActivity(Feature2Activity.class).create().get().isFinishing());
	}

	@Test
	public void ownSiteLinksStayInWebViewOthersOpenOutsideAndTitleFollowsPage() {
		// Both kinds of link return true, so the WebView never navigates on its own. Only own-site
		// links are loaded into it; others go to an outside activity, and the last loaded URL
		// stays unchanged.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8080/b"));
		assertEquals("http://localhost:8080/b", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/c"));
		assertEquals("http://localhost:8080/b", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://other.example/c", opened());
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Games");
		assertEquals("Games", page.getTitle());
	}

	@Test
	public void storeLinksOpenPlayStoreWhereInstalledElseWeb() throws Exception {
		call("gotoMarket", "a.b");
		// With no Play Store package installed, the link falls back to the https store page.
		assertEquals("https://play.google.com/store/apps/details?id=a.b" + REFERRER, opened());
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(page.getPackageManager()).installPackage(store);
		call("gotoMarket", "a.b");
		assertEquals("market://details?id=a.b" + REFERRER, opened());
		call("gotoMarketByCoins", "a.b", "5");
		// Buying by coins changes only the utm_source to googleplay; the coin count "5" does not
		// appear in the link.
		assertEquals("market://details?id=a.b" + REFERRER.replace("play", "googleplay"), opened());
		call("gotoMarketBySearch", "a.b");
		assertEquals("market://search?q=pname:a.b", opened());
		call("gotoMarketByPub", "Fennono");
		// The publisher name is wrapped in %22, the encoded double quote.
		assertEquals("market://search?q=pub:%22Fennono%22", opened());
		call("gotoSamsungMarket", "a.b");
		assertEquals("samsungapps://ProductDetail/a.b", opened());
		call("getURL", "http://localhost/x");
		assertEquals("http://localhost/x", opened());
	}

	@Test
	public void answersInstalledAppsSimCodeAndSdk() throws Exception {
		assertEquals(true, call("isAppInstalled", page.getPackageName()));
		assertEquals(false, call("isAppInstalled", "no.such.app"));
		// With no SIM operator set, the code comes back as 0; a set operator is returned parsed as
		// an int.
		assertEquals(0, call("getSimCode"));
		shadowOf((TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("310260");
		assertEquals(310260, call("getSimCode"));
		// Expects the SDK level that this Robolectric run reports.
		assertEquals(35, call("getSystemVersionCode"));
	}
}
