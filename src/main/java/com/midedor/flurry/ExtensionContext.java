/*
 * Holds the state the Flurry functions share: the cookie and targeting-keyword maps they edit in
 * place, per-space show flags, and the size and offset set by initSize. getNewAdLayout uses that
 * geometry to add a RelativeLayout to the activity's content view and replaces any earlier one.
 * dispose removes it. getFunctions maps the ActionScript names to the function objects.
 */
package com.midedor.flurry;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.midedor.flurry.functions.analytics.AddTargetingKeywordFunction;
import com.midedor.flurry.functions.analytics.AddUserCookieFunction;
import com.midedor.flurry.functions.analytics.ClearCookieFunction;
import com.midedor.flurry.functions.analytics.ClearTargetingKeywordsFunction;
import com.midedor.flurry.functions.analytics.FetchAdFunction;
import com.midedor.flurry.functions.analytics.InitSizeFunction;
import com.midedor.flurry.functions.analytics.SetOrientationFunction;
import com.midedor.flurry.functions.analytics.SetTestModeFunction;
import com.midedor.flurry.functions.analytics.ShowAdFunction;

import java.util.HashMap;
import java.util.Map;

public class ExtensionContext extends FREContext {

	private final Map<String, String> userCookies = new HashMap<String, String>();
	/**
	 * Returned as is by getTargetingKeywords, so changes made by callers land in this map.
	 */
	private final Map<String, String> targetingKeywords = new HashMap<String, String>();
	/** Whether an ad was asked to show, per ad space. */
	final Map<String, Boolean> spaceStatus = new HashMap<String, Boolean>();

	// From initSize; the ad layout fills the screen until then.
	private int width = ViewGroup.LayoutParams.MATCH_PARENT;
	private int height = ViewGroup.LayoutParams.MATCH_PARENT;
	/**
	 * Margins in pixels; they stay 0 until initSize, so the layout starts at the content view's
	 * top-left corner.
	 */
	private int offsetTop;
	private int offsetLeft;

	private RelativeLayout adLayout;

	/** The kept cookies; the functions change this map itself. */
	public Map<String, String> getUserCookies() {
		return userCookies;
	}

	public Map<String, String> getTargetingKeywords() {
		return targetingKeywords;
	}

	/** Size and position, in pixels, of the layout ads are shown in; the dpi is not needed for that. */
	public void initSize(int width, int height, int offsetTop, int offsetLeft, double dpi) {
		// Takes effect only at the next getNewAdLayout; a layout already on screen keeps its old
		// size.
		this.width = width;
		this.height = height;
		this.offsetTop = offsetTop;
		this.offsetLeft = offsetLeft;
	}

	public void setStatusForSpace(boolean showing, String adSpace) {
		// Overwrites any earlier flag for the same space.
		spaceStatus.put(adSpace, showing);
	}

	/** A fresh layout on the activity's content view, in place of the last one. */
	public RelativeLayout getNewAdLayout() {
		// Removing first keeps at most one ad layout attached at a time.
		removeAdLayout();
		Activity activity = getActivity();
		adLayout = new RelativeLayout(activity);
		// The size is MATCH_PARENT on both sides until initSize runs, and the offsets become the
		// top and left margins.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
		params.topMargin = offsetTop;
		params.leftMargin = offsetLeft;
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(adLayout, params);
		return adLayout;
	}

	private void removeAdLayout() {
		// The parent check skips a layout that is already detached; either way the reference is
		// dropped.
		if (adLayout != null && adLayout.getParent() != null) {
			((ViewGroup) adLayout.getParent()).removeView(adLayout);
		}
		adLayout = null;
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Each call builds a new map and new function objects.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("addTargetingKeyword", new AddTargetingKeywordFunction());
		functions.put("addUserCookie", new AddUserCookieFunction());
		functions.put("clearCookie", new ClearCookieFunction());
		functions.put("clearTargetingKeywords", new ClearTargetingKeywordsFunction());
		functions.put("fetchAd", new FetchAdFunction());
		functions.put("initSize", new InitSizeFunction());
		functions.put("setOrientation", new SetOrientationFunction());
		functions.put("setTestMode", new SetTestModeFunction());
		functions.put("showAd", new ShowAdFunction());
		return functions;
	}

	@Override
	public void dispose() {
		// Detaches the ad layout so it does not stay on the activity after the context is
		// disposed.
		removeAdLayout();
	}
}
