/*
 * Forwards privacy choices, consent and do-not-track, to the MBridge SDK singleton, passing the
 * activity taken from the extension context given at construction. The context must be non-null
 * and able to return an activity whenever a setter runs, since neither setter checks it.
 * isSupported and version return fixed values, and dispose has nothing to release.
 */
package com.elsarix.extension.admob.mintegral.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.admob.mintegral.utils.Logger;
import com.mbridge.msdk.out.MBridgeSDKFactory;

/**
 * This is the main class through which the Mintegral SDK is
 * controlled for Android.
 *
 *
 */
public class MintegralController extends ActivityStateListener
{
    public static final String TAG                = "MintegralController";

    ////////////////////////////////////////////////////////////////////////////
    ///
    ///  VARIABLES
    ///
    ////////////////////////////////////////////////////////////////////////////

    private IActivityResultExtensionContext     _extContext;



    ////////////////////////////////////////////////////////////////////////////
    ///
    ///  PUBLIC API
    ///
    ////////////////////////////////////////////////////////////////////////////


    public boolean isSupported()
    {
        return true;
    }


    public String version()
    {
        return "16.9.91";
    }



    /**
     * Creates the controller for the given extension context.
     */
    public MintegralController( IActivityResultExtensionContext context )
    {
        super();
        // Kept for the activity lookups in both setters; nothing else reads it here.
        _extContext = context;
    }


    public void dispose()
    {
    }


    ////////////////////////////////////////////////////////////////////////////
    ///
    ///  BEHAVIOUR API
    ///
    ////////////////////////////////////////////////////////////////////////////



    /**
     * setConsentStatus
     *
     * @param isConsent
     */
    public void setConsentStatus( final boolean isConsent )
    {
        Logger.d( TAG, "setConsentStatus( %b )", isConsent );
        // The SDK call takes an int here, so true maps to 1 and false to 0.
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus( _extContext.getActivity(), isConsent ? 1 : 0 );
    }


    /**
     * setDoNotTrackStatus
     *
     * @param status
     */
    public void setDoNotTrackStatus( final boolean status )
    {
        Logger.d( TAG, "setDoNotTrackStatus( %b )", status );
        // Unlike consent, do-not-track is passed to the SDK as the boolean itself.
        MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus( _extContext.getActivity(), status );
    }




    ////////////////////////////////////////////////////////////////////////////
    ///
    ///  INTERNAL
    ///
    ////////////////////////////////////////////////////////////////////////////


}
