/*
 * FRE entry point that reads the ad unit id from the first argument and returns the app open
 * preloader's destroy result as a boolean FREObject. A missing or non-string argument, or any
 * other exception, goes to Errors.handleException and yields null.
 */
package com.elsarix.extension.adverts.functions.appopen.preloader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.utils.Errors;

public class DestroyFunction implements FREFunction
{

    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            AdvertsContext c = (AdvertsContext) context;

            String adUnitId = args[0].getAsString();

            result = FREObject.newObject( c.controller().platform().appOpenAdPreloader().destroy( adUnitId ) );
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
        return result;
    }


}
