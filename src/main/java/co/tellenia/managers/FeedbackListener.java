/*
 * Starts the feedback email when the user agrees to explain a dislike, reaching the manager and
 * context through the DislikeListener that created it.
 */
package co.tellenia.managers;

import android.content.DialogInterface;

class FeedbackListener implements DialogInterface.OnClickListener {
    final DislikeListener dislikeListener;

    FeedbackListener(DislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
            /*Get FeedBack from user*/
        dislikeListener.shareManager.sendFeedbackEmail("User Feedback", "", ShareManager.asTelleniaActivity(dislikeListener.context));
    }
}
