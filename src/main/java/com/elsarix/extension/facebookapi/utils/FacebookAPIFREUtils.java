/*
 * Static helper that probes ActionScript objects from Java; a read that throws counts the same as
 * a missing property.
 */
package com.elsarix.extension.facebookapi.utils;

import com.adobe.fre.FREObject;

public class FacebookAPIFREUtils
{

    /**
     * Whether the ActionScript object has a value under this name: false when reading it gives
     * undefined (null) or fails.
     */
    public static boolean hasOwnProperty( FREObject object, String name )
    {
        try
        {
            return object.getProperty( name ) != null;
        }
        catch (Exception e)
        {
            // Any failure of getProperty ends here as false, and so does a null object, through
            // the NullPointerException.
            return false;
        }
    }

}
