/*
 * Checks and requests the media read permissions through the context's activity. permissions()
 * picks the set by SDK level. hasAccess needs every permission in the set granted. requestAccess
 * asks for the whole set only when any one of them is missing.
 */
package com.elsarix.extension.camerarollextended.controller;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Access to the device's photos and videos: the media read permission(s) of the SDK level.
 */
public class CameraRollExtendedController
{
    /**
     * A fixed, non-negative request code sent with the permission request.
     */
    private static final int REQUEST_CODE = 0x4352;

    private IExtensionContext _extContext;

    public CameraRollExtendedController( IExtensionContext extContext )
    {
        _extContext = extContext;
    }

    private static String[] permissions()
    {
        // From Android 13 (TIRAMISU) on, images and videos have separate permissions, and both are
        // needed here; older levels use READ_EXTERNAL_STORAGE alone.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ? new String[] { Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO }
                : new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
    }

    public boolean hasAccess()
    {
        Activity activity = _extContext.getActivity();
        for ( String permission : permissions() )
        {
            // One denied permission is enough to answer false; for example, images granted but
            // video denied gives false.
            if ( activity.checkSelfPermission( permission ) != PackageManager.PERMISSION_GRANTED )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * True when access is already held; otherwise asks the user and returns false (hasAccess
     * tells the answer afterwards).
     */
    public boolean requestAccess()
    {
        if ( hasAccess() )
        {
            return true;
        }
        _extContext.getActivity().requestPermissions( permissions(), REQUEST_CODE );
        return false;
    }

}
