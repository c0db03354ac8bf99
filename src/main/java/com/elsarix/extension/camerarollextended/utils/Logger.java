/*
 * Debug logging for the CameraRollExtended classes; each record is tagged with
 * CameraRollExtendedExtension.ID before it reaches LogUtil.
 */
package com.elsarix.extension.camerarollextended.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.camerarollextended.CameraRollExtendedExtension;

public class Logger
{

    public static void d( String tag, String format, Object... args )
    {
        LogUtil.d( CameraRollExtendedExtension.ID, tag, format, args );
    }

}
