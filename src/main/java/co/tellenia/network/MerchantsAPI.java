/*
 * Variant of the API Gateway client tied to the merchant session. Requests carry the signed-in
 * merchant's access token, and a NotAuthorized reply shows an alert.
 */
package co.tellenia.network;

import co.tellenia.app.TelleniaApp;
import co.tellenia.managers.MerchantSessionManager;
import co.tellenia.models.TelleniaObject;
import co.tellenia.utils.AlertDialogUtils;

public class MerchantsAPI extends BaseAPI {

    public static <T> MerchantsAPI build() {
        return new MerchantsAPI(TelleniaObject.class);
    }

    public static <T> MerchantsAPI build(Class<T> clazz) {
        return new MerchantsAPI(clazz);
    }

    public MerchantsAPI(Class clazz) {
        super(clazz);
    }

    @Override
    protected String getAccessToken() {
        if (MerchantSessionManager.getInstance().isSignedIn()) {
            return MerchantSessionManager.getInstance().getMerchant().getAccessToken();
        }

        return null;
    }

    @Override
    protected void onInvalidSessionException(){
        // With a null listener the OK button only closes the dialog; unlike API, no sign-out
        // happens here.
        AlertDialogUtils.alert(TelleniaApp.getInstance().getCurrentActivity(), "Invalid Session", "Your session is invalid or has expired, please sign out and sign in again.", null);
    }
}
