/*
 * Scans a customer's QR code for a merchant and hands the decoded values to
 * MerchantQRCodeProcessActivity. onCreate builds a full-screen ZXingScannerView limited to QR
 * codes and inserts it under the layout's other views. It also asks for camera permission where
 * the platform requires it. onResume starts the camera and a looping laser-line animation, and
 * onPause stops both and drops the result handler, so results are delivered only while the screen
 * is in the foreground. Decoded text is parsed as a URI, and its query parameters are forwarded to
 * the processing screen together with this screen's amount extra. The custom finder view darkens
 * everything outside the frame view's bounds, which also serve as the scan area.
 */
package co.tellenia.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import co.tellenia.R;
import co.tellenia.utils.Dimensions;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Arrays;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class MerchantQRCodeScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    //region -------- public methods ---------

    public void onBackButtonClick(View view) {
        finish();
    }

    public void onFlashlightButtonClicked(View view) {
        // Toggles the torch relative to its current state.
        scannerView.setFlash(!scannerView.getFlash());
    }

    public void onManuallyUnlockButtonClick(View view) {
        finish();
        startUnlockManuallyActivity();
    }

    //endregion

    //region -------- protected methods --------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.merchant_scanner_activity);

        relativeLayout = findViewById(R.id.relative_layout);
        frameView = findViewById(R.id.frame_view);
        laserLineView = findViewById(R.id.laser_line_view);

        // Overriding createViewFinderView replaces the library's default overlay with
        // QRCodeFinderView.
        scannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new QRCodeFinderView(context);
            }
        };
        scannerView.setFormats(Arrays.asList(BarcodeFormat.QR_CODE));
        scannerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Index 0 places the camera preview beneath the frame and laser line already in the
        // layout.
        relativeLayout.addView(scannerView, 0);

        // Below Android M, haveCameraPermission returns true, so no request is made; a denial is
        // handled in onRequestPermissionsResult.
        if (!haveCameraPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Slides the laser line down 286 dp over 2.5 s and repeats without end; with fillAfter
        // false, each cycle restarts from the top.
        Animation translate = new TranslateAnimation(0f, 0f, 0f, Dimensions.dpToPx(286));
        translate.setDuration(2500);
        translate.setFillAfter(false);
        translate.setRepeatCount(TranslateAnimation.INFINITE);
        laserLineView.startAnimation(translate);

        // The handler is attached before the camera starts and cleared in onPause, so no decode
        // reaches handleResult after the screen pauses.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();

        laserLineView.clearAnimation();
        scannerView.stopCamera();
        scannerView.setResultHandler(null);
    }

    //endregion

    //region -------- overridden methods --------

    @Override
    public void handleResult(Result result) {
        processTransaction(result.getText());
    }

    //endregion

    //region --------- private methods --------

    private float getAmount() {
        return getIntent().getFloatExtra("amount", 0);
    }

    private boolean haveCameraPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void processTransaction(String token) {

        Uri uri = Uri.parse(token);
        // An opaque URI, such as a Wi-Fi code's "WIFI:S:...", has no query parameters.
        if (uri.isOpaque()) {
            uri = Uri.EMPTY;
        }
        String userId = uri.getQueryParameter("userId");
        String tokenId = uri.getQueryParameter("tokenId");
        String redemption = uri.getQueryParameter("redemption");

        Intent intent = new Intent(MerchantQRCodeScannerActivity.this, MerchantQRCodeProcessActivity.class);
        intent.putExtra("amount", getAmount());
        intent.putExtra("userId", userId);
        intent.putExtra("tokenId", tokenId);
        intent.putExtra("redemption", redemption);

        // The scanner finishes before the processing screen starts, so going back from there does
        // not return here.
        finish();
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reacts only to a camera denial in the first result slot. The dialog's Authorize button
        // opens the app-details settings page for the package named in the URI.
        if (permissions.length > 0 &&
                permissions[0].equals(Manifest.permission.CAMERA) &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Camera Access");
            builder.setMessage("You need to allow us to access camera to scan QR Code.");
            builder.setPositiveButton("Authorize", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:co.tellenia.tellenia")));
                }
            });
            builder.create().show();
        }
    }

    private void startUnlockManuallyActivity() {
    }

    //endregion

    //region -------- private properties ---------

    private RelativeLayout relativeLayout;
    private RelativeLayout frameView;
    private ImageView laserLineView;
    private ZXingScannerView scannerView;

    //endregion

    //region ------------- private classes ---------

    private class QRCodeFinderView extends View implements IViewFinder {

        //region ------ properties --------

        private Paint maskPaint = new Paint();

        //endregion

        //region -------- public constructors ---------

        public QRCodeFinderView(Context context) {
            super(context);

            // Translucent black painted over everything outside the framing rectangle.
            maskPaint.setColor(ColorUtils.setAlphaComponent(Color.BLACK, 0xB2));
        }

        //endregion

        //region ------- public overridden methods --------

        @Override
        public void setupViewFinder() {
            invalidate();
        }

        @Override
        public Rect getFramingRect() {
            // The scan area is the frame view's current bounds in its parent's coordinates, read
            // on every call so it follows layout changes.
            return new Rect(frameView.getLeft(), frameView.getTop(), frameView.getRight(), frameView.getBottom());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            drawMask(canvas);
        }

        //endregion

        //region -------- private methods --------

        private void drawMask(Canvas canvas) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            Rect frame = getFramingRect();

            // Four strips cover the canvas around the frame: top, left, right and bottom. The
            // right and bottom strips start one pixel past frame.right and frame.bottom. For
            // example, on a 1080-wide canvas with a frame from 140 to 940, the left strip spans 0
            // to 140 and the right strip 941 to 1080.
            canvas.drawRect(0, 0, width, frame.top, maskPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
            canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
            canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);
        }

        //endregion
    }

    //endregion
}
