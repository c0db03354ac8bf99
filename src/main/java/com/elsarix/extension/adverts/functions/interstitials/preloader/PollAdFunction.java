/*
 * Native handler that takes one preloaded interstitial for an ad unit from the platform and
 * returns it wrapped for the caller. If anything fails, it returns null.
 */
package com.elsarix.extension.adverts.functions.interstitials.preloader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.utils.Errors;

public class PollAdFunction
        implements FREFunction
{
    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            AdvertsContext extContext = (AdvertsContext) context;

            // args[0] must be the ad unit id. A missing argument throws and ends in the catch
            // block.
            String adUnitId        = args[0].getAsString();
            // The poll goes through the platform's own pollInterstitialAd method, not through the
            // interstitialAdPreloader object that the sibling handlers use.
            return FREObject.newObject(extContext.controller().platform().pollInterstitialAd(adUnitId));
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return null;
    }

}
