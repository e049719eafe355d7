/*
 * Builds and shows AlertDialogs through overloads that fill in defaults and pass on to one of two
 * builders. One builds a title-and-message dialog with up to three buttons; the other builds a
 * list of selectable items. Each overload returns the dialog already shown, so it must be called
 * on the main thread, as Android requires for UI work.
 */
package co.tellenia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogUtils {

    public static AlertDialog alert(Activity activity, String title, String message, co.tellenia.utils.AlertDialogUtils.DialogButton button, co.tellenia.utils.AlertDialogUtils.DialogButton negativeButton) {
        return alert(activity, title, message, button, negativeButton, null);
    }

    public static AlertDialog alert(Activity activity, String title, String message, co.tellenia.utils.AlertDialogUtils.DialogButton button, co.tellenia.utils.AlertDialogUtils.DialogButton negativeButton, co.tellenia.utils.AlertDialogUtils.DialogButton neutralButton) {
        return alert(activity, title, message, button, negativeButton, neutralButton, false);
    }

    /**
     * A null button is simply left off. Every shorter overload passes cancelable as false, so back
     * presses and outside taps cannot dismiss those dialogs.
     */
    public static AlertDialog alert(Activity activity, String title, String message, co.tellenia.utils.AlertDialogUtils.DialogButton button, co.tellenia.utils.AlertDialogUtils.DialogButton negativeButton, co.tellenia.utils.AlertDialogUtils.DialogButton neutralButton, boolean cancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(title);
        builder.setMessage(message);

        if (button != null) {
            builder.setPositiveButton(button.title, button.onClickListener);
        }

        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton.title, negativeButton.onClickListener);
        }

        if (neutralButton != null) {
            builder.setNeutralButton(neutralButton.title, neutralButton.onClickListener);
        }

        builder.setCancelable(cancelable);

        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The title is set only when it is non-empty, so null or "" leaves no title. This dialog keeps
     * the builder's default of being cancelable, and the listener receives the tapped item's index
     * as which.
     */
    public static AlertDialog alert(final Activity activity, String title, String[] items, final DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (!StringUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setItems(items, listener);

        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog alert(final Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return alert(context, title, message, "OK", listener);
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. The single button is
     * passed as the negative button, with no positive button.
     */
    public static AlertDialog alert(final Context context, String title, String message, String buttonTitle, DialogInterface.OnClickListener listener) {
        return alert((Activity) context, title, message, null, new DialogButton(buttonTitle, listener));
    }

    /**
     * With no listener, OK only closes the dialog.
     */
    public static void alert(final Context context, String title, String message) {
        alert(context, title, message, null);
    }

    public static class DialogButton {
        private String title;
        private DialogInterface.OnClickListener onClickListener;

        public DialogButton(String title, DialogInterface.OnClickListener onClickListener) {
            this.title = title;
            this.onClickListener = onClickListener;
        }
    }
}
