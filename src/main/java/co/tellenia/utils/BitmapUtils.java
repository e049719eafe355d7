package co.tellenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class BitmapUtils {

    /**
     * Draws the drawable resource so that its longer side is size px, keeping its aspect ratio.
     */
    public static Bitmap scaleBitmap(Context context, int drawableId, float size) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        float scale = size / Math.max(width, height);
        return drawToBitmap(drawable, Math.max(Math.round(width * scale), 1), Math.max(Math.round(height * scale), 1));
    }

    /**
     * A copy of the bitmap with every visible pixel in the given color, keeping its alpha.
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static Bitmap getBitmapFromShapeDrawable(int drawableId, int width, int height, Context context) {
        return drawToBitmap(ContextCompat.getDrawable(context, drawableId), width, height);
    }

    /**
     * A bitmap drawable gives its own bitmap; any other is drawn at its intrinsic size (1 px where
     * it has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return drawToBitmap(drawable, Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1));
    }

    private static Bitmap drawToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }
}
