/*
 * Routes exceptions of the Application extension to LogUtil.handleError under
 * ApplicationExtension.ID. The one-argument form reports to the extension's static context; the
 * two-argument form reports to the context the function was called with.
 */
package com.elsarix.extension.application.utils;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.application.ApplicationExtension;

public class Errors
{

    public static void handleException( Throwable e )
    {
        LogUtil.handleError( ApplicationExtension.ID, ApplicationExtension.context, e );
    }

    /**
     * Reports to the given context when it can take events, else only to the log handlers.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        LogUtil.handleError( ApplicationExtension.ID,
                (context instanceof IExtensionContext) ? (IExtensionContext) context : null, e );
    }

}
