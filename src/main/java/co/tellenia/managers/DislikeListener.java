/*
 * Handles the negative answer to the satisfaction question by logging a dislike event and asking
 * whether the user wants to say what should improve. Its Yes button is a FeedbackListener that
 * reads this listener's manager and context back, so both fields must stay set.
 */
package co.tellenia.managers;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import co.tellenia.utils.AlertDialogUtils;

class DislikeListener implements DialogInterface.OnClickListener {
    final ShareManager shareManager;
    final Context context;

    DislikeListener(ShareManager shareManager, Context context) {
        this.shareManager = shareManager;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AnalyticsManager.INSTANCE.logEvent("satisfaction_check_dislike", new Bundle());
        // The stored context may not be an activity, so it goes through asTelleniaActivity, which
        // falls back to the app's current activity, before the dialog is built.
        AlertDialogUtils.alert(ShareManager.asTelleniaActivity(context),
                "Thank You",
                "We are sorry to hear that. Would you like to tell us what needs to improve?",
                new AlertDialogUtils.DialogButton("Yes", new FeedbackListener(this)),
                new AlertDialogUtils.DialogButton("No, Thanks", null));
    }
}
