/*
 * Draws map marker images: a 32dp white circle with a logo centered on it, which can then be
 * wrapped as a BitmapDescriptor for Google Maps markers.
 */
package co.tellenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import co.tellenia.R;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class GoogleMapsUtils {

    public static Bitmap createMakerBitmap(Bitmap restaurantLogo, Context context) {
        Bitmap bitmap = BitmapUtils.getBitmapFromShapeDrawable(R.drawable.circle_white, (int)Dimensions.dpToPx(32), (int)Dimensions.dpToPx(32), context);
        Bitmap logoBitmap  = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(logoBitmap);
        canvas.drawBitmap(bitmap, new Matrix(), null);

        if (restaurantLogo != null) {
            // The logo is not scaled; its top-left corner is offset by half the size difference.
            // For example, a 64px logo on a 96px circle starts at 16. A logo larger than the
            // circle gets a negative offset and is clipped at the edges.
            canvas.drawBitmap(restaurantLogo, (bitmap.getWidth() - restaurantLogo.getWidth()) / 2, (bitmap.getHeight() - restaurantLogo.getHeight()) / 2, null);
        }
        return logoBitmap;
    }

    public static BitmapDescriptor createMarkBitmapDescripter(Bitmap restaurantLogo,  Context context) {
        return BitmapDescriptorFactory.fromBitmap(createMakerBitmap(restaurantLogo, context));
    }
}
