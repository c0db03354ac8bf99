/*
 * Shows the Apple authorization page in a WebView inside a dialog and watches its navigations for
 * the redirect URL. The listener given to setListener receives cancellation, errors and the
 * finished credential. When the page navigates to a URL starting with the configured redirect,
 * handleUrl builds a credential from its query parameters. It then either reports the credential
 * directly or hands it to AppleAccessTokenTask for the token exchange. dismiss tears down the
 * dialog and WebView and may be called more than once.
 */
package com.elsarix.extension.applesignin.controller.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsarix.extension.applesignin.controller.AppleIDCredential;
import com.elsarix.extension.applesignin.controller.AppleSignInOptions;
import com.elsarix.extension.applesignin.utils.Logger;

public class AppleSignInWebView extends WebViewClient
{
    public static final String TAG = "AppleSignInWebView";

    ////////////////////////////////////////////////////////////////////////////
    //
    // INITIALISATION
    //
    ////////////////////////////////////////////////////////////////////////////

    public AppleSignInWebView( Activity activity, AppleSignInOptions options )
    {
        _activity = activity;
        _options = options;
    }

    public void setListener( AppleSignInWebViewListener listener )
    {
        _listener = listener;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // METHODS
    //
    ////////////////////////////////////////////////////////////////////////////

    public void launch( String nonce )
    {
        Logger.d( TAG, "launch()" );
        // The nonce argument is sent as given; the controller passes the SHA-256 hex of its raw
        // nonce here.
        Uri baseUrl = Uri.parse( "https://appleid.apple.com/auth/authorize" );
        Uri.Builder builder = baseUrl.buildUpon()
                .appendQueryParameter( "response_type", "code" )
                .appendQueryParameter( "v", "1.1.6" )
                .appendQueryParameter( "response_mode", "form_post" )
                .appendQueryParameter( "client_id", _options.clientId )
                .appendQueryParameter( "redirect_uri", _options.redirectUrl )
                .appendQueryParameter( "scope", _options.scopesToUrlVariables() )
                .appendQueryParameter( "state", _options.state )
                .appendQueryParameter( "nonce", nonce );
        Uri uri = builder.build();
        String appleAuthUrlFull = uri.toString();
        Logger.d( TAG, "launch(): appleAuthURLFull=%s", appleAuthUrlFull );

        _webView = new WebView( _activity );
        _webView.setVerticalScrollBarEnabled( false );
        _webView.setHorizontalScrollBarEnabled( false );
        // Registering this object as the client routes navigations through
        // shouldOverrideUrlLoading, which is how the redirect is caught.
        _webView.setWebViewClient( this );
        _webView.getSettings().setJavaScriptEnabled( true );
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically( true );
        _webView.loadUrl( appleAuthUrlFull );

        _dialog = new Dialog( _activity );
        _dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        _dialog.setContentView( _webView );
        // Not cancelable, so touches outside the dialog do not close it; the key listener below
        // decides what the back key does.
        _dialog.setCancelable( false );
        _dialog.show();

        // The WebView takes 90 percent of the activity's visible frame, rounded down, so a 1080 by
        // 2000 frame gives 972 by 1800. Any failure, such as missing layout params, leaves the
        // default size.
        try
        {
            Rect displayRectangle = new Rect();
            Window window = _activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame( displayRectangle );
            ViewGroup.LayoutParams layoutParams = _webView.getLayoutParams();
            layoutParams.width = (int)(Math.floor( displayRectangle.width() * 0.9 ));
            layoutParams.height = (int)(Math.floor( displayRectangle.height() * 0.9 ));
            _webView.setLayoutParams( layoutParams );
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        _dialog.setOnKeyListener( new Dialog.OnKeyListener()
        {
            @Override
            public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
            {
                // Only the back key reports cancellation, and only on key down, so one press fires
                // once. Returning true consumes every key, so the dialog never handles them
                // itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (_listener != null)
                    {
                        _listener.onCancelled();
                    }
                }
                return true;
            }
        } );
    }

    public void dismiss( )
    {
        // Fields are cleared after release so a second dismiss does nothing.
        if (_dialog != null)
        {
            _dialog.dismiss();
            _dialog = null;
        }
        if (_webView != null)
        {
            _webView.stopLoading();
            _webView.destroy();
            _webView = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // WEBVIEW CLIENT
    //
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request )
    {
        // This overload is the one newer WebView versions call, and both variants share handleUrl.
        // An exception falls back to letting the WebView load the page.
        try
        {
            return handleUrl( request.getUrl().toString() );
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading( final WebView view, final String url )
    {
        try
        {
            Logger.d( TAG, "shouldOverrideUrlLoading() url:%s", url );
            return handleUrl( url );
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }


    @Override
    public void onPageFinished( WebView view, String url )
    {
        Logger.d( TAG, "onPageFinished( ..., %s )", url );
        super.onPageFinished( view, url );
    }


    private boolean handleUrl( String url )
    {
        if (url == null)
        {
            return false;
        }
        Logger.d( TAG, "handleUrl( %s )", url );
        // Any URL beginning with the redirect address is treated as the login result and is never
        // loaded; everything else returns false so the WebView navigates normally.
        if (url.startsWith( _options.redirectUrl ))
        {
            Uri uri = Uri.parse( url );
            // Only the literal value true counts as success; a missing success parameter gives
            // null and takes the error branch.
            if ("true".equals( uri.getQueryParameter( "success" ) ))
            {
                AppleIDCredential appleIDCredential = new AppleIDCredential();
                appleIDCredential.authorizationCode = uri.getQueryParameter( "code" );
                appleIDCredential.clientSecret = uri.getQueryParameter( "client_secret" );
                // These checks search the whole URL text, so a value is read only when its name
                // appears; getQueryParameter still returns null if the name occurs elsewhere but
                // not as a parameter.
                if (url.contains( "email" ))
                {
                    appleIDCredential.email = uri.getQueryParameter( "email" );
                }
                if (url.contains( "first_name" ))
                {
                    appleIDCredential.fullName.givenName = uri.getQueryParameter( "first_name" );
                }
                if (url.contains( "middle_name" ))
                {
                    appleIDCredential.fullName.middleName = uri.getQueryParameter( "middle_name" );
                }
                if (url.contains( "last_name" ))
                {
                    appleIDCredential.fullName.familyName = uri.getQueryParameter( "last_name" );
                }
                // With token retrieval on, AppleAccessTokenTask calls the listener later on the
                // main thread; otherwise the listener gets the code-only credential now.
                if (_options.shouldRetrieveTokens)
                {
                    AppleAccessTokenTask appleAccessTokenTask = new AppleAccessTokenTask( appleIDCredential, _options, _listener );
                    appleAccessTokenTask.execute();
                }
                else
                {
                    _listener.onComplete( appleIDCredential );
                }

                // the listener may already have dismissed the view
                if (_dialog != null)
                {
                    _dialog.dismiss();
                }
            }
            else
            {
                if (_listener != null)
                {
                    _listener.onError();
                }
            }
            return true;
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // DATA
    //
    ////////////////////////////////////////////////////////////////////////////

    private AppleSignInOptions _options;
    private AppleSignInWebViewListener  _listener;

    private WebView _webView;
    private Dialog _dialog;
    private Activity _activity;
}
