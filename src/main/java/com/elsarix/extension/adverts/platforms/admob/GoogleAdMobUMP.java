/*
 * Shows the privacy options form through UMP for the context's current activity. The return value
 * tells only whether the call was made. The form's outcome arrives later in the listener, where an
 * error is logged and nothing is sent to ActionScript. Failures while asking go to Errors.
 */
package com.elsarix.extension.adverts.platforms.admob;

import android.app.Activity;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.adverts.utils.Errors;
import com.elsarix.extension.adverts.utils.Logger;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Google's User Messaging Platform: the privacy options form.
 */
public class GoogleAdMobUMP
{
    public static final String TAG = "GoogleAdMobUMP";

    private IExtensionContext _extContext;

    public GoogleAdMobUMP( IExtensionContext extContext )
    {
        _extContext = extContext;
    }

    /**
     * True when the request for the form was handed to UMP; false without an activity.
     */
    public boolean showPrivacyOptionsForm()
    {
        try
        {
            Activity activity = _extContext.getActivity();
            // Without an activity, UMP is not called at all.
            if ( activity == null )
            {
                return false;
            }
            UserMessagingPlatform.showPrivacyOptionsForm( activity, new ConsentForm.OnConsentFormDismissedListener()
            {
                @Override
                public void onConsentFormDismissed( FormError formError )
                {
                    if ( formError != null )
                    {
                        Logger.d( TAG, "showPrivacyOptionsForm: %s", formError.getMessage() );
                    }
                }
            } );
            // Returned at once, before the form is shown or dismissed.
            return true;
        }
        catch ( Exception e )
        {
            // Reported through Adverts.context, after which the method falls through to false.
            Errors.handleException( e );
        }
        return false;
    }

}
