/*
 * Stand-in for the Facebook SDK's login (no Facebook app, web login or Graph API can be reached
 * here, so the provider step cannot run). A login completes the provider step by itself, later on
 * the main thread: the user is this install's own stand-in Facebook account (an id made once and
 * kept in the app's preferences) with a fresh token, and the registered callback gets it. The
 * app's own sign-in (users/login?provider=facebook) then checks it.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Context context = activity.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), accountId(context));
                AccessToken.setCurrentAccessToken(token);
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static String accountId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("facebook_standin_account", Context.MODE_PRIVATE);
        String id = preferences.getString("userId", null);
        if (id == null) {
            id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000000000L));
            preferences.edit().putString("userId", id).apply();
        }
        return id;
    }
}
