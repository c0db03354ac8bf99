/*
 * FRE entry point returning, as an int FREObject, how many app open ads the preloader reports for
 * the ad unit id in the first argument. On any exception, such as a missing argument,
 * Errors.handleException is called and null returned.
 */
package com.elsarix.extension.adverts.functions.appopen.preloader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.utils.Errors;

public class GetNumAdsAvailableFunction implements FREFunction
{

    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            AdvertsContext c = (AdvertsContext) context;

            String adUnitId = args[0].getAsString();

            result = FREObject.newObject( c.controller().platform().appOpenAdPreloader().getNumAdsAvailable( adUnitId ) );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
        return result;
    }


}
