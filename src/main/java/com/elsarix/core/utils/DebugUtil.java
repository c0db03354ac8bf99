/*
 * Formats a Bundle as text and recurses into nested bundles; other values go through
 * StringBuilder.append, so they print as their toString or as "null".
 */
package com.elsarix.core.utils;

import android.os.Bundle;

public final class DebugUtil
{

    /**
     * For log lines: "{key=value, ...}", nested bundles the same way, and "null" for a null bundle.
     */
    public static String bundleToString( Bundle bundle )
    {
        if ( bundle == null )
        {
            return "null";
        }
        StringBuilder s = new StringBuilder( "{" );
        for ( String key : bundle.keySet() )
        {
            Object value = bundle.get( key );
            // A length above 1 means an entry already follows "{", so ", " goes before every entry
            // but the first: a=1 and b holding c=2 give "{a=1, b={c=2}}".
            if ( s.length() > 1 )
            {
                s.append( ", " );
            }
            s.append( key ).append( "=" ).append( (value instanceof Bundle) ? bundleToString( (Bundle) value ) : value );
        }
        return s.append( "}" ).toString();
    }

}
