/*
 * Stand-in for Google Sign-In's account picker (Google Play services cannot sign in here, so the
 * provider step cannot run). It completes the provider step by itself: the account is this
 * install's own stand-in Google account (an id made once and kept in the app's preferences), with a
 * fresh ID token when the options asked for one; it finishes at once with them as its result. The
 * app's own sign-in (users/login?provider=google) then checks them. Needs a manifest entry.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class GoogleSignInActivity extends Activity {

    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    static final String EXTRA_ACCOUNT_ID = "accountId";
    static final String EXTRA_ID_TOKEN = "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getSharedPreferences("google_standin_account", MODE_PRIVATE);
        String id = preferences.getString("accountId", null);
        if (id == null) {
            id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000000000000L));
            preferences.edit().putString("accountId", id).apply();
        }

        Intent result = new Intent();
        result.putExtra(EXTRA_ACCOUNT_ID, id);
        if (getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
            result.putExtra(EXTRA_ID_TOKEN, UUID.randomUUID().toString());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
