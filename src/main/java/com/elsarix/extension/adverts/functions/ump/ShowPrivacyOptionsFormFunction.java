/*
 * Native handler that asks the platform's UMP component to show the privacy options form and
 * returns its result. When the context has UMP switched off, it returns false. It returns null
 * only after an exception.
 */
package com.elsarix.extension.adverts.functions.ump;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.adverts.AdvertsContext;
import com.elsarix.extension.adverts.utils.Errors;

public class ShowPrivacyOptionsFormFunction
        implements FREFunction
{
    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            AdvertsContext extContext = (AdvertsContext) context;

            // The umpEnabled flag on the context gates the call, so with UMP off the platform's
            // ump() is never touched.
            if (extContext.umpEnabled)
            {
                return FREObject.newObject(extContext.controller().platform().ump().showPrivacyOptionsForm());
            }
            else
            {
                // False here means UMP is disabled. It is not a result reported by the form.
                return FREObject.newObject(false);
            }
        }
        catch (Exception e)
        {
            // Errors handles the exception, and null reaches the caller. This is distinct from the
            // false returned when UMP is off.
            Errors.handleException(e);
        }
        return null;
    }
}
