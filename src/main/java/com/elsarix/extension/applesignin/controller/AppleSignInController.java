/*
 * Starts a Sign in with Apple flow in a web dialog and reports the result as extension events.
 * loginWithAppleId creates one AppleSignInWebView at a time, gives it the listener below, and
 * passes the hashed nonce into the login URL while the raw nonce stays in _rawNonce. The listener
 * dispatches a success or error event, then dismisses the view and clears the field, which is what
 * allows the next login. A call made while a view exists gets error code 1 instead.
 */
package com.elsarix.extension.applesignin.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.applesignin.controller.webview.AppleSignInWebView;
import com.elsarix.extension.applesignin.controller.webview.AppleSignInWebViewListener;
import com.elsarix.extension.applesignin.events.AppleSignInErrorEvent;
import com.elsarix.extension.applesignin.events.AppleSignInEvent;
import com.elsarix.extension.applesignin.utils.Logger;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

@SuppressWarnings({"SpellCheckingInspection", "FieldCanBeLocal"})
public class AppleSignInController extends ActivityStateListener
{
    public static final String TAG = "AppleSignInController";

    ///////////////////////////////////////////////////////////
    //
    // Construction
    //
    ///////////////////////////////////////////////////////////
    public AppleSignInController( IExtensionContext extContext )
    {
        _extContext = extContext;
    }

    public void dispose( )
    {
    }


    public boolean isSupported( )
    {
        return true;
    }

    ///////////////////////////////////////////////////////////
    //
    // DATA
    //
    ///////////////////////////////////////////////////////////

    private IExtensionContext           _extContext;
    private AppleSignInWebView          _appleSignInView;
    // Plain nonce from the latest generateNonce call; the success event carries it with the
    // credential so it can be matched against the hashed value sent in the login request.
    private String                      _rawNonce;
    private AppleSignInOptions          _options;

    // Each callback clears _appleSignInView after dismissing it, so loginWithAppleId's null check
    // passes only once the previous attempt has ended; the error codes used are 2 for a failed
    // login and -1 for cancellation.
    private AppleSignInWebViewListener  _listener = new AppleSignInWebViewListener()
    {
        @Override
        public void onComplete( AppleIDCredential credential )
        {
            _extContext.dispatchEvent(
                    "applesignin:success",
                    AppleSignInEvent.formatForEvent( credential, _rawNonce ) );

            _appleSignInView.dismiss();
            _appleSignInView = null;
        }

        @Override
        public void onError()
        {
            _extContext.dispatchEvent(
                    "applesignin:error",
                    AppleSignInErrorEvent.formatForErrorEvent( "", "Login failed", 2 ) );

            _appleSignInView.dismiss();
            _appleSignInView = null;
        }

        @Override
        public void onCancelled()
        {
            _extContext.dispatchEvent(
                    "applesignin:error",
                    AppleSignInErrorEvent.formatForErrorEvent( "", "User cancelled", -1 ) );

            _appleSignInView.dismiss();
            _appleSignInView = null;
        }
    };



    ///////////////////////////////////////////////////////////
    //
    // API
    //
    ///////////////////////////////////////////////////////////


    public void loginWithAppleId( AppleSignInOptions options )
    {
        Logger.d( TAG, "loginWithAppleId( %s )", options.toString() );
        // Only one login may be active; a second call while the dialog is open leaves the first
        // untouched and reports error code 1.
        if ( _appleSignInView == null )
        {
            _options = options;

            _appleSignInView = new AppleSignInWebView( _extContext.getActivity(), options );
            _appleSignInView.setListener( _listener );
            _appleSignInView.launch( generateNonce( 32 ) );
        }
        else
        {
            _extContext.dispatchEvent(
                    "applesignin:error",
                    AppleSignInErrorEvent.formatForErrorEvent( "", "login in progress", 1 ) );
        }
    }


    // Stores a random raw nonce and returns its SHA-256 hex digest (or the raw nonce if hashing fails)
    private String generateNonce( int wishNonceLength )
    {
        String NONCE_POSSIBLE_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVXYZabcdefghijklmnopqrstuvwxyz-._";
        _rawNonce = "";
        SecureRandom random = new SecureRandom();
        StringBuilder text = new StringBuilder();
        // Each pass draws one character uniformly from the set with SecureRandom, so a wished
        // length of 32 gives exactly 32 characters.
        while ((text.length()) < wishNonceLength)
        {
            text.append( NONCE_POSSIBLE_CHARS.charAt( random.nextInt( NONCE_POSSIBLE_CHARS.length() ) ) );
        }
        _rawNonce = text.toString();
        try
        {
            MessageDigest digest    = MessageDigest.getInstance( "SHA-256" );
            byte[] hash             = digest.digest( _rawNonce.getBytes( Charset.forName( "UTF-8" ) ) );
            return bytesToHex( hash );
        }
        catch (Exception ex)
        {
            return _rawNonce;
        }
    }

    private static String bytesToHex( byte[] bytes )
    {
        // The mask 0xff turns a signed byte into 0 to 255 before formatting, so -1 becomes "ff".
        // Single-digit results get a leading zero, so 10 gives "0a", and a 32-byte SHA-256 hash
        // always yields 64 characters.
        StringBuilder hexString = new StringBuilder( 2 * bytes.length );
        for (int i = 0; i < bytes.length; i++)
        {
            String hex = Integer.toHexString( 0xff & bytes[i]);
            if (hex.length() == 1) hexString.append( '0' );
            hexString.append( hex );
        }
        return hexString.toString();
    }

    // Always answers with an error event of code -1; no credential lookup happens.
    public void getCredentialStateForUser( final String userID )
    {
        Logger.d( TAG, "getCredentialStateForUser( %s )", userID );
        _extContext.dispatchEvent(
                "applesignin:getcredential:error",
                AppleSignInErrorEvent.formatForErrorEvent( "", "Not supported on Android", -1 ) );
    }

    public void addEventListener( final String type )
    {
        Logger.d( TAG, "addEventListener( %s )", type );
    }

}
