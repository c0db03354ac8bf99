/*
 * Turns an ActionScript array into a Java String array of the same length, converting each element
 * with getAsString, which may throw.
 */
package com.elsarix.core.utils;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

public final class FREUtils
{

    /**
     * Element i is the string of element i of the array; an undefined element gives null.
     */
    public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws Exception
    {
        // getLength returns a long, which is narrowed to int here.
        String[] strings = new String[(int) array.getLength()];
        for ( int i = 0; i < strings.length; i++ )
        {
            FREObject item = array.getObjectAt( i );
            strings[i] = (item == null) ? null : item.getAsString();
        }
        return strings;
    }

}
