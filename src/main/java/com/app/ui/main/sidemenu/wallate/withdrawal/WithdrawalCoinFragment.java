/*
 * Lets a signed-in user ask to withdraw coins from the wallet. Each onResume shows a spinner and
 * calls getSessionExpire, which runs checkWithdrawal only when the server reports a live session.
 * checkWithdrawal decides what the screen shows: status 0 or 2 opens a dialog that cannot be
 * cancelled and then hides the submit row, status 2 also starts a countdown, and other statuses
 * show the form. A submit tap checks the amount against 300 and the configured maximum, then
 * either sends an admin request, whose reply comes back through onWebRequestResponse, or hands a
 * text to DashboardActivity for a WhatsApp message. The fields line1, line2, dialogBuilder and
 * countDownTimer are shared between the callbacks, and onPause clears the dialog and the timer.
 */
package com.app.ui.main.sidemenu.wallate.withdrawal;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.AppSettingModel;
import com.app.model.ModelForgot;
import com.app.model.ModelTest;
import com.app.model.webresponsemodel.AppBaseResponseModel;
import com.app.model.webresponsemodel.CreateAddWithdrawnRequest;
import com.app.retrofit.RetrofitAPI;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.ActivityWithdrawList;
import com.obvavo.retrofitwrapper.WebRequest;
import com.preference.PowerPreference;
import com.rest.WebRequestConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The fragment is its own click listener, and it is the callback for the web request helper.
 */
public class WithdrawalCoinFragment extends AppBaseFragment {
    EditText et_amount;
    TextView tv_submit,tvDeposit,txtHours,txtMin,txtSec,txtError,txtMessage;
    LinearLayout llCounter,llDeposit,llSubmit,llMain,llBet;
    /**
     * Stays 0 when no global settings are stored. With 0, every amount fails the range check in
     * onClick, because any amount of 300 or more is above 0.
     */
    int maxAmount;
    /**
     * Filled from the comma-split server message in checkWithdrawal and reused when the Done
     * button sets txtError.
     */
    String line1="";
    String line2="";
    AppSettingModel appSettingModel;
    ProgressBar progress_bar;
    /**
     * Kept in a field so that onPause can dismiss the dialog that checkWithdrawal opens.
     */
    Dialog dialogBuilder;
    /**
     * Only startCountDownTimer assigns this, so onPause can cancel only that timer.
     */
    CountDownTimer countDownTimer;
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_add_coin;
    }

    /**
     * Binds the views and shows the spinner, keeping llMain hidden until checkWithdrawal or a
     * failure callback changes them.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_amount = getView().findViewById(R.id.et_amount);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tvDeposit = getView().findViewById(R.id.tvDeposit);
        llDeposit = getView().findViewById(R.id.llDeposit);
        txtHours = getView().findViewById(R.id.hours);
        llCounter = getView().findViewById(R.id.llCounter);
        llSubmit = getView().findViewById(R.id.llSubmit);
        llMain = getView().findViewById(R.id.llMain);
        txtMin = getView().findViewById(R.id.min);
        txtError = getView().findViewById(R.id.txtError);
        txtSec = getView().findViewById(R.id.sec);
        llBet = getView().findViewById(R.id.llBet);
        txtMessage = getView().findViewById(R.id.txtMessage);
        progress_bar = getView().findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE);
        llMain.setVisibility(View.GONE);
        tv_submit.setOnClickListener(this);
        if (getUserPrefs().getGlobalSettting() != null) {
            appSettingModel = getUserPrefs().getGlobalSettting();
            // Integer.parseInt throws NumberFormatException if the stored maximum is not a plain
            // integer such as "5000".
            maxAmount = Integer.parseInt(appSettingModel.getMax_withdrawal_wallet_amount());
            Log.e("txtMessage",""+appSettingModel.getPayment_upi());
            // The withdrawal notice comes from settings as HTML and is rendered in legacy mode.
            txtMessage.setText(HtmlCompat.fromHtml(appSettingModel.getWithdrawal_point_text(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        tvDeposit.setText("Withdraw History");
        tvDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is passed to the history screen as a string extra named "userId".
                startActivity(new Intent(getActivity(), ActivityWithdrawList.class).putExtra("userId",""+getUserModel().getId()));
            }
        });
        // The flag is read only to be logged, and nothing on this screen depends on it.
        boolean isActive = PowerPreference.getDefaultFile().getBoolean("isActive");
        Log.e("withdraw",""+isActive);
    }
    /**
     * Runs on every resume. The withdrawal check in checkWithdrawal starts only after the server has
     * confirmed the session. A body status of 10 logs the user out and skips the check. An
     * unsuccessful response starts neither, so the progress bar stays visible; a network failure
     * hides it and shows the error.
     */
    private void getSessionExpire(){
        Log.e("user_id",""+getUserModel().getId());

        // A new Retrofit instance with a Gson converter is built on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("user_id", "" + getUserModel().getId());
        // The body is a JSON object such as {"user_id":"42"}, with the id sent as a string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        Call<ModelForgot> call = retrofitAPI.checkUserAccess(body);
        call.enqueue(new Callback<ModelForgot>() {
            @Override
            public void onResponse(Call<ModelForgot> call, Response<ModelForgot> response) {
                if (response.isSuccessful()) {
                    if(response.body() != null) {
                        // getActivity() must be a DashboardActivity here; a reply that comes after
                        // the fragment has detached does not log out.
                        if(response.body().status == 10){
                            if (getActivity() != null) {
                                ((DashboardActivity) getActivity()).callLogout();
                            }
                        }else{
                            checkWithdrawal();
                        }
                        Log.e("status-->",""+response.body().status);
                    }

                }

            }
            @Override
            public void onFailure(Call<ModelForgot> call, Throwable t) {
                Log.e("otpResponse",""+t.getMessage());
                // The spinner is hidden, but llMain stays gone, so only the error message appears.
                progress_bar.setVisibility(View.GONE);
                showErrorMsg(t.getMessage());
            }
        });
    }

    /**
     * Asks the server whether the user may withdraw now. It sends user_id in a map and branches on
     * the body status. An unsuccessful HTTP reply only hides the spinners, which leaves llMain
     * hidden.
     */
    private void checkWithdrawal() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);
        Map<String, Object> body = new HashMap<>();
        body.put("user_id",""+getUserModel().getId());
        Call<ModelTest> call = retrofitAPI.getWidthdrawCheck(body);
        call.enqueue(new Callback<ModelTest>() {
            @Override
            public void onResponse(Call<ModelTest> call, Response<ModelTest> response) {
                if (response.isSuccessful()) {
                    if(response.body() != null) {
                        Log.e("status-->",""+response.body().status);
                        Log.e("status-->",""+response.body().message);
                        // A reply that comes after the fragment has detached shows nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        // Two spinners are cleared here: the base class's progress dialog and the
                        // layout's progress_bar.
                        dismissProgressBar();
                        progress_bar.setVisibility(View.GONE);
                        if(response.body().status == 0){
                            String message = response.body().message;
                            // Only the first two comma-separated parts are kept. A message without
                            // a comma leaves line2 as it was before, which is "" on first use or
                            // the value from an earlier reply.
                            String[] messageParts = message.split(",");
                            if (messageParts.length > 0) {
                                line1 = messageParts[0];
                            }
                            if (messageParts.length > 1) {
                                line2 = messageParts[1];
                            }
                            // A new Dialog replaces the one in the field each time, and onPause
                            // dismisses whichever is current.
                            dialogBuilder = new Dialog(getActivity());
                            dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogBuilder.setCancelable(false);
                            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bat_placed, null);
                            TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                            TextView tv_done = dialogView.findViewById(R.id.tv_done);
                            tvMessage.setText(line1+"\n"+line2);
                            tvMessage.setTextColor(getActivity().getColor(R.color.colorPrimary));
                            dialogBuilder.setContentView(dialogView);
                            tv_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                    // The Done button reveals the form but hides llSubmit, so no
                                    // withdrawal can be submitted, and it repeats the message in
                                    // txtError.
                                    llMain.setVisibility(View.VISIBLE);
                                    txtError.setVisibility(View.VISIBLE);
                                    txtError.setText(line1+"\n"+line2);
                                    llSubmit.setVisibility(View.GONE);
                                    llBet.setVisibility(View.VISIBLE);

                                }
                            });
                            dialogBuilder.show();


                        }if(response.body().status == 2){
                            String message = response.body().message;
                            String[] messageParts = message.split(",");
                            if (messageParts.length > 0) {
                                line1 = messageParts[0];
                            }
                            if (messageParts.length > 1) {
                                line2 = messageParts[1];
                            }
                            dialogBuilder = new Dialog(getActivity());
                            dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogBuilder.setCancelable(false);
                            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bat_placed, null);
                            TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                            TextView tv_done = dialogView.findViewById(R.id.tv_done);
                            tvMessage.setText(line1+"\n"+line2);
                            tvMessage.setTextColor(getActivity().getColor(R.color.colorPrimary));
                            dialogBuilder.setContentView(dialogView);
                            tv_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                    llMain.setVisibility(View.VISIBLE);
                                    txtError.setVisibility(View.VISIBLE);
                                    txtError.setText(line1+"\n"+line2);
                                    llSubmit.setVisibility(View.GONE);
                                    llBet.setVisibility(View.VISIBLE);
                                    // Unlike status 0, Done here also shows the countdown that
                                    // startCountDownTimer fills in.
                                    llCounter.setVisibility(View.VISIBLE);

                                }
                            });
                            dialogBuilder.show();
                            Log.e("currentTime",""+response.body().data.endHours);
                            // endHours must match "yyyy-MM-dd HH:mm:ss", or startCountDownTimer
                            // starts no timer.
                            startCountDownTimer(response.body().data.endHours);
                        }
                        else{
                            llMain.setVisibility(View.VISIBLE);
                            progress_bar.setVisibility(View.GONE);
                            llCounter.setVisibility(View.GONE);
                            llBet.setVisibility(View.VISIBLE);
                        }

                    }
                }else{
                    // The spinners are hidden, but llMain stays gone, so the screen shows neither
                    // the form nor an error.
                    progress_bar.setVisibility(View.GONE);
                    dismissProgressBar();
                    Log.e("otpResponse",""+ response.message());
                }
            }
            @Override
            public void onFailure(Call<ModelTest> call, Throwable t) {
                Log.e("otpResponse",""+t.getMessage());
                progress_bar.setVisibility(View.GONE);
                dismissProgressBar();
                showErrorMsg(t.getMessage());
            }
        });
    }
    /**
     * Dismisses the blocking dialog and stops the countdown when the fragment pauses. onResume
     * asks the server again, so both are rebuilt from a fresh reply.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Dismiss the dialog if it is visible
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
            Log.d("Dialog", "Dialog is dismissed");
        } else {
            Log.d("Dialog", "Dialog is not visible");
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Parses endTime in the device's default locale and time zone, then counts down to it in
     * one-second ticks. A parse failure or a null endTime is caught and logged, and no timer
     * starts. An end time that is not in the future also starts no timer.
     */
    public void startCountDownTimer(String endTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = dateFormat.parse(endTime);
            Date currentDate = new Date();
            long differenceInMillis = date.getTime() - currentDate.getTime();

            if (differenceInMillis > 0) {
                countDownTimer = new CountDownTimer(differenceInMillis, 1000) {  // Countdown every second
                    public void onTick(long millisUntilFinished) {
                        // Hours are not wrapped at 24, so 30 hours remaining shows "30". For
                        // example, 7,509,000 ms gives 2 h, 125 % 60 = 5 min and 7509 % 60 = 9 s,
                        // which show as "02", "05" and "09".
                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

                        txtHours.setText(String.format("%02d", hours));
                        txtMin.setText(String.format("%02d", minutes));
                        txtSec.setText(String.format("%02d", seconds));


                        System.out.println("Time remaining: " + hours + "h " + minutes + "m " + seconds + "s");
                    }

                    // When the timer finishes, the digits stay at the last tick and no views are
                    // changed.
                    public void onFinish() {
                        System.out.println("Countdown finished!");
                    }
                }.start();
            } else {
                System.out.println("End time is in the past.");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the remaining time in the same three views, but this timer is not stored in
     * countDownTimer, so onPause does not cancel it.
     */
    private void updateTimeRemaining(long timeRemainingMillis) {
        // Update the TextViews with the remaining time
        new CountDownTimer(timeRemainingMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished before the division. For example,
                // 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s.
                int totalSeconds = (int) millisUntilFinished / 1000;
                int hours = totalSeconds / 3600;
                int minutes = (totalSeconds % 3600) / 60;
                int seconds = totalSeconds % 60;
                Log.e("hours",""+String.format("%02d", hours));
                Log.e("hours",""+String.format("%02d", minutes));
                Log.e("hours",""+String.format("%02d", seconds));
                txtHours.setText(String.format("%02d", hours));
                txtMin.setText(String.format("%02d", minutes));
                txtSec.setText(String.format("%02d", seconds));

            }

            public void onFinish() {
                // Unlike startCountDownTimer, this timer's finish hides the counter and shows
                // llBet.
                llCounter.setVisibility(View.GONE);
                llBet.setVisibility(View.VISIBLE);
            }
        }.start();
    }
    /**
     * Validation order matters. An empty field is checked before the amount. The range is 300 to
     * maxAmount inclusive; an amount with too many digits for an int counts as above it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                int amount;
                try {
                    // Text that is not a number, such as "12a", becomes Integer.MAX_VALUE so that
                    // it fails the range check below.
                    amount = Integer.parseInt(et_amount.getText().toString());
                } catch (NumberFormatException e) {
                    amount = Integer.MAX_VALUE;
                }
                // An empty field also lands on Integer.MAX_VALUE above, so it is tested first to
                // get its own message.
                if (et_amount.getText().toString().isEmpty()) {
                    showErrorMsg("Please enter amount");
                } else if (amount>maxAmount || amount < 300){
                    ErrorDialog("Minimum withdrawn 300 Rs. and Maximum withdrawn " + maxAmount + " Rs");
                }
                 else {
                    // A process value of "admin", in any letter case, sends the request to the
                    // server. Any other value uses the WhatsApp path only if a contact number is
                    // set, and otherwise the tap does nothing.
                    if (!appSettingModel.getWithdrawn_process().isEmpty() && appSettingModel.getWithdrawn_process().equalsIgnoreCase("admin")) {
                        addWithdrawnRequestAdminUrl();
                    } else if (appSettingModel != null && !TextUtils.isEmpty(appSettingModel.getContact_no())) {
                        ((DashboardActivity) getActivity()).callWhatsapptext(appSettingModel.getContact_no(), "Name: " + getUserModel().getName() + " ,Number: " + getUserModel().getMobile()+ " Request For Withdraw " + et_amount.getText().toString() + " coins");
                    }
                }
                break;
        }
    }

    /**
     * Sends the amount exactly as typed, the user id and the request type "withdraw", with this
     * fragment as the callback. If the helper is null, nothing is sent and no spinner appears.
     */
    private void addWithdrawnRequestAdminUrl() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            CreateAddWithdrawnRequest requestModel = new CreateAddWithdrawnRequest();
            requestModel.setAmount("" + et_amount.getText().toString());
            requestModel.setUser_id("" + getUserModel().getId());
            requestModel.setRequest_type("withdraw");
            getWebRequestHelper().addWithdrawnRequestAdminUrl( requestModel, this);
        }
    }

    /**
     * The spinner is dismissed before the base class runs, for every request id. Only the two ids
     * below are handled here.
     */
    @Override
    public void onWebRequestResponse(final WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_ADD_AMOUNT_ONLINE:
            // An add-amount reply and a withdrawal reply are both handled by
            // handleWithdrawRequestResponse.
            case WebRequestConstants.ID_ADD_WITHDRANN_AMOUNT:
                handleWithdrawRequestResponse(webRequest);
                break;
        }
    }

    /**
     * Shows the spinner and starts the session check. The main layout becomes visible again only
     * once checkWithdrawal gets a reply.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The spinner is shown again on each resume, because onPause may have left the screen in
        // any state.
        progress_bar.setVisibility(View.VISIBLE);
        getSessionExpire();
    }

    /**
     * On success, stores a timestamp 48 hours ahead as "lastTime" and stores the server message
     * under "wallet". It then clears the amount, hides the form and shows a confirmation dialog
     * that cannot be cancelled. Its Done button closes it and opens the withdrawal history. On
     * failure, a non-empty server message is shown as a toast.
     */
    private void handleWithdrawRequestResponse(WebRequest webRequest) {
        AppBaseResponseModel webResponse = webRequest.getResponsePojo(AppBaseResponseModel.class);
        // A reply that cannot be read as AppBaseResponseModel leaves the screen unchanged, with no
        // message.
        if (webResponse == null) {
            return;
        }
        if (webResponse.isStatus()) {
            long currentTimeMillis = System.currentTimeMillis();
            // 48 × 60 × 60 × 1000 = 172,800,000, which fits in an int before it is widened to
            // long.
            long millisToAdd = 48 * 60 * 60 * 1000; // 48 hours in milliseconds
            long finalTime = currentTimeMillis + millisToAdd;
            PowerPreference.getDefaultFile().setLong("lastTime", finalTime);
            et_amount.setText("");
            llMain.setVisibility(View.GONE);
            // After success, the form stays hidden behind the spinner until the next onResume runs
            // the checks again.
            progress_bar.setVisibility(View.VISIBLE);
            PowerPreference.getDefaultFile().setString("wallet",webResponse.getMessage());
            // This dialog is local rather than the field, so onPause does not dismiss it.
            Dialog dialogBuilder = new Dialog(getActivity());
            dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bat_placed,null);
            TextView message = dialogView.findViewById(R.id.tv_message);
            TextView tv_done = dialogView.findViewById(R.id.tv_done);
            ImageView ivDone = dialogView.findViewById(R.id.ivDone);
            ivDone.setImageDrawable(getActivity().getDrawable(R.drawable.ic_baseline_check_circle_outline_24));
            message.setText("Withdrawal Request Successfully Sent");
            message.setTextColor(getActivity().getColor(R.color.colorGreen));

            dialogBuilder.setContentView(dialogView);

            dialogBuilder.setCancelable(false);
            tv_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                    // Done opens the withdrawal history with the same "userId" extra as the
                    // history link.
                    startActivity(new Intent(getActivity(), ActivityWithdrawList.class).putExtra("userId",""+getUserModel().getId()));
                }
            });
            dialogBuilder.show();
        } else {
            String message = webResponse.getMessage();
            // Only a message that isValidString accepts is shown, so a failed request may show
            // nothing.
            if (isValidString(message)) {
                showCustomToast(message);
            }
        }
    }
}
