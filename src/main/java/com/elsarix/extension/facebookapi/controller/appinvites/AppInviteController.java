/*
 * Handles Facebook App Links for the extension and reports them as events through the extension
 * context. activateApp inspects the intent that launched the activity. fetchDeferredAppLink asks
 * the SDK asynchronously for link data left by an install, and both results are dispatched through
 * AppLinkEvent.formatForEvent. openReferer reads a referer URL from parameters shaped like that
 * link data and launches it. canShow and show return false without showing any invite.
 */
package com.elsarix.extension.facebookapi.controller.appinvites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import bolts.AppLinks;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.events.AppLinkEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.applinks.AppLinkData;
import com.facebook.share.model.AppInviteContent;

import org.json.JSONObject;

public class AppInviteController extends ActivityStateListener
{
    public static final String TAG = AppInviteController.class.getSimpleName();

    //
    //	Data

    private IExtensionContext _extContext;
    private CallbackManager _callbackManager;


    //
    //	Construction
    //

    public AppInviteController( IExtensionContext context, CallbackManager callbackManager )
    {
        _extContext = context;
        _callbackManager = callbackManager;
    }


    public void dispose()
    {
        _extContext = null;
        _callbackManager = null;
    }


    //
    //	Functionality
    //


    public void activateApp()
    {
        Logger.d( TAG, "activateApp()" );

        // Throwable is caught here, so any failure, including an Error, is only printed. In that
        // case no "facebookapi:applink" event is sent.
        try
        {

            Intent intent = _extContext.getActivity().getIntent();
            if (intent != null) {
                Logger.d(TAG, "extras: %s", DebugUtil.bundleToString( intent.getExtras() ));

                // The target URL and the raw app-link bundle are only logged. The event below is
                // built from the AppLinkData that is parsed from the same intent.
                Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent( _extContext.getActivity(), intent );
                if ( targetUrl != null )
                {
                    Logger.d(TAG, "App Link Target URL: %s", targetUrl.toString());
                }

                Bundle appLinkData = AppLinks.getAppLinkData( intent );
                Logger.d(TAG, "appLinkData: %s", DebugUtil.bundleToString( appLinkData ));

                final AppLinkData appLink = AppLinkData.createFromAlApplinkData( intent );
                // When the intent carries no app link, createFromAlApplinkData yields null and no
                // event is dispatched.
                if (appLink != null) {
                    _extContext.dispatchEvent( "facebookapi:applink", AppLinkEvent.formatForEvent(appLink) );
                }
            }
        }
        catch ( Throwable t )
        {
            t.printStackTrace();
        }

    }


    public boolean canShow()
    {
        Logger.d( TAG, "canShow()" );
        return false;
    }


    public boolean show( final AppInviteContent appLinkContent )
    {
        Logger.d( TAG, "show()" );
        return false;
    }

    /**
     * Attempts to find deferred app link data for an app which has not yet been opened (following an app install).
     * The result, possibly null, is dispatched with the "facebookapi:applink:fetch:complete" event.
     */
    public boolean fetchDeferredAppLink()
    {
        Logger.d(TAG, "fetchDeferredAppLink()");
        try
        {
            // The application context is used for the fetch because the callback can run after the
            // activity has gone. True only means the fetch was started, and the data arrives later
            // through the handler.
            AppLinkData.fetchDeferredAppLinkData(
                    _extContext.getActivity().getApplicationContext(),
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched( AppLinkData appLinkData )
                        {
                            Logger.d(TAG, "onDeferredAppLinkDataFetched( %s )", (appLinkData==null) ? "null" : appLinkData.getTargetUri().toString());
                            _extContext.dispatchEvent( "facebookapi:applink:fetch:complete", AppLinkEvent.formatForEvent(appLinkData));
                        }
                    });
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return false;
    }


    public boolean openReferer( JSONObject parameters )
    {
        Logger.d(TAG, "openReferer()");
        try
        {
            // Expects a shape such as {"referer_app_link":{"url":"..."}}. If either key is
            // missing, nothing is opened and false is returned. A null parameters object throws
            // inside the try, so that case also returns false.
            if ( parameters.has("referer_app_link") )
            {
                JSONObject refererApp = parameters.getJSONObject("referer_app_link");
                if ( refererApp.has("url") )
                {
                    String url = refererApp.getString("url");
                    // ACTION_VIEW lets Android choose whichever app handles the URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    _extContext.getActivity().startActivity(intent);
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return false;
    }
}
