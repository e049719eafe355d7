/*
 * A full-screen keypad where a merchant types a cashback purchase amount under $100 and then opens
 * the QR scanner with it. The digit, decimal and clear handlers edit the typed string text, and
 * updateAmount turns it into the float amount and enables scanning only when it is above zero. The
 * screen is kept awake, and the navigation bar is re-hidden every ten seconds while resumed. The
 * amount is cleared on each onResume, so returning from the scanner starts over.
 */
package co.tellenia.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.tellenia.R;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.utils.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MerchantKeypadActivity extends AppCompatActivity {
    private TextView amountTextView;
    private TextView scanButton;
    private PowerManager.WakeLock mWakeLock;
    private Timer navigationBarTimer;

    /**
     * text holds exactly what the user typed; amount is derived from it by updateAmount and is
     * always recomputed after text changes.
     */
    private String text = "";
    private float amount = 0;

    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void startNavigationBarTimer() {
        stopNavigationBarTimer();

        navigationBarTimer = new Timer();
        // Timer tasks run on a background thread, so hiding the bar goes through
        // ThreadUtils.runInForeground. It first fires after 10 seconds, then repeats every 10
        // seconds.
        navigationBarTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runInForeground(new Runnable() {
                    @Override
                    public void run() {
                        hideNavigationBar();
                    }
                });
            }
        }, 10000, 10000);
    }

    private void stopNavigationBarTimer() {
        if (navigationBarTimer != null) {
            navigationBarTimer.cancel();
            navigationBarTimer = null;
        }
    }

    private void updateAmount() {
        // An empty string means zero. A trailing dot still parses: "12." gives 12.0 and shows "$
        // 12.".
        if (text.isEmpty()) {
            amount = 0;
            amountTextView.setText("$ 0");
        } else {
            amount = Float.parseFloat(text);
            amountTextView.setText("$ " + text);
        }

        // Scanning stays disabled for zero, including "0." and "0.0".
        scanButton.setEnabled(amount > 0.f);
    }

    @Override
    public void onBackPressed() {
        AlertDialogUtils.alert(this, "Exit Cashback Scanner?", "", new AlertDialogUtils.DialogButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }), new AlertDialogUtils.DialogButton("Cancel", null));
    }

    /**
     * Also called from onResume with a null view, which the method ignores.
     */
    public void onClickClear(View v) {
        text = "";
        updateAmount();
    }

    public void onClickDecimal(View v) {
        // A decimal point on an empty entry becomes "0.", and a second point is ignored.
        if (text.isEmpty()) {
            text = "0.";
        } else if (text.indexOf('.') < 0) {
            text += ".";
        }
        updateAmount();
    }

    public void onClickNumber(View v) {
        String value = ((TextView)v).getText().toString();

        int dot = text.indexOf(".");

        // Before a dot, at most two digits are allowed, so the whole-dollar part tops out at 99. A
        // third digit only shows the limit alert, whose OK restores fullscreen.
        if (dot < 0) {
            if (text.length() >= 2) {
                AlertDialogUtils.alert(this, "Transaction Limit", "Rewards transaction has to be for less than $100", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideNavigationBar();
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });
            } else {
                // A leading zero is dropped; here amount is zero only when text is empty, so "0"
                // cannot start an entry, though "0." can.
                if (amount == 0 && value.equals("0")) {
                    return;
                }
                text += value;
            }
        } else if (text.length() - dot <= 2) {
            text += value;
        }

        updateAmount();
    }

    public void onClickScan(View v) {
        Intent intent = new Intent(this, MerchantQRCodeScannerActivity.class);
        // Passes the amount as a float extra named "amount".
        intent.putExtra("amount", amount);

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.merchant_keypad_activity);

        PowerManager mgr = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The screen-dim wake lock is held from creation until onDestroy releases it.
        mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "tellenia:power");
        mWakeLock.acquire();

        hideNavigationBar();

        // Views must be bound before updateAmount, which writes to both of them.
        amountTextView = findViewById(R.id.amount_text_view);
        scanButton = findViewById(R.id.scan_button);

        updateAmount();
    }

    @Override
    public void onDestroy() {
        mWakeLock.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopNavigationBarTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        hideNavigationBar();
        startNavigationBarTimer();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        onClickClear(null);
    }
}
