/*
 * Native context of the CameraRollExtended extension. It maps hasAccess and requestAccess to their
 * functions and builds one CameraRollExtendedController on first use. It passes events to
 * ActionScript as status events and ignores any dispatch failure. dispose drops the controller,
 * and the next controller() call makes a new one.
 */
package com.elsarix.extension.camerarollextended;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.controller.CameraRollExtendedController;
import com.elsarix.extension.camerarollextended.functions.HasAccessFunction;
import com.elsarix.extension.camerarollextended.functions.RequestAccessFunction;

import java.util.HashMap;
import java.util.Map;

public class CameraRollExtendedContext extends FREContext implements IExtensionContext
{

    /**
     * The functions answer false until the context is initialised, which it is once constructed.
     */
    public boolean initialised = false;

    private CameraRollExtendedController _controller = null;

    public CameraRollExtendedContext()
    {
        // Set here, so every instance reports itself initialised as soon as it exists.
        initialised = true;
    }

    public CameraRollExtendedController controller()
    {
        if ( _controller == null )
        {
            _controller = new CameraRollExtendedController( this );
        }
        return _controller;
    }

    @Override
    public void dispatchEvent( String type, String data )
    {
        try
        {
            dispatchStatusEventAsync( type, data );
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void dispose()
    {
        _controller = null;
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map is built per call; the keys are the names ActionScript calls.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "hasAccess", new HasAccessFunction() );
        functions.put( "requestAccess", new RequestAccessFunction() );

        return functions;
    }

}
