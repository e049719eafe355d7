/*
 * Ties the shared API Gateway request code to the signed-in user's session. Each request carries
 * the user's access token when there is one. A NotAuthorized reply shows an alert that signs the
 * user out. Callers get an instance from build, which defaults the response type to
 * TelleniaObject, then chain withCallback and a verb method.
 */
package co.tellenia.network;

import android.content.DialogInterface;

import co.tellenia.app.TelleniaApp;
import co.tellenia.managers.UserSessionManager;
import co.tellenia.models.TelleniaObject;
import co.tellenia.utils.AlertDialogUtils;

/**
 * Uses the raw BaseAPI type, so callbacks receive results typed as TelleniaObject unless a caller
 * casts.
 */
public class API extends BaseAPI {

    public API(Class clazz) {
        super(clazz);
    }

    public static API build() {
        return new API(TelleniaObject.class);
    }

    public static <T> API build(Class<T> clazz) {
        return new API(clazz);
    }

    @Override
    protected String getAccessToken() {
        if (UserSessionManager.getInstance().isSignedIn()) {
            return UserSessionManager.getInstance().getUserInfo().getAccessToken();
        }

        return null;
    }

    @Override
    protected void onInvalidSessionException() {
        // The single OK button becomes the dialog's negative button, and back or outside taps
        // cannot dismiss the dialog, so the local sign-out runs when that button is pressed.
        AlertDialogUtils.alert(TelleniaApp.getInstance().getCurrentActivity(), "Invalid Session", "Your session is invalid or has expired, you will be sign out.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSessionManager.getInstance().localSignOut();
            }
        });
    }
}
