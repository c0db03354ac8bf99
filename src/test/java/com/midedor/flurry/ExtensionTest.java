/*
 * Exercises the Flurry extension context under Robolectric and reads back what each FRE function
 * stored in FlurryAds or FlurryAgent. setUp builds a live Activity and registers it with
 * AndroidActivityWrapper before it creates the context, so showAd has a content view to attach its
 * layout to. tearDown disposes the context and resets FREHost, so no status state carries into the
 * next test.
 */
package com.midedor.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

	private Activity activity;
	private ExtensionContext ctx;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
		ctx = (ExtensionContext) new Extension().createContext("");
	}

	@After
	public void tearDown() {
		ctx.dispose();
		FREHost.reset();
	}

	private FREObject call(String name, Object... args) throws Exception {
		FREObject[] fre = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// Any argument that is not an Integer is cast to String, so a Boolean has to be passed
			// directly, as the setTestMode calls below do.
			fre[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject((String) args[i]);
		}
		return ctx.getFunctions().get(name).call(ctx, fre);
	}

	@Test
	public void cookiesAndKeywordsReachFlurry() throws Exception {
		call("addUserCookie", "k", "v");
		call("addUserCookie", "k2", "w");
		// A repeated key replaces the earlier value, so k ends as v2 and not v.
		call("addUserCookie", "k", "v2");
		Map<String, String> cookies = new HashMap<String, String>();
		cookies.put("k", "v2");
		cookies.put("k2", "w");
		assertEquals(cookies, FlurryAds.getUserCookies());
		// A single argument adds nothing, and the cookie map stays as it was.
		call("addUserCookie", "only key");
		assertEquals(cookies, FlurryAds.getUserCookies());
		call("clearCookie");
		assertTrue(FlurryAds.getUserCookies().isEmpty());
		// After clearCookie, adding starts from an empty map; the old cookies do not come back.
		call("addUserCookie", "k3", "x");
		assertEquals(Collections.singletonMap("k3", "x"), FlurryAds.getUserCookies());

		call("addTargetingKeyword", "age", "30");
		assertEquals(Collections.singletonMap("age", "30"), FlurryAds.getTargetingKeywords());
		call("clearTargetingKeywords");
		assertTrue(FlurryAds.getTargetingKeywords().isEmpty());
		// Keywords follow the same rule: after clearTargetingKeywords, only the newly added pair
		// remains.
		call("addTargetingKeyword", "sex", "f");
		assertEquals(Collections.singletonMap("sex", "f"), FlurryAds.getTargetingKeywords());
	}

	@Test
	public void testModeSwitchesTestAdsAndOrientationSetsTheVersionName() throws Exception {
		ctx.getFunctions().get("setTestMode").call(ctx, new FREObject[] {FREObject.newObject(true)});
		assertTrue(FlurryAds.isTestAdsEnabled());
		// A String argument is expected to leave test ads in their previous state, which is
		// enabled.
		call("setTestMode", "1.2");
		assertTrue(FlurryAds.isTestAdsEnabled());
		ctx.getFunctions().get("setTestMode").call(ctx, new FREObject[] {FREObject.newObject(false)});
		assertFalse(FlurryAds.isTestAdsEnabled());
		// The test expects the value passed to setOrientation to appear as the agent's version
		// name.
		call("setOrientation", "landscape");
		assertEquals("landscape", FlurryAgent.getVersionName());
	}

	@Test
	public void showAdAsksForTheAdInALayoutOnTheActivity() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		call("initSize", 320, 50, 10, 0, 160);
		// With no ad queued, showAd returns false but still marks the space in spaceStatus. It
		// also adds one RelativeLayout to the content view, sized from initSize (320 by 50 with a
		// top margin of 10) and holding no ad view.
		assertFalse(call("showAd", "space", "BANNER_TOP", 0).getAsBool());
		assertTrue(ctx.spaceStatus.get("space"));
		assertEquals(1, content.getChildCount());
		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
		assertEquals(320, layout.getLayoutParams().width);
		assertEquals(50, layout.getLayoutParams().height);
		assertEquals(10, ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).topMargin);
		assertEquals(0, layout.getChildCount());

		// Once an ad is queued, showing it again (here at another position) reuses the single
		// layout; content still has one child, which now holds the ad view.
		FlurryAds.queueAd("space");
		assertTrue(call("showAd", "space", "BANNER_BOTTOM", 0).getAsBool());
		assertEquals(1, content.getChildCount());
		assertEquals(1, ((ViewGroup) content.getChildAt(0)).getChildCount());

		// Calls with no arguments are expected to return null rather than throw.
		assertNull(call("showAd"));
		assertNull(call("fetchAd"));
	}
}
