/*
 * Answers a native-extension call with a boolean FREObject saying whether the context's controller
 * reports access. The arguments are ignored. An uninitialised context yields false without
 * touching the controller, and any exception goes to Errors.handleException.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class HasAccessFunction
implements FREFunction
{
    public static final String TAG = HasAccessFunction.class.getSimpleName();



    public HasAccessFunction()
    {
    }


    @Override
    public FREObject call( final FREContext context, final FREObject[] args )
    {
        FREObject returnValue = null;
        try
        {
            final CameraRollExtendedContext cameraRollExtendedContext = (CameraRollExtendedContext) context;
            // The initialised test comes first, so controller() is only reached once the context
            // has been set up.
            returnValue = FREObject.newObject( cameraRollExtendedContext.initialised ? cameraRollExtendedContext.controller().hasAccess() : false );
        }
        catch (final Exception e)
        {
            Errors.handleException( e );
        }
        // This is null when the cast or the call failed.
        return returnValue;
    }

}
