/*
 * Lets the user print a coupon image, but first steers them toward showing the coupon in the app.
 * Printing happens only if they choose "Print Anyway", and a null bitmap gets an unavailability
 * notice instead.
 */
package co.tellenia.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import androidx.print.PrintHelper;

import co.tellenia.R;
import co.tellenia.utils.AlertDialogUtils;

public class CouponPrinter {

    public static void promptPrint(final Activity activity, final Bitmap bitmap) {
        if (bitmap != null) {
            AlertDialogUtils.alert(
                    activity,
                    "Use Digital Coupons",
                    "Most of the restaurants accept digital coupons these days.\n\nYou just need to present the coupon within Tellenia app.",
                    new AlertDialogUtils.DialogButton("OK", null),
                    new AlertDialogUtils.DialogButton("Print Anyway", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // PrintHelper scales the whole bitmap to fit the page rather than
                                // cropping it. The print job is titled with the app name followed
                                // by " Document".
                                PrintHelper printHelper = new PrintHelper(activity);
                                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                                printHelper.printBitmap(activity.getString(R.string.app_name) + " Document", bitmap);
                            }
                    })
            );
        } else {
            AlertDialogUtils.alert(activity, "Printing Unavailable", "The deal is not ready for printing");
        }
    }
}
