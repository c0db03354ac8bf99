/*
 * FRE entry point that passes the ad unit id from the first argument to the platform's
 * pollAppOpenAd, not to the preloader, and wraps the returned value in an FREObject. Exceptions go
 * to Errors.handleException, leaving null as the result.
 */
package com.elsarix.extension.adverts.functions.appopen.preloader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.utils.Errors;

public class PollAdFunction implements FREFunction
{

    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            AdvertsContext c = (AdvertsContext) context;

            String adUnitId = args[0].getAsString();

            result = FREObject.newObject( c.controller().platform().pollAppOpenAd( adUnitId ) );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
        return result;
    }


}
