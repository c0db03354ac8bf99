/*
 * Requests a Flurry ad for the named ad space and returns the boolean from FlurryAds.getAd as an
 * FREObject. The size in the second argument and the timeout in the third fall back to FULLSCREEN
 * and 0 when unreadable. Before the request, the context marks the space with status true and
 * supplies a new RelativeLayout for the ad.
 */
package com.midedor.flurry.functions.analytics;

import android.annotation.SuppressLint;
import android.util.Log;
import android.widget.RelativeLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAds;
import com.midedor.flurry.Extension;
import com.midedor.flurry.ExtensionContext;

public class ShowAdFunction implements FREFunction {
    private static String TAG = "Flurry - ShowAdFunction";

    @SuppressLint("NewApi")
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d(Extension.TAG, "ShowAdFunction");
        String adSpace;
        FREObject fre_isFetched;


        try {
            adSpace = args[0].getAsString();


        } catch (Exception e) {
            e.printStackTrace();
            // The ad space name is required, so an unreadable first argument returns null before
            // the context is touched.
            return null;
        }

        FlurryAdSize adSize;
        try {
            String sizeString = args[1].getAsString();
            // equals is called on the literal, so a null string does not throw. Any value other
            // than the two banner names selects FULLSCREEN.
            if ("BANNER_TOP".equals(sizeString)) {
                adSize = FlurryAdSize.BANNER_TOP;
            } else if ("BANNER_BOTTOM".equals(sizeString)) {
                adSize = FlurryAdSize.BANNER_BOTTOM;

            } else {
                adSize = FlurryAdSize.FULLSCREEN;

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Couldn't retrieve ad size. Defaulting to fullscreen.");
            adSize = FlurryAdSize.FULLSCREEN;
        }

        long asyncTimeout;
        try {
            asyncTimeout = args[2].getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Couldn't retrieve ad timout. Defaulting to 0 (asynchronous).");
            asyncTimeout = 0;
        }

        ((ExtensionContext) context).setStatusForSpace(true, adSpace);


        RelativeLayout adLayout = ((ExtensionContext) context).getNewAdLayout();


        Boolean isFetched = FlurryAds.getAd(context.getActivity(), adSpace, adLayout, adSize, asyncTimeout);


        try {
            fre_isFetched = FREObject.newObject(isFetched);
        } catch (FREWrongThreadException e) {

            Log.d(TAG, e.getLocalizedMessage());

            // If wrapping fails on the wrong thread, the caller receives null instead of the fetch
            // result.
            fre_isFetched = null;


        }


        return fre_isFetched;


    }

}
