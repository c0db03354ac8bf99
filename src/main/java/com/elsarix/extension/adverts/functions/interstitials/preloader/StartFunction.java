package com.elsarix.extension.adverts.functions.interstitials.preloader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.controller.preload.PreloadConfig;
import com.elsarix.extension.adverts.utils.Errors;

public class StartFunction
        implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            AdvertsContext extContext = (AdvertsContext) context;

            // args[0] must be a JSON string. PreloadConfig reports a parse failure itself, and start
            // then runs with a null adUnitId.
            PreloadConfig config = PreloadConfig.fromJSONString( args[0].getAsString() );
            return FREObject.newObject(extContext.controller().platform().interstitialAdPreloader().start( config ) );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return null;
    }

}
