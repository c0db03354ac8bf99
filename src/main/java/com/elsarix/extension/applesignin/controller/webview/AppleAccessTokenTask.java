/*
 * Exchanges the authorization code from the login dialog for tokens by POSTing a form to the token
 * endpoint on a background thread. It then fills the same AppleIDCredential with the tokens, the
 * user id read from the identity token, and the state and scopes from the options. doInBackground
 * returns null on success or the exception text when the request itself fails. onPostExecute, run
 * on the main thread by AsyncTask, turns that into onComplete with the credential or into onError.
 */
package com.elsarix.extension.applesignin.controller.webview;

import android.os.AsyncTask;
import android.util.Base64;

import com.elsarix.extension.applesignin.controller.AppleIDCredential;
import com.elsarix.extension.applesignin.controller.AppleSignInOptions;
import com.elsarix.extension.applesignin.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AppleAccessTokenTask extends AsyncTask<Void, Void, String>
{
    private static final String TAG = "AppleAccessTokenTask";


    ////////////////////////////////////////////////////////////////////////////
    //
    // CONSTANTS
    //
    ////////////////////////////////////////////////////////////////////////////

    private static final String GRANT_TYPE = "authorization_code";

    ////////////////////////////////////////////////////////////////////////////
    //
    // INITIALISATION
    //
    ////////////////////////////////////////////////////////////////////////////

    public AppleAccessTokenTask( AppleIDCredential credential, AppleSignInOptions options, AppleSignInWebViewListener listener )
    {
        _credential = credential;
        _options = options;
        _listener = listener;
    }


    ////////////////////////////////////////////////////////////////////////////
    //
    // DATA
    //
    ////////////////////////////////////////////////////////////////////////////

    private AppleIDCredential       _credential;
    private AppleSignInOptions      _options;
    private AppleSignInWebViewListener _listener;

    ////////////////////////////////////////////////////////////////////////////
    //
    // CONTROL
    //
    ////////////////////////////////////////////////////////////////////////////

    @Override
    protected String doInBackground( Void... voids )
    {
        Logger.d( TAG, "doInBackground()" );
        HttpsURLConnection urlConnection = null;
        try
        {
            // Every value is URL-encoded because the body is sent as
            // application/x-www-form-urlencoded, matching the Content-Type header set below.
            String urlParameters = "grant_type=" + GRANT_TYPE + "&code=" + URLEncoder.encode( _credential.authorizationCode, "UTF-8" ) +
                    "&redirect_uri=" + URLEncoder.encode( _options.redirectUrl, "UTF-8" ) +
                    "&client_id=" + URLEncoder.encode( _options.clientId, "UTF-8" ) +
                    "&client_secret=" + URLEncoder.encode( _credential.clientSecret, "UTF-8" );
            // A setting, so a run can point the request at another server.
            String urlString = System.getProperty( "applesignin.tokenUrl", "https://appleid.apple.com/auth/token" );
            URL url = new URL( urlString );
            urlConnection = (HttpsURLConnection)url.openConnection();
            urlConnection.setRequestMethod( "POST" );
            urlConnection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
            urlConnection.setDoInput( true );
            urlConnection.setDoOutput( true );
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter( urlConnection.getOutputStream() );
            outputStreamWriter.write( urlParameters );
            outputStreamWriter.flush();
            outputStreamWriter.close();
            // getInputStream throws for an HTTP error status, so a rejected exchange goes to the
            // outer catch and is reported through onError.
            BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( urlConnection.getInputStream() ) );
            StringBuilder stringBuilderResponse = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null)
            {
                stringBuilderResponse.append( line );
            }
            bufferedReader.close();
            JSONObject jsonObjectResponse;
            // Defaults that carry into the credential when a field is missing or the response is
            // not JSON.
            String accessToken = "";
            int expiresIn = -1;
            String refreshToken = "";
            String userIdentifier = "";
            String idToken = "";

            try
            {
                Logger.d( TAG, "doInBackground(): response received" );
                jsonObjectResponse = new JSONObject( stringBuilderResponse.toString() );
                Logger.d( TAG, "doInBackground(): jsonResponse parsed" );
                // Fields are read in order and getString throws on the first missing one, so the
                // later ones keep their defaults; for example, a response without refresh_token
                // also leaves idToken empty.
                accessToken = jsonObjectResponse.getString( "access_token" );
                expiresIn = jsonObjectResponse.getInt( "expires_in" );
                refreshToken = jsonObjectResponse.getString( "refresh_token" );
                idToken = jsonObjectResponse.getString( "id_token" );
                Logger.d( TAG, "doInBackground(): accessToken received" );
                Logger.d( TAG, "doInBackground(): refreshToken received" );
                Logger.d( TAG, "doInBackground(): idToken received" );
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                // The identity token is a JWT, so the second dot-separated part is the Base64
                // URL-safe JSON payload whose sub claim is the user id. An empty idToken splits
                // into a single element, so items[1] throws and user stays empty.
                String[] items = idToken.split( "\\." );
                String dataString = items[1];
                dataString = new String( Base64.decode( dataString, Base64.URL_SAFE ) );
                JSONObject userDataJsonObject = new JSONObject( dataString );
                Logger.d( TAG, "doInBackground(): userDataJsonObject: %s", userDataJsonObject.toString() );
                userIdentifier = userDataJsonObject.getString( "sub" );
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            Logger.d( TAG, "doInBackground(): userId: %s", userIdentifier );
            // Reaching here counts as success even if parsing failed, so onComplete may receive
            // empty tokens and an expiresIn of -1.
            _credential.identityToken = idToken;
            _credential.accessToken = accessToken;
            _credential.refreshToken = refreshToken;
            _credential.expiresIn = expiresIn;
            _credential.user = userIdentifier;
            _credential.state = _options.state;
            _credential.scopes = _options.scopes;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // A non-null return is the only signal onPostExecute uses to choose onError.
            return ex.toString();
        }
        finally
        {
            // Runs on every path, including the early return above, so the connection is always
            // released.
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }

        // Null tells onPostExecute that the exchange succeeded.
        return null;
    }

    @Override
    protected void onPostExecute( String error )
    {
        // With no listener the result is dropped, though the credential fields have still been
        // set.
        if (_listener != null)
        {
            if (error != null)
            {
                _listener.onError();
            }
            else
            {
                _listener.onComplete( _credential );
            }
        }
    }
}
