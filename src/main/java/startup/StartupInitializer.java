package startup;

import com.google.firebase.FirebaseApp;

import co.tellenia.app.TelleniaApp;

/**
 * Sets up, before the app uses them, the SDKs that need it.
 */
public class StartupInitializer {

    /**
     * Firebase's default app, for the messaging service, from the google_app_id, google_api_key,
     * gcm_defaultSenderId and project_id string resources.
     */
    public static void initialize() {
        FirebaseApp.initializeApp(TelleniaApp.getInstance());
    }
}
