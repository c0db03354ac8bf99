/*
 * Gives the extension a phone and email login controller. The extension context is held from
 * construction until dispose clears it. The only state is the response type that setup records.
 * Each login, logout and account-info call logs its arguments and returns false, so callers get no
 * success result from any of them.
 */
package com.elsarix.extension.facebookapi.controller.accountkit;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;

public class AccountKitController extends ActivityStateListener
{
    public static final String TAG = AccountKitController.class.getSimpleName();

    private static final int LOGIN_REQUEST_CODE = 53;

    //
    //	Data

    private IExtensionContext _extContext;


    //
    //	Construction

    public AccountKitController( IExtensionContext context )
    {
        _extContext = context;
    }


    public void dispose()
    {
        _extContext = null;
    }


    //
    //	Functionality
    //

    public boolean isSupported()
    {
        return true;
    }

    /**
     * Starts as "authorisationCode" and is replaced by whatever setup receives, including null.
     */
    private String _responseType = "authorisationCode";

    public boolean setup( final String responseType )
    {
        // A null response type is passed straight to the formatter, unlike the login methods,
        // which substitute the text "null".
        Logger.d(TAG, "setup( %s )", responseType);
        try
        {
            _responseType = responseType;
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return false;
    }

    public boolean loginWithPhone( final String phoneCountryCode, final String phoneNumber )
    {
        // Null arguments are written as the literal text "null" so the log line still shows both
        // positions.
        Logger.d(TAG, "loginWithPhone( %s, %s )", (phoneCountryCode==null) ? "null" : phoneCountryCode, (phoneNumber==null) ? "null" : phoneNumber);
        return false;
    }


    public boolean loginWithEmail( final String email )
    {
        Logger.d(TAG, "loginWithEmail( %s )", (email==null) ? "null" : email);
        return false;
    }


    public boolean logout()
    {
        Logger.d(TAG, "logout");
        return false;
    }


    public boolean getAccountInfo()
    {
        Logger.d(TAG, "getAccountInfo()");
        return false;
    }

}
