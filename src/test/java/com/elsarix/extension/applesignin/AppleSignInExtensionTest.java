/*
 * Drives the Android Apple sign-in extension end to end inside Robolectric, calling the context's
 * functions by name after each test installs a fresh activity in the shared AIR activity wrapper.
 * A login shows a dialog holding a WebView, and the tests play the sign-in page by feeding URLs to
 * that WebView's client. The outcome is then read from the status events FREHost recorded for the
 * context, each a code and a JSON payload. Token retrieval is checked against a local HTTPS
 * server, and lifecycle forwarding by swapping the context's controller through reflection.
 */
package com.elsarix.extension.applesignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREHost;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.controller.AppleSignInController;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class AppleSignInExtensionTest
{
    /**
     * The redirect target handed to login. Only URLs starting with it are taken by the WebView
     * client; a URL on another host is answered false.
     */
    private static final String REDIRECT = "https://app.example/callback";

    private final AppleSignInExtension extension = new AppleSignInExtension();
    private AppleSignInContext ctx;
    private AndroidActivityWrapper aaw;

    @Before
    public void setUp()
    {
        // The wrapper is a singleton shared across tests, so each test gives it a newly set-up
        // activity before the context is created.
        aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        aaw.setActivity( Robolectric.buildActivity( Activity.class ).setup().get() );
        ctx = (AppleSignInContext) extension.createContext( "" );
    }

    @After
    public void tearDown()
    {
        // Disposing the context and extension and then resetting FREHost keeps the status events
        // and host objects of one test out of the next.
        ctx.dispose();
        extension.dispose();
        FREHost.reset();
    }

    private FREObject call( String name, FREObject... args )
    {
        // A misspelt function name gives null from the map and so a NullPointerException here, not
        // an assertion failure.
        return ctx.getFunctions().get( name ).call( ctx, args );
    }

    private void login( boolean shouldRetrieveTokens ) throws Exception
    {
        // LinkedHashMap keeps the options in insertion order. The scopes go in as an AIR array,
        // and their order (name, then email) is what the scope query parameter and the
        // credential's scopes array are checked against.
        Map<String, FREObject> options = new LinkedHashMap<String, FREObject>();
        options.put( "clientId", FREObject.newObject( "client.id" ) );
        options.put( "redirectUrl", FREObject.newObject( REDIRECT ) );
        options.put( "state", FREObject.newObject( "st" ) );
        options.put( "scopes", FREHost.newArray( FREObject.newObject( "name" ), FREObject.newObject( "email" ) ) );
        options.put( "shouldRetrieveTokens", FREObject.newObject( shouldRetrieveTokens ) );
        call( "loginWithAppleId", FREHost.newObject( options ) );
    }

    private WebView webView()
    {
        // Only valid while the login dialog is the newest dialog shown; the WebView is taken as
        // the first child of its content frame.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (WebView) ((ViewGroup) dialog.findViewById( android.R.id.content )).getChildAt( 0 );
    }

    /** Plays Apple's page: the browser is sent to this URL. */
    private boolean redirect( String url )
    {
        WebView view = webView();
        // Returns the client's shouldOverrideUrlLoading answer: true means the extension took over
        // the URL, false lets the WebView load it as a normal page.
        WebViewClient client = shadowOf( view ).getWebViewClient();
        return client.shouldOverrideUrlLoading( view, url );
    }

    private JSONObject lastEvent( String code ) throws Exception
    {
        // Fails with an index error when the context has no events yet. Otherwise it asserts the
        // newest event's code and parses its payload.
        List<String[]> events = FREHost.statusEvents( ctx );
        String[] last = events.get( events.size() - 1 );
        assertEquals( code, last[0] );
        return new JSONObject( last[1] );
    }

    @Test
    public void supportVersionAndImplementation() throws Exception
    {
        assertTrue( call( "isSupported" ).getAsBool() );
        assertEquals( "1.0", call( "version" ).getAsString() );
        assertEquals( "Android", call( "implementation" ).getAsString() );
    }

    @Test
    public void successfulRedirectGivesTheCredential() throws Exception
    {
        login( false );
        Uri loaded = Uri.parse( shadowOf( webView() ).getLastLoadedUrl() );
        assertEquals( "appleid.apple.com", loaded.getHost() );
        assertEquals( "name email", loaded.getQueryParameter( "scope" ) );

        // A second login before the first has finished is refused with errorCode 1, and the first
        // dialog stays in place.
        login( false );
        JSONObject busy = lastEvent( "applesignin:error" );
        assertEquals( "login in progress", busy.getString( "message" ) );
        assertEquals( 1, busy.getInt( "errorCode" ) );

        // Counting all events first proves that a URL on another host raises nothing at all, not
        // merely nothing with a given code.
        int events = FREHost.statusEvents( ctx ).size();
        assertFalse( redirect( "https://elsewhere.example/?success=true" ) );
        assertEquals( events, FREHost.statusEvents( ctx ).size() );

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue( redirect( REDIRECT + "?success=true&code=C&client_secret=S&email=E&first_name=F&middle_name=M&last_name=L" ) );
        JSONObject credential = lastEvent( "applesignin:success" );
        assertEquals( "C", credential.getString( "authorizationCode" ) );
        assertEquals( "E", credential.getString( "email" ) );
        assertEquals( "F", credential.getJSONObject( "fullName" ).getString( "givenName" ) );
        assertEquals( "M", credential.getJSONObject( "fullName" ).getString( "middleName" ) );
        assertEquals( "L", credential.getJSONObject( "fullName" ).getString( "familyName" ) );
        // The raw nonce comes back in the credential, while only its SHA-256, as 64 lowercase hex
        // digits, was sent in the page URL. Hashing the 32-character raw value must reproduce that
        // nonce parameter.
        String rawNonce = credential.getString( "rawNonce" );
        assertEquals( 32, rawNonce.length() );
        StringBuilder hash = new StringBuilder();
        for ( byte b : MessageDigest.getInstance( "SHA-256" ).digest( rawNonce.getBytes( "UTF-8" ) ) )
        {
            hash.append( String.format( "%02x", b ) );
        }
        assertEquals( loaded.getQueryParameter( "nonce" ), hash.toString() );
        // A finished login dismisses its dialog; the next login below then shows a different
        // dialog instead of being refused.
        assertFalse( dialog.isShowing() );

        // A new login may start once the last one is done.
        login( false );
        assertTrue( ShadowDialog.getLatestDialog() != dialog );
    }

    @Test
    public void failedRedirectAndBackKeyGiveErrors() throws Exception
    {
        login( false );
        // success=false gives errorCode 2, while the busy refusal gave 1 and the back-key cancel
        // below gives -1.
        assertTrue( redirect( REDIRECT + "?success=false" ) );
        JSONObject failed = lastEvent( "applesignin:error" );
        assertEquals( "Login failed", failed.getString( "message" ) );
        assertEquals( 2, failed.getInt( "errorCode" ) );

        // A redirect without the success parameter fails too.
        login( false );
        assertTrue( redirect( REDIRECT + "?code=C" ) );
        assertEquals( "Login failed", lastEvent( "applesignin:error" ).getString( "message" ) );

        // One press of the back key (down, then up) cancels once.
        login( false );
        int events = FREHost.statusEvents( ctx ).size();
        // Both key events are sent so that the count check proves the pair raises exactly one
        // cancellation, not one per event.
        ShadowDialog.getLatestDialog().dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
        ShadowDialog.getLatestDialog().dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
        assertEquals( events + 1, FREHost.statusEvents( ctx ).size() );
        JSONObject cancelled = lastEvent( "applesignin:error" );
        assertEquals( "User cancelled", cancelled.getString( "message" ) );
        assertEquals( -1, cancelled.getInt( "errorCode" ) );

        // The credential-state query answers through its own event code rather than through a
        // return value.
        call( "getCredentialStateForUser", FREObject.newObject( "u" ) );
        JSONObject state = lastEvent( "applesignin:getcredential:error" );
        assertEquals( "Not supported on Android", state.getString( "message" ) );
        assertEquals( -1, state.getInt( "errorCode" ) );
    }

    @Test
    public void tokensComeFromTheTokenEndpoint() throws Exception
    {
        // A certificate made for localhost serves the mock server, and the default
        // HttpsURLConnection socket factory is set to trust it, so an HTTPS call to the local
        // server can complete its handshake.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName( "localhost" ).build();
        MockWebServer server = new MockWebServer();
        server.useHttps( new HandshakeCertificates.Builder().heldCertificate( certificate ).build().sslSocketFactory(), false );
        HttpsURLConnection.setDefaultSSLSocketFactory(
                new HandshakeCertificates.Builder().addTrustedCertificate( certificate.certificate() ).build().sslSocketFactory() );
        // The user id holds characters whose base64url differs from plain base64.
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString( "{\"sub\":\"001234.abcd>?ef\",\"iat\":1}".getBytes( "UTF-8" ) );
        // The user id is taken from the middle, payload segment, as the user assertion below
        // shows. The whole token comes back unchanged as identityToken.
        String idToken = "h." + payload + ".s";
        server.enqueue( new MockResponse().setBody( "{\"access_token\":\"A\",\"expires_in\":3600,\"refresh_token\":\"RT\",\"id_token\":\"" + idToken + "\"}" ) );
        server.start();
        // Pointing this system property at the mock server is what sends the token request there,
        // as takeRequest below confirms.
        System.setProperty( "applesignin.tokenUrl", server.url( "/auth/token" ).toString() );
        // Running AsyncTask work on the calling thread makes the token exchange happen inside
        // redirect; idling the main looper then delivers any result it posted.
        ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
        try
        {
            login( true );
            assertTrue( redirect( REDIRECT + "?success=true&code=C&client_secret=S" ) );
            shadowOf( Looper.getMainLooper() ).idle();

            RecordedRequest request = server.takeRequest();
            assertEquals( "POST", request.getMethod() );
            assertEquals( "application/x-www-form-urlencoded", request.getHeader( "Content-Type" ) );
            // The body is form-encoded in a fixed field order with the redirect URL
            // percent-encoded, so this exact string fails if either the order or the encoding
            // changes.
            assertEquals( "grant_type=authorization_code&code=C&redirect_uri=https%3A%2F%2Fapp.example%2Fcallback&client_id=client.id&client_secret=S",
                    request.getBody().readUtf8() );

            JSONObject credential = lastEvent( "applesignin:success" );
            assertEquals( "A", credential.getString( "accessToken" ) );
            assertEquals( "RT", credential.getString( "refreshToken" ) );
            assertEquals( 3600, credential.getInt( "expiresIn" ) );
            assertEquals( idToken, credential.getString( "identityToken" ) );
            // user comes from the token's sub claim, while state and scopes echo the login
            // options.
            assertEquals( "001234.abcd>?ef", credential.getString( "user" ) );
            assertEquals( "st", credential.getString( "state" ) );
            assertEquals( "email", credential.getJSONArray( "scopes" ).getString( 1 ) );

            // An error answer from the endpoint is a failed login, not a credential.
            server.enqueue( new MockResponse().setResponseCode( 400 ).setBody( "{\"error\":\"invalid_grant\"}" ) );
            login( true );
            assertTrue( redirect( REDIRECT + "?success=true&code=C&client_secret=S" ) );
            shadowOf( Looper.getMainLooper() ).idle();
            assertEquals( "Login failed", lastEvent( "applesignin:error" ).getString( "message" ) );
        }
        finally
        {
            // Clearing the property and shutting the server down in finally keeps the mock URL
            // from leaking into later tests even when an assertion fails.
            System.clearProperty( "applesignin.tokenUrl" );
            server.shutdown();
        }
    }

    @Test
    public void resultsAndStatesReachTheControllerWhileItExists() throws Exception
    {
        final List<String> heard = new ArrayList<String>();
        // This state change is delivered while _controller is still null, as checked below, and
        // must pass without error.
        aaw.deliverStateChange( AndroidActivityWrapper.ActivityState.RESUMED );
        Field field = AppleSignInContext.class.getDeclaredField( "_controller" );
        field.setAccessible( true );
        assertEquals( null, field.get( ctx ) );

        // An anonymous subclass replaces the controller and records each forwarded call, so the
        // list shows exactly which events the context passed on.
        field.set( ctx, new AppleSignInController( ctx )
        {
            @Override public void onActivityResult( int requestCode, int resultCode, Intent data ) { heard.add( "result " + requestCode ); }
            @Override public void onResume() { heard.add( "resume" ); }
            @Override public void onStop() { heard.add( "stop" ); }
        } );
        aaw.deliverActivityResult( 7, Activity.RESULT_OK, new Intent() );
        aaw.deliverStateChange( AndroidActivityWrapper.ActivityState.RESUMED );
        aaw.deliverStateChange( AndroidActivityWrapper.ActivityState.STOPPED );
        // After dispose, result 8 and the later resume are not forwarded, so the list ends at
        // stop.
        ctx.dispose();
        aaw.deliverActivityResult( 8, Activity.RESULT_OK, new Intent() );
        aaw.deliverStateChange( AndroidActivityWrapper.ActivityState.RESUMED );
        assertEquals( "[result 7, resume, stop]", heard.toString() );
    }
}
