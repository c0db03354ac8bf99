/*
 * Debug logging for the Apple sign-in classes; every record is tagged with AppleSignInExtension.ID
 * before it is handed to LogUtil.
 */
package com.elsarix.extension.applesignin.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.applesignin.AppleSignInExtension;

public class Logger
{

    public static void d( String tag, String format, Object... args )
    {
        LogUtil.d( AppleSignInExtension.ID, tag, format, args );
    }

}
