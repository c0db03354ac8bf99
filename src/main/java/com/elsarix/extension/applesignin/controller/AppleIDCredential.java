/*
 * Plain data holder filled in by the sign-in flow; every field starts null except expiresIn and
 * fullName.
 */
package com.elsarix.extension.applesignin.controller;

import java.util.ArrayList;

/**
 * What a sign-in gives back: the redirect's values, then the tokens when they are retrieved.
 */
public class AppleIDCredential
{
    public String               user;
    public String               state;
    public String               authorizationCode;
    public String               clientSecret;
    public String               identityToken;
    public String               accessToken;
    public String               refreshToken;
    /**
     * -1 marks that no lifetime was received; AppleSignInEvent writes it out unchanged.
     */
    public int                  expiresIn = -1;
    public String               email;
    public ArrayList<String>    scopes;
    /**
     * Final and always present, so its parts can be set without a null check, and it always
     * appears as an object in the event.
     */
    public final FullName       fullName = new FullName();

    public static class FullName
    {
        public String givenName;
        public String middleName;
        public String familyName;
    }
}
