/*
 * Screen where the user enters a point amount, pays it through a UPI app via EasyUpiPayment, and
 * then reports the successful transaction to the server so the wallet can be credited. The submit
 * button starts the payment with this activity as the status listener. onTransactionCompleted
 * routes the outcome, and only SUCCESS sends the user id, transaction id and amount through the
 * presenter. The presenter has this activity as its view, and onSuccess stores the returned wallet
 * in the app's user model and prefs before closing the screen.
 */
package com.app.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.R;
import com.app.api_presnter.BaseActivity;
import com.app.api_presnter.ChangePassPresenter;
import com.app.model.AppSettingModel;
import com.app.model.ModelPayment;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.view.IBasicView;
import com.preference.PowerPreference;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.util.HashMap;
import java.util.Map;

public class ManagePhonePeActivity extends BaseActivity implements PaymentStatusListener, IBasicView {

    private ImageView ivBack;
    private AppCompatButton submitBtn;
    AppSettingModel appSettingModel;
    private EasyUpiPayment easyUpiPayment;
    EditText etAmount;
    ChangePassPresenter presenter;
    int  userId;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_phone_pe);
        ivBack = findViewById(R.id.gamesBackImageView);
        submitBtn = findViewById(R.id.submitBtn);
        etAmount = findViewById(R.id.etAmount);
        progressBar = findViewById(R.id.progressBar);

        presenter = new ChangePassPresenter();
        presenter.setView(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent or the intent is null, and that 0 is then
            // sent as user_id.
            userId = intent.getIntExtra("userID",0);
           }
        Log.e("marchnat",""+userId);
        Log.e("marchnat",""+PowerPreference.getDefaultFile().getString("merchant"));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here; any other text is passed on as the amount.
                if (TextUtils.isEmpty(etAmount.getText().toString())){
                    Toast.makeText(getApplicationContext(), "Please enter point", Toast.LENGTH_SHORT).show();
                } else {
                    // The payee address comes from the "merchant" key of the default preference
                    // file. The transaction id is "TXN" plus the current epoch milliseconds, and
                    // ".00" is appended, so a whole-number entry such as 250 is sent as "250.00".
                    easyUpiPayment = new EasyUpiPayment.Builder(ManagePhonePeActivity.this)
                            .setPayeeVpa(PowerPreference.getDefaultFile().getString("merchant"))
                            .setTransactionId("TXN" + System.currentTimeMillis())
                            .setAmount(etAmount.getText().toString() + ".00")
                            .build();
                    // The listener is attached before startPayment so the result callbacks reach
                    // this activity.
                    easyUpiPayment.setPaymentStatusListener(ManagePhonePeActivity.this);
                    easyUpiPayment.startPayment();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTransactionCancelled() {
        toast("Cancelled by user");
    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        switch (transactionDetails.getTransactionStatus()) {
            case SUCCESS:
                // The bar is shown here and hidden only when enableLoadingBar is called with
                // false.
                progressBar.setVisibility(View.VISIBLE);
                onTransactionSuccess(transactionDetails.getTransactionId());
                break;
            case FAILURE:
                onTransactionFailed();
                break;
            case SUBMITTED:
                onTransactionSubmitted();
                break;
        }
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void onTransactionSuccess(String transactionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("transaction_id",transactionId);
        // The amount is read from the field again, so this is the typed text without the ".00"
        // suffix that was sent to the payment app.
        map.put("amount",etAmount.getText().toString());
        presenter.chnage_password(this, map);
    }

    private void onTransactionSubmitted() {
        toast("Pending | Submitted");
    }

    private void onTransactionFailed() {
        toast("Failed");
    }

    @Override
    public void enableLoadingBar(Context context, boolean enable, String message) {
        if (!enable) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(ModelPayment body) {
        // A status of 1 means credited: the server's current_wallet replaces the local wallet
        // string, is persisted, and the screen closes. Any other status shows the server message
        // and keeps the screen open.
        if (body.status == 1) {
            MyApplication.getInstance().getUserModel().setWallet(""+body.data.currentWallet);
            MyApplication.getInstance().getUserPrefs().updateLoggedInUser(MyApplication.getInstance().getUserModel());
            finish();
        } else {
            toast(body.message);
        }
    }

    @Override
    public void onError(String reason) {
        toast(reason);
    }

    @Override
    public Context getContext() {
        return this;
    }

}
