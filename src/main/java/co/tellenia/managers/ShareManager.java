/*
 * Drives the share and rating prompts and builds the share intents. incrementShareCount bumps a
 * counter and, on every fourth share, shows the share dialog until the app is marked shared, then
 * the rating dialog until that is marked rated; setting either flag to true resets the counter to
 * 0. All of this state lives in the app's preferences under three keys, so methods read and write
 * that store rather than fields. shareApp and shareDeal write an image to one file in internal
 * storage, turn it into a URI and hand it with text to a chooser.
 */
package co.tellenia.managers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import co.tellenia.R;
import co.tellenia.activities.TelleniaActivity;
import co.tellenia.app.TelleniaApp;
import co.tellenia.models.Deal;
import co.tellenia.models.Restaurant;
import co.tellenia.utils.AlertDialogUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import glide.GlideFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Eagerly built singleton with no instance fields, reached through getInstance.
 */
public class ShareManager {

    private static final ShareManager instance = new ShareManager();
    /**
     * Public and mutable; appended to the text of both app shares and deal shares.
     */
    public static String shareText ="Eat out for less. Save $10 on meals per day! http://mealio.example";

    private ShareManager() {}

    /**
     * Falls back to the app's current activity when the given context is not a TelleniaActivity, so
     * dialogs can still be shown from a non-activity context.
     */
    public static TelleniaActivity asTelleniaActivity(Context context) {
        if (context instanceof TelleniaActivity) {
            return (TelleniaActivity) context;
        } else {
            return TelleniaApp.getInstance().getCurrentActivity();
        }
    }

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Writes the bitmap to the fixed share path, then returns a URI for it, or null if the file
     * does not exist, because save errors are only printed. From Android N on, handing a file URI
     * to another app throws, so a FileProvider URI with authority packageName + ".fileprovider" is
     * used; older versions make the file world-readable and use a plain file URI.
     */
    private Uri getShareImageUri(Context context, BitmapDrawable bitmap) {
        saveShareImage(bitmap);

        Uri uri = null;

        File file = new File(getShareImagePath());
        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                        context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
            } else {
                file.setReadable(true, false);
                uri = Uri.fromFile(file);
            }
        }

        return uri;
    }

    /**
     * One fixed name in the app's internal files directory, so each share overwrites the image
     * left by the previous one.
     */
    private String getShareImagePath() {
        return TelleniaApp.getInstance().getBaseContext().getFilesDir().getAbsolutePath() + "/coupon.png";
    }

    /**
     * Errors are printed and not rethrown; the finally block closes the stream even when opening
     * succeeded but compress threw.
     */
    private void saveShareImage(BitmapDrawable bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getShareImagePath());
            bitmap.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads 0 when no count has been stored yet.
     */
    public int getShareCount() {
        return TelleniaApp.getInstance().getPreferences().getInt("TelleniaShareCount", 0);
    }

    public boolean hasRated() {
        return TelleniaApp.getInstance().getPreferences().getBoolean("TelleniaHasRated", false);
    }

    public boolean hasShared() {
        return TelleniaApp.getInstance().getPreferences().getBoolean("TelleniaHasShared", false);
    }

    /**
     * The new count is stored before any dialog, so showShareDialog reads the updated value.
     * Example: a stored 3 becomes 4, and 4 % 4 == 0, so the share dialog shows if not yet shared,
     * else the rating dialog if not yet rated; counts 5, 6 and 7 show nothing.
     */
    public void incrementShareCount(final Context context) {
        final int shareCount = getShareCount()+1;

        setShareCount(shareCount);
        // When both flags are already set, no dialog appears at any count.
        if (!hasShared() && (shareCount % 4 == 0)) {
            showShareDialog(context);
        } else if (!hasRated() && (shareCount % 4 == 0)) {
            showFeedbackDialog(context);
        }
    }

    public void showShareDialog(Context context) {
        // Below 8 the dismiss button reads "Later" and leaves the flag unset, so the prompt
        // returns at the next multiple of four; from 8 on it becomes "Don't Ask Again" and marks
        // the app shared. Example: dismissed at count 4, the count keeps growing and at 8 the
        // final choice is offered.
        final boolean dontAskAgain = getShareCount() >= 8;
        final TelleniaActivity activity = asTelleniaActivity(context);

        AlertDialogUtils.alert(activity,
            "Share with friends",
            "Your friends are still paying full price to eat out!",
                new AlertDialogUtils.DialogButton(dontAskAgain ? "No, Don't Ask Again" : "Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dontAskAgain) {
                            setHasShared(true);
                        }
                    }
                }),
                new AlertDialogUtils.DialogButton("Share Mealio", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareApp(activity);
                        // Marking shared also resets the share count to 0 and stops further share
                        // prompts.
                        setHasShared(true);
                    }
                })
        );

        // Logged only when the caller passed an activity, not when the dialog went to the fallback
        // current activity.
        if (context instanceof TelleniaActivity) {
            AnalyticsManager.INSTANCE.logEvent("request_share", new Bundle());
        }
    }

    /**
     * Asks whether the user likes the app; a like leads to a request to rate it in the store, a
     * dislike goes through DislikeListener to the feedback offer.
     */
    public void showFeedbackDialog(final Context context) {
        AlertDialogUtils.alert(asTelleniaActivity(context),
                "How's Mealio",
                "How do you like Mealio? Your feedback is important to us.",
                new AlertDialogUtils.DialogButton("Yes, Mealio is great", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AnalyticsManager.INSTANCE.logEvent("satisfaction_check_like", new Bundle());
                        AlertDialogUtils.alert(asTelleniaActivity(context),
                                "Thank You",
                                "Could you please give us ☆☆☆☆☆ in Play Store?",
                                new AlertDialogUtils.DialogButton("Rate In Play Store", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        AppSettingsHelper.getInstance().rateApp(asTelleniaActivity(context));
                                        AnalyticsManager.INSTANCE.logEvent("rate_per_requested", new Bundle());
                                    }
                                }),
                                new AlertDialogUtils.DialogButton("No, Thanks", null));
                    }
                }),
                new AlertDialogUtils.DialogButton("No", new DislikeListener(this, context))
        );
        // Marked rated as soon as the dialog is shown, whatever the user answers, which resets the
        // count and stops incrementShareCount from offering it again.
        setHasRated(true);
        AnalyticsManager.INSTANCE.logEvent("satisfaction_check", new Bundle());
    }

    /**
     * Builds a mailto SENDTO intent with subject and body as extras and opens it through a
     * chooser; the context must be able to start activities.
     */
    public void sendFeedbackEmail(String subject, String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@mealio.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Report Bugs"));
    }

    /**
     * Writes synchronously with commit; true also resets the share count, false leaves the count
     * as it is.
     */
    public void setHasRated(boolean hasRated) {
        TelleniaApp.getInstance().getPreferences().edit().putBoolean("TelleniaHasRated", hasRated).commit();
        if (hasRated) {
            setShareCount(0);
        }
    }

    public void setHasShared(boolean hasShared) {
        TelleniaApp.getInstance().getPreferences().edit().putBoolean("TelleniaHasShared", hasShared).commit();
        if (hasShared) {
            setShareCount(0);
        }
    }

    public void setShareCount(int shareCount) {
        TelleniaApp.getInstance().getPreferences().edit().putInt("TelleniaShareCount", shareCount).commit();
    }

    /**
     * Decodes the bundled banner, writes it through getShareImageUri and sends it with shareText
     * as a JPEG share; if the image could not be written the stream extra is null.
     */
    public void shareApp(Context context) {
        Bitmap bmShareImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_banner);
        BitmapDrawable share_banner_drawable = new BitmapDrawable(bmShareImage);
        Uri sharedImageUri = getShareImageUri(context,share_banner_drawable);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Mealio - All Coupons in One");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.putExtra(Intent.EXTRA_STREAM, sharedImageUri);
        intent.setType("image/jpeg");

        // The event below is logged right after the chooser is launched, whether or not the user
        // picks a target.
        context.startActivity(Intent.createChooser(intent, "Share Mealio"));

        Bundle params = new Bundle();
        AnalyticsManager.INSTANCE.logEvent("share", params);
    }

    /**
     * Does nothing for a null deal. Otherwise Glide loads the thumbnail at its original size,
     * caching the source data on disk, and the share starts later in the callback, after this
     * method has returned.
     */
    public void shareDeal(final Context context, Deal deal, final Restaurant restaurant) {
        if (deal != null) {
            GlideFactory.withContext(context).asBitmap().load(deal.getThumbNailUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).into(new SimpleTarget(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    // Only a Bitmap result is shared; any other resource type is ignored.
                    if (resource instanceof Bitmap) {
                            Uri sharedImageUri = getShareImageUri(context, new BitmapDrawable((Bitmap) resource));
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                        // A null restaurant puts an empty name into the formatted message,
                        // followed by a blank line and shareText.
                        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(
                                R.string.checkout_the_coupon_and_deals,
                                restaurant == null ? "" : restaurant.getName()) + "\n\n"
                                + shareText);
                            intent.putExtra(Intent.EXTRA_STREAM, sharedImageUri);
                            context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share_deal)));
                        }
                    }
            });
        }
    }
}
