/*
 * Stand-in for Google Sign-In's status codes (play-services-auth is replaced; see
 * GoogleSignInActivity).
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {

    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
