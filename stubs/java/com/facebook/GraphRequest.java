/*
 * Stand-in for the Facebook SDK's Graph request (the Graph API cannot be reached here). The only
 * request the app makes is DELETE /me/permissions/ on sign-out, for the stand-in login's account
 * (see login.LoginManager), which no server holds: the request completes, later on the main
 * thread, with a response that carries nothing.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {

    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(new GraphResponse());
                }
            }
        });
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
