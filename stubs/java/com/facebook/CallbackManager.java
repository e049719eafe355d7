/*
 * Stand-in for the Facebook SDK's callback manager (see login.LoginManager): the stand-in login
 * opens no Facebook activity, so no activity result is ever Facebook's and none is consumed.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
