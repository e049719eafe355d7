/*
 * Submits one rewards transaction for a scanned customer and shows its outcome. The user id, token
 * id, amount and redemption mode arrive as intent extras. onCreate binds the views, hides the
 * success panel and posts those values at once to the merchant transactions endpoint. On error, a
 * dialog reports the failure and closes the screen when it is acknowledged. On success, the
 * spinner gives way to the cashback amount, plus a recoloured redemption line when one applies.
 * The finished flag is shared by back handling, the tap-to-close listener and the delayed
 * auto-close.
 */
package co.tellenia.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import co.tellenia.R;
import co.tellenia.models.RewardsTransaction;
import co.tellenia.network.BaseAPI;
import co.tellenia.network.MerchantsAPI;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class MerchantQRCodeProcessActivity extends TelleniaActivity {

    //region -------- protected methods --------

    @Override
    protected boolean shouldHideNavigationBar() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.merchant_qrcode_process_activity;
    }

    //endregion

    //region --------- overridden methods --------

    @Override
    public void onBackPressed() {
        // While the spinner shows, back asks for confirmation instead of closing, since the
        // request may still be running; Exit finishes without waiting for it. Once the result
        // shows, back closes the screen as a tap does.
        if (!finished && progressBar.getVisibility() == View.VISIBLE) {
            AlertDialogUtils.alert(getActivity(), "", "Still process, are you sure to close the page?",
                    new AlertDialogUtils.DialogButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }),
                    new AlertDialogUtils.DialogButton("Cancel", null));
        } else {
            finished = true;
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        relativeLayout = findViewById(R.id.relative_layout);
        successContainer = findViewById(R.id.success_container);
        progressBar = findViewById(R.id.progress_bar);
        checkmarkView = findViewById(R.id.checkmark_view);
        cashbackTextView = findViewById(R.id.cashback_textview);
        redemptionTextView = findViewById(R.id.redemption_textview);
        // The success panel stays hidden until onResult, so only the progress state shows while
        // the request runs.
        successContainer.setVisibility(View.GONE);

        submit();
    }

    //endregion

    //region -------- private methods ---------

    private void enabledRedemptionTheme() {
        // Applied only when a redemption is returned: the background takes the primary colour, and
        // the checkmark and redemption text turn opaque white.
        relativeLayout.setBackgroundResource(R.color.colorPrimary);
        checkmarkView.setColorFilter(Color.WHITE);
        redemptionTextView.setTextColor(Color.WHITE);
    }

    private float getAmount() {
        // Defaults to 0 when the extra is absent.
        return getIntent().getFloatExtra("amount", 0);
    }

    private String getTokenId() {
        return getIntent().getStringExtra("tokenId");
    }

    private String getUserIdExtra() {
        return getIntent().getStringExtra("userId");
    }

    private String redemptionMode() {
        return getIntent().getStringExtra("redemption");
    }

    private void submit() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("userId", getUserIdExtra());
        parameters.put("tokenId", getTokenId());
        // The float is sent in its Java string form; for example, 12.5f becomes "12.5".
        parameters.put("amount", getAmount() + "");
        // Any extra that was not supplied is put into the map as null.
        parameters.put("redemption", redemptionMode());

        MerchantsAPI.build(RewardsTransaction.class).post("rewards/merchants/transactions", null, parameters).withCallback(new BaseAPI.Callback<RewardsTransaction>() {
            @Override
            public void onError(Exception exception) {
                AlertDialogUtils.alert(MerchantQRCodeProcessActivity.this, "Transaction Failed", exception.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }

            @Override
            public void onResult(RewardsTransaction transaction) {
                successContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // Formats to two decimals; for example, a cashback of 1.5 shows as "$1.50
                // Cashback".
                cashbackTextView.setText("$" + String.format("%.02f", transaction.getCashback()) + " Cashback");

                // The redemption line and its theme appear only for a positive redemption amount.
                if (transaction.getRedemption() > 0) {
                    enabledRedemptionTheme();
                    redemptionTextView.setVisibility(View.VISIBLE);
                    redemptionTextView.setText("Redeem $" + String.format("%.02f", transaction.getRedemption()));
                }

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting finished before finish() keeps the delayed auto-close from
                        // calling finish() again.
                        finished = true;
                        finish();
                    }
                });

                // Auto-closes after 20 s when a redemption was shown and after 10 s otherwise,
                // unless a tap has already closed the screen.
                ThreadUtils.runInBackgroundWithDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished) {
                            finish();
                        }
                    }
                }, transaction.getRedemption() > 0 ? 20000 : 10000);

            }
        });
    }

    //endregion

    //region -------- private properties ---------

    private RelativeLayout relativeLayout;
    private LinearLayout successContainer;
    private ProgressBar progressBar;
    private ImageView checkmarkView;
    private TextView cashbackTextView;
    private TextView redemptionTextView;
    /**
     * Set by the tap-to-close listener and by back once the result shows; read by back handling
     * and the delayed auto-close.
     */
    private boolean finished;

    //endregion
}
