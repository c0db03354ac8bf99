/*
 * Native context of the Application extension. It maps the four ActionScript function names to
 * their FREFunction objects and creates an ApplicationController for itself on first use. It sends
 * events back to ActionScript as status events. dispose drops the controller, so a later
 * controller() call builds a fresh one.
 */
package com.elsarix.extension.application;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.application.controller.ApplicationController;
import com.elsarix.extension.application.functions.GetStatusBarHeightFunction;
import com.elsarix.extension.application.functions.SetAutoStartFunction;
import com.elsarix.extension.application.functions.SetStatusBarColourFunction;
import com.elsarix.extension.application.functions.SetStatusBarStyleFunction;

import java.util.HashMap;
import java.util.Map;

public class ApplicationContext extends FREContext implements IExtensionContext
{
    /**
     * The developer-key flag every function checks. This extension has no function that sets it.
     */
    public boolean v = false;

    private ApplicationController _controller = null;

    /**
     * Created lazily with this context passed as its IExtensionContext, so the controller reaches
     * the activity through it.
     */
    public ApplicationController controller()
    {
        if ( _controller == null )
        {
            _controller = new ApplicationController( this );
        }
        return _controller;
    }

    @Override
    public void dispatchEvent( String type, String code )
    {
        try
        {
            // Any exception from the dispatch is swallowed, so a failed event never propagates to
            // the caller.
            dispatchStatusEventAsync( type, code );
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
        // A new map is built on every call; the keys are the names the ActionScript side calls.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "getStatusBarHeight", new GetStatusBarHeightFunction() );
        functions.put( "setAutoStart", new SetAutoStartFunction() );
        functions.put( "setStatusBarColour", new SetStatusBarColourFunction() );
        functions.put( "setStatusBarStyle", new SetStatusBarStyleFunction() );

        return functions;
    }

}
