/*
 * Stand-in for Google Sign-In's client (play-services-auth is replaced: Google Play services cannot
 * sign in here): the sign-in intent opens the stand-in GoogleSignInActivity, telling it whether an
 * ID token was asked for; signing out and revoking hold nothing to clear, and complete at once.
 * GoogleSignInOptions is the served one of play-services-base.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(context, GoogleSignInActivity.class);
        if (options.isIdTokenRequested()) {
            intent.putExtra(GoogleSignInActivity.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        }
        return intent;
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
