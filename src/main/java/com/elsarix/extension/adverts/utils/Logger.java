/*
 * Hands a tag, a format and its arguments to LogUtil.d under the Adverts id.
 */
package com.elsarix.extension.adverts.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.adverts.Adverts;

public class Logger
{

    public static void d( String tag, String format, Object... args )
    {
        LogUtil.d( Adverts.ID, tag, format, args );
    }

}
