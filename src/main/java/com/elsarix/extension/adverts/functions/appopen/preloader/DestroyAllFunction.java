/*
 * FRE entry point that calls destroyAll on the app open preloader reached through the
 * AdvertsContext; any failure, including the context cast, goes to Errors.handleException, and the
 * function always returns null.
 */
package com.elsarix.extension.adverts.functions.appopen.preloader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.utils.Errors;

public class DestroyAllFunction implements FREFunction
{

    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            AdvertsContext c = (AdvertsContext) context;
            c.controller().platform().appOpenAdPreloader().destroyAll();
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
        return null;
    }


}
