/*
 * Forwards debug messages to LogUtil.d under the Facebook extension's ID, passing the tag, format
 * and arguments unchanged.
 */
package com.elsarix.extension.facebookapi.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;

public class Logger
{

    public static void d( String tag, String format, Object... args )
    {
        LogUtil.d( FacebookAPIExtension.ID, tag, format, args );
    }

}
