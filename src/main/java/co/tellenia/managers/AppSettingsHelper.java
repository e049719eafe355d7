/*
 * Reads and writes app-wide settings through the application's shared preferences, picks a
 * supported language code from the device locale, and opens the store listing for rating. The
 * tutorial flag links the pieces: showHowItWorksDialog sets it through setShowedTutorial when its
 * button is pressed, and hasShowedTutorial reads it back. The flag reads false until then.
 */
package co.tellenia.managers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.tellenia.app.TelleniaApp;
import co.tellenia.utils.AlertDialogUtils;

import java.util.Locale;

public class AppSettingsHelper {

    public static final AppSettingsHelper instance = new AppSettingsHelper();

    public static AppSettingsHelper getInstance() {
        return instance;
    }

    private AppSettingsHelper() {
    }

    /**
     * Only a French default locale maps to "fr". Every other language, for example "de", falls
     * back to "en".
     */
    public static String getLanguageCode() {
        if (Locale.getDefault().getLanguage().toLowerCase().equals("fr")) {
            return "fr";
        } else {
            return "en";
        }
    }

    public boolean hasShowedTutorial() {
        return TelleniaApp.getInstance().getPreferences().getBoolean("TelleniaHasShowedTutorial", false);
    }

    /**
     * The market scheme is tried first. When no activity handles it, the same package id is opened
     * as a web URL, and the "rate" event is logged after whichever launch went through.
     */
    public void rateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
        AnalyticsManager.INSTANCE.logEvent("rate", new Bundle());
    }

    public void setShowedTutorial(boolean hasShowedTutorial) {
        TelleniaApp.getInstance().getPreferences().edit().putBoolean("TelleniaHasShowedTutorial", hasShowedTutorial).commit();
    }

    /**
     * The dialog is made non-cancelable, so it closes only through its button, and that button is
     * the one path that records the tutorial as shown.
     */
    public void showHowItWorksDialog(Activity activity) {
        AlertDialogUtils.alert(activity, "How Tellenia Works",
                "Most of the restaurants accept digital coupons nowadays.\n\nJust present the coupons with the app to the cashiers.",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setShowedTutorial(true);
                    }
                }
        ).setCancelable(false);
    }

}
