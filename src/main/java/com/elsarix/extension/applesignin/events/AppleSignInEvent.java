/*
 * Serialises a credential and an optional nonce into the JSON text of a sign-in event;
 * clientSecret is not among the fields written.
 */
package com.elsarix.extension.applesignin.events;

import com.elsarix.extension.applesignin.controller.AppleIDCredential;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppleSignInEvent
{

    /**
     * expiresIn is always written, so -1 reaches ActionScript when no lifetime was received.
     * fullName is always an object, {} when no part of the name is known. scopes and rawNonce
     * appear only when they are non-null.
     */
    public static String formatForEvent( AppleIDCredential credential, String rawNonce )
    {
        try
        {
            // putOpt leaves out the values a sign-in did not give.
            return new JSONObject()
                    .putOpt( "user", credential.user )
                    .putOpt( "state", credential.state )
                    .putOpt( "authorizationCode", credential.authorizationCode )
                    .putOpt( "identityToken", credential.identityToken )
                    .putOpt( "accessToken", credential.accessToken )
                    .putOpt( "refreshToken", credential.refreshToken )
                    .put( "expiresIn", credential.expiresIn )
                    .putOpt( "email", credential.email )
                    .putOpt( "scopes", (credential.scopes == null) ? null : new JSONArray( credential.scopes ) )
                    .put( "fullName", new JSONObject()
                            .putOpt( "givenName", credential.fullName.givenName )
                            .putOpt( "middleName", credential.fullName.middleName )
                            .putOpt( "familyName", credential.fullName.familyName ) )
                    .putOpt( "rawNonce", rawNonce )
                    .toString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        // Also reached for a null credential, because reading its fields throws first; the caller
        // then gets "{}".
        return "{}";
    }

}
