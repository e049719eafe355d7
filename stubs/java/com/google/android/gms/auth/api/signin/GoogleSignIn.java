/*
 * Stand-in for Google Sign-In's entry point (play-services-auth is replaced: Google Play services
 * cannot sign in here; see GoogleSignInActivity): clients, and the account read back from the
 * sign-in activity's result, as the served GoogleSignInAccount of play-services-base. A result
 * without an account (the screen was left) is a cancelled sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignInActivity.EXTRA_ACCOUNT_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        // The served GoogleSignInAccount (play-services-base) is built with its own constructor.
        long expirationTimeSecs = System.currentTimeMillis() / 1000 + 3600;
        return Tasks.forResult(new GoogleSignInAccount(3, id, data.getStringExtra(GoogleSignInActivity.EXTRA_ID_TOKEN),
                null, null, null, null, expirationTimeSecs, id, new ArrayList<Scope>(), null, null));
    }
}
