/*
 * Native handler that asks the interstitial preloader whether an ad is ready for one ad unit and
 * returns the answer. If anything fails, it returns null.
 */
package com.elsarix.extension.adverts.functions.interstitials.preloader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.utils.Errors;

public class IsAdAvailableFunction
        implements FREFunction
{
    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            AdvertsContext extContext = (AdvertsContext) context;

            // args[0] must be the ad unit id. A missing argument throws here, and the caller then
            // receives null.
            String      adUnitId        = args[0].getAsString();
            // The answer comes straight from the platform preloader. This wrapper does not cache
            // it.
            return FREObject.newObject(extContext.controller().platform().interstitialAdPreloader().isAdAvailable(adUnitId));
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return null;
    }

}
