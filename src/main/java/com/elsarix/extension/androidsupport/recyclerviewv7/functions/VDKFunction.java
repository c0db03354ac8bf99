/*
 * Passes an ActionScript string and integer to VDK.v, writes the resulting boolean into the
 * RecyclerViewV7Context's v field and returns the same value, wrapped as an FREObject, to
 * ActionScript.
 */
package com.elsarix.extension.androidsupport.recyclerviewv7.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.VDK;
import com.elsarix.extension.androidsupport.recyclerviewv7.RecyclerViewV7Context;

public class VDKFunction implements FREFunction 
{
    
    @Override
    public FREObject call(FREContext context, FREObject[] args) 
    {
        // The false default is what gets stored and returned when reading either argument or
        // calling VDK.v throws.
        Boolean v = false;
        
        try 
        {
            String exceptions = args[0].getAsString();
            int build = args[1].getAsInt();
            v = VDK.v(context.getActivity(), exceptions, build);
        }
        catch (Exception e) 
        {
        }
        finally 
        {
        	((RecyclerViewV7Context)context).v = v;
        }
        
        try
        {
            return FREObject.newObject(v.booleanValue());
        }
        catch (Exception e)
        {
            // A failure to build the return object yields null for the caller.
            return null;
        }
    }
    
}
