/*
 * Reports exceptions of the CameraRollExtended extension to LogUtil.handleError under its ID, with
 * the extension's current static context.
 */
package com.elsarix.extension.camerarollextended.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.camerarollextended.CameraRollExtendedExtension;

public class Errors
{

    public static void handleException( Exception e )
    {
        LogUtil.handleError( CameraRollExtendedExtension.ID, CameraRollExtendedExtension.context, e );
    }

}
