/*
 * Reads and changes the status bar of the activity that the extension context reports. Every
 * method first checks for an activity and returns a neutral value (0 or false) when there is none,
 * so callers can tell a skipped change from a done one.
 */
package com.elsarix.extension.application.controller;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Acts on the window of the context's activity, on the calling (main) thread.
 */
public class ApplicationController
{

    private IExtensionContext _extContext;

    public ApplicationController( IExtensionContext extContext )
    {
        _extContext = extContext;
    }

    /**
     * The status bar height in pixels; 0 without an activity or the framework dimension.
     */
    public int getStatusBarHeight()
    {
        Activity activity = _extContext.getActivity();
        if ( activity == null )
        {
            return 0;
        }
        // Looks the height up by name among the framework's own resources; getIdentifier returns 0
        // for an unknown name, which the next line turns into 0.
        int id = activity.getResources().getIdentifier( "status_bar_height", "dimen", "android" );
        return (id > 0) ? activity.getResources().getDimensionPixelSize( id ) : 0;
    }

    /**
     * colour is opaque 0xFFRRGGBB; alpha (0 to 1) replaces its top byte.
     */
    public boolean setStatusBarColour( int colour, double alpha )
    {
        Activity activity = _extContext.getActivity();
        if ( activity == null )
        {
            return false;
        }
        Window window = activity.getWindow();
        // Translucent status is cleared and system bar backgrounds are drawn by the window,
        // otherwise the colour set below is not shown.
        window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
        // Example: colour 0xFF336699 with alpha 0.5 rounds to 128, giving 0x80336699; the mask
        // always drops the colour's own top byte.
        window.setStatusBarColor( ((int) Math.round( alpha * 255 ) << 24) | (colour & 0xFFFFFF) );
        return true;
    }

    /**
     * 0 gives light status bar icons, 1 dark ones; any other style is refused.
     */
    public boolean setStatusBarStyle( int style )
    {
        Activity activity = _extContext.getActivity();
        if ( activity == null || (style != 0 && style != 1) )
        {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is set or cleared; the other visibility flags already on
        // the view are kept.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility( (style == 1)
                ? (flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                : (flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) );
        return true;
    }

}
