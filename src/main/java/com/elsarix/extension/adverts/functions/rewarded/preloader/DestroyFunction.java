/*
 * Native handler that destroys the rewarded video preloader's ads for one ad unit and wraps the
 * preloader's result for the caller. Any failure yields null instead.
 */
package com.elsarix.extension.adverts.functions.rewarded.preloader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.utils.Errors;

public class DestroyFunction
        implements FREFunction
{
    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            AdvertsContext extContext = (AdvertsContext) context;

            // args[0] must be the ad unit id. If args is empty, the index throws and control moves
            // to the catch block.
            String      adUnitId        = args[0].getAsString();
            return FREObject.newObject(extContext.controller().platform().rewardedVideoAdPreloader().destroy(adUnitId));
        }
        catch (Exception e)
        {
            // Errors handles the exception, and null is returned in place of the preloader's
            // result.
            Errors.handleException(e);
        }
        return null;
    }

}
