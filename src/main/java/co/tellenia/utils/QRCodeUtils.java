/*
 * Renders a ZXing-encoded barcode as an ARGB_8888 bitmap, black for set modules and white
 * elsewhere, and asks for UTF-8 only when the text needs it.
 */
package co.tellenia.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtils {
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int qrCodeWidth, int qrCodeHeight) throws WriterException {
        Map<EncodeHintType, Object> hints = null;
        // With no hint, ZXing uses its default character set, which covers characters up to 0xFF;
        // text with any higher character is encoded as UTF-8.
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new Hashtable<EncodeHintType, Object>(2);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;

        result = writer.encode(contents, format, qrCodeWidth, qrCodeHeight, hints);

        // The sizes come from the matrix, which the writer can make larger than requested when the
        // code does not fit.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        int colorBlack = 0xFF000000;
        int colorWhite = 0xFFFFFFFF;

        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: in a 200x200 matrix, module (x, y) lands at index
            // y*200+x of 40000.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? colorBlack : colorWhite;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
