/*
 * Passes every caught exception to the shared LogUtil error handler, tagged with the Facebook
 * extension's ID and context.
 */
package com.elsarix.extension.facebookapi.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;

public class Errors
{

    public static void handleException( Exception e )
    {
        LogUtil.handleError( FacebookAPIExtension.ID, FacebookAPIExtension.context, e );
    }

}
