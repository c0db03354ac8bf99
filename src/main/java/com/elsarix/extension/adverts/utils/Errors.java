/*
 * Passes an exception to LogUtil with the Adverts id and context; the context is null once the
 * extension is disposed.
 */
package com.elsarix.extension.adverts.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.adverts.Adverts;

public class Errors
{

    public static void handleException( Exception e )
    {
        LogUtil.handleError( Adverts.ID, Adverts.context, e );
    }

}
