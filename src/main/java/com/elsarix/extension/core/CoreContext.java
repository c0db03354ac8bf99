/*
 * Native context of the Core extension, which carries the log records of all extensions to
 * ActionScript. Construction registers it with LogUtil and dispose removes it, so a context
 * receives records only between the two. Its functions read and set the log level and write log
 * records from ActionScript.
 */
package com.elsarix.extension.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.core.functions.GetLogLevelFunction;
import com.elsarix.extension.core.functions.LogFunction;
import com.elsarix.extension.core.functions.SetLogLevelFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered as log handler under Core.ID, which LogUtil treats as every id, so the log records
 * and errors of every extension reach the ActionScript side through this context.
 */
public class CoreContext extends FREContext implements IExtensionContext
{

    public CoreContext()
    {
        LogUtil.addLogHandler( Core.ID, this );
    }

    @Override
    public void dispatchEvent( String type, String data )
    {
        try
        {
            // Exceptions are swallowed, so a failed dispatch never propagates to whoever sent the
            // record.
            dispatchStatusEventAsync( type, data );
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void dispose()
    {
        LogUtil.removeLogHandler( this );
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map is built per call; the keys are the names ActionScript calls.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "getLogLevel", new GetLogLevelFunction() );
        functions.put( "log", new LogFunction() );
        functions.put( "setLogLevel", new SetLogLevelFunction() );

        return functions;
    }

}
