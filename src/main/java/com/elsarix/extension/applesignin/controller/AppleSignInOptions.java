/*
 * Options for one sign-in; scopes starts as an empty list rather than null, so
 * scopesToUrlVariables always has a list to join.
 */
package com.elsarix.extension.applesignin.controller;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * What ActionScript passes to loginWithAppleId.
 */
public class AppleSignInOptions
{
    public String               clientId;
    public String               redirectUrl;
    public String               state;
    public ArrayList<String>    scopes = new ArrayList<String>();
    public boolean              shouldRetrieveTokens;

    /**
     * The scope parameter of the authorisation URL, e.g. "name email".
     */
    public String scopesToUrlVariables()
    {
        // Joined with spaces and no encoding here; an empty list gives "".
        return TextUtils.join( " ", scopes );
    }
}
