/*
 * Holds the signed-in merchant account, both in memory and as JSON in shared preferences so it
 * survives restarts. Sign-in and activation send credentials to the server, and both results pass
 * through the same success and failure handlers. Those handlers save the merchant and announce the
 * outcome by local broadcast. getMerchant loads the saved copy lazily the first time it is needed,
 * and sign-out clears both copies.
 */
package co.tellenia.managers;

import android.content.Intent;

import co.tellenia.app.TelleniaApp;
import co.tellenia.models.Merchant;
import co.tellenia.network.BaseAPI;
import co.tellenia.network.MerchantsAPI;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MerchantSessionManager {
    private static final MerchantSessionManager instance = new MerchantSessionManager();
    /**
     * Memory cache of the saved merchant. Null means either nothing has been loaded yet or no one
     * is signed in, and getMerchant tells the two apart by checking preferences.
     */
    private Merchant merchant;

    public static MerchantSessionManager getInstance() {
        return instance;
    }

    // ====================================================================
    // Private Methods
    // ====================================================================

    private MerchantSessionManager() {
    }

    private void onSignInFailed(Exception ex) {
        Intent intent = new Intent("MerchantFailedToSignInEventIntent");
        // Only the exception message travels with the failure broadcast, so listeners get a string
        // that may be null.
        intent.putExtra("error", ex.getMessage());
        TelleniaApp.getInstance().sendLocalBroadcast(intent);
    }

    private void onSignedIn(Merchant signedInMerchant) {
        // Saving comes before the broadcast so that listeners calling getMerchant see the new
        // account.
        saveMerchant(signedInMerchant);

        AnalyticsManager.INSTANCE.setUserId(signedInMerchant.getId());

        Intent intent = new Intent("MerchantDidSignInEventIntent");
        TelleniaApp.getInstance().sendLocalBroadcast(intent);
    }

    private void saveMerchant(Merchant merchant) {
        this.merchant = merchant;

        // A null merchant removes the key instead of storing anything, so getMerchant then finds
        // no saved entry.
        if (merchant != null) {
            Gson gson = new Gson();

            TelleniaApp.getInstance().getPreferences().edit().putString("SharedPreferenceKeySavedMerchant", gson.toJson(merchant)).commit();
        } else {
            TelleniaApp.getInstance().getPreferences().edit().remove("SharedPreferenceKeySavedMerchant").commit();
        }
    }

    // ====================================================================
    // Public Methods
    // ====================================================================

    public Merchant getMerchant() {
        if (merchant == null) {
            Gson gson = new Gson();
            String serializedObj = TelleniaApp.getInstance().getPreferences().getString("SharedPreferenceKeySavedMerchant", null);
            // When the key is absent the stored string is null and Gson returns null, so merchant
            // stays null. Malformed JSON is swallowed with the same result, and the lookup repeats
            // on the next call.
            try {
                merchant = gson.fromJson(serializedObj, Merchant.class);
            } catch (Exception e) {
                // Do nothing
            }
        }
        return merchant;
    }

    public boolean isSignedIn() {
        // An account without an access token counts as signed out.
        return getMerchant() != null && getMerchant().getAccessToken() != null;
    }

    public void localSignOut() {
        saveMerchant(null);

        Intent intent = new Intent("MerchantDidSignOutEventIntent");
        TelleniaApp.getInstance().sendLocalBroadcast(intent);
    }

    public void signInWithEmail(String email, String password) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("email", email);
        body.put("password", password);
        MerchantsAPI.build(Merchant.class)
                .post("rewards/merchants/login", null, body)
                .withCallback(new BaseAPI.Callback<Merchant>() {
                    @Override
                    public void onResult(Merchant merchant) {
                        onSignedIn(merchant);
                    }

                    @Override
                    public void onError(Exception ex) {
                        onSignInFailed(ex);
                    }
                });
    }

    public void signOut() {
        // The logout request is fired without a callback and the local session is cleared right
        // away, so sign-out does not wait on the server's answer.
        MerchantsAPI.build()
                .post("rewards/merchants/logout", null, null);
        localSignOut();
    }

    public void activateWithCode(String email, String code, String password) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("email", email);
        body.put("code", code);
        body.put("password", password);
        // Activation posts the email, code and new password, and on success it signs the merchant
        // in exactly as signInWithEmail does.
        MerchantsAPI.build(Merchant.class)
                .post("rewards/merchants/activate", null, body)
                .withCallback(new BaseAPI.Callback<Merchant>() {
                    @Override
                    public void onResult(Merchant merchant) {
                        onSignedIn(merchant);
                    }

                    @Override
                    public void onError(Exception ex) {
                        onSignInFailed(ex);
                    }
                });
    }
}
