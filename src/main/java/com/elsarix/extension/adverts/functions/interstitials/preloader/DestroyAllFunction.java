/*
 * Native handler that clears every interstitial ad held by the preloader of the context's current
 * platform. It reads no arguments and returns null on every path.
 */
package com.elsarix.extension.adverts.functions.interstitials.preloader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.utils.Errors;

public class DestroyAllFunction
        implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            AdvertsContext extContext = (AdvertsContext) context;
            extContext.controller().platform().interstitialAdPreloader().destroyAll();
        }
        catch (Exception e)
        {
            // Any exception, including a failed cast of the context, goes to Errors and is
            // swallowed, so the caller gets null instead of an error.
            Errors.handleException(e);
        }
        return null;
    }

}
