/*
 * Answers a native-extension call by asking the context's controller to request access and
 * returning its boolean result as an FREObject. The arguments are ignored. An uninitialised
 * context returns false without asking, and exceptions go to Errors.handleException.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class RequestAccessFunction
        implements FREFunction
{
    public static final String TAG = RequestAccessFunction.class.getSimpleName();



    public RequestAccessFunction()
    {
    }


    @Override
    public FREObject call( final FREContext context, final FREObject[] args )
    {
        FREObject returnValue = null;
        try
        {
            final CameraRollExtendedContext cameraRollExtendedContext = (CameraRollExtendedContext) context;
            returnValue = FREObject.newObject( cameraRollExtendedContext.initialised ? cameraRollExtendedContext.controller().requestAccess() : false );
        }
        catch (final Exception e)
        {
            Errors.handleException( e );
        }
        // A failed cast or controller call leaves returnValue null, so the caller gets null rather
        // than false.
        return returnValue;
    }

}
