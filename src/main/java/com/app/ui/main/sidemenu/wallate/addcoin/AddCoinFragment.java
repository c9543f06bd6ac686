/*
 * Runs the coin deposit screen. When it is built, it calls the server directly through its own
 * Retrofit client to ask whether this user may deposit; a status of 0 shows a two-line reason and
 * hides the submit area, and any other status shows it. Submit checks the amount against the
 * minimum from the stored global settings. It then either opens the UTR entry screen with the
 * amount or opens an external deposit page, depending on the stored "paymentProcess" preference.
 * Add-amount and add/withdraw request replies share a single handler.
 */
package com.app.ui.main.sidemenu.wallate.addcoin;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.AppSettingModel;
import com.app.model.ModelForgot;
import com.app.model.webresponsemodel.AppBaseResponseModel;
import com.app.model.webresponsemodel.CreateAddWithdrawnRequest;
import com.app.model.webresponsemodel.CreateOrderOwnServerRequestModel;
import com.app.retrofit.RetrofitAPI;
import com.app.ui.main.sidemenu.ActivityUTR;
import com.app.ui.main.sidemenu.ActivityUtrList;
import com.obvavo.retrofitwrapper.WebRequest;
import com.preference.PowerPreference;
import com.rest.WebRequestConstants;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddCoinFragment extends AppBaseFragment {
    EditText et_amount;
    TextView tv_submit, tvDeposit,textDeposit,txtMessage,txtError;
    String order_id = "";
    double paid_amount = 0.0;
    LinearLayout llCounter,llBet,llSubmit,llMain;
    boolean isActive = false;
    AppSettingModel appSettingModel;
    ProgressBar progress_bar;
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_add_coin;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        et_amount = getView().findViewById(R.id.et_amount);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tvDeposit = getView().findViewById(R.id.tvDeposit);
        progress_bar = getView().findViewById(R.id.progress_bar);
        txtMessage = getView().findViewById(R.id.txtMessage);
        txtError = getView().findViewById(R.id.txtError);
        llBet = getView().findViewById(R.id.llBet);
        llCounter = getView().findViewById(R.id.llCounter);
        textDeposit = getView().findViewById(R.id.textDeposit);
        llSubmit = getView().findViewById(R.id.llSubmit);
        llMain = getView().findViewById(R.id.llMain);
        // The counter section is hidden from the start and is not shown again anywhere in this
        // class.
        llCounter.setVisibility(View.GONE);
        tv_submit.setOnClickListener(this);
        // This client is separate from getWebRequestHelper, so its reply comes through the
        // Callback below and not through onWebRequestResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", ""+getUserModel().getId());

        // Ask the server whether this user may deposit; status 0 means blocked, with a two-part reason
        Call<ModelForgot> call = retrofitAPI.depositIsCheck(map);

        call.enqueue(new Callback<ModelForgot>() {
            @Override
            public void onResponse(Call<ModelForgot> call, Response<ModelForgot> response) {
                // The progress bar is hidden in every path except a successful HTTP reply with an
                // empty body, where the screen stays as it is.
                if (response.isSuccessful()) {
                    if(response.body()!=null) {
                        progress_bar.setVisibility(View.GONE);
                        Log.e("status-->", "" + response.body().status);
                        if (response.body().status == 0) {
                            String input = response.body().message;
                            // The message is split at commas, and its first two parts become the
                            // two lines shown in the dialog and later in txtError.
                            String[] messageParts = input.split(",");
                            String line1 = messageParts[0];
                            String line2 = messageParts[1];
                            // A reply that comes after the fragment has detached shows nothing.
                            if (getActivity() == null) {
                                return;
                            }
                            final Dialog dialogBuilder = new Dialog(getActivity());
                            dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bat_placed, null);
                            final TextView message = dialogView.findViewById(R.id.tv_message);
                            // The dialog cannot be cancelled, so Done is the only way to close it
                            // and reach the blocked layout below.
                            dialogBuilder.setCancelable(false);
                            TextView tv_done = dialogView.findViewById(R.id.tv_done);
                            message.setText((line1+"\n"+line2));
                            message.setTextColor(getActivity().getColor(R.color.colorPrimary));
                            dialogBuilder.setContentView(dialogView);
                            tv_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                    // After Done, the main area shows the reason inline and the
                                    // submit area is hidden, so no deposit can be started from
                                    // this screen.
                                    llMain.setVisibility(View.VISIBLE);
                                    txtError.setVisibility(View.VISIBLE);
                                    txtError.setText(line1+"\n"+line2);
                                    llSubmit.setVisibility(View.GONE);
                                }
                            });
                            dialogBuilder.show();
                        } else {
                            // Any status other than 0 counts as allowed: the submit area is shown
                            // and any earlier error is hidden.
                            llSubmit.setVisibility(View.VISIBLE);
                            txtError.setVisibility(View.GONE);
                            llMain.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    progress_bar.setVisibility(View.GONE);
                    Log.e("otpResponse",""+response.message());
                }
            }

            @Override
            public void onFailure(Call<ModelForgot> call, Throwable t) {
                Log.e("otpResponse",""+t.getMessage());
                progress_bar.setVisibility(View.GONE);
                showErrorMsg(t.getMessage());
            }
        });
        // The deposit instructions come from the cached global settings and are shown as HTML.
        // onClick reads the minimum deposit from the same model.
        if (getUserPrefs().getGlobalSettting() != null)
        {
            appSettingModel = getUserPrefs().getGlobalSettting();
            txtMessage.setText(HtmlCompat.fromHtml(appSettingModel.getAdd_point_text(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        tvDeposit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list of earlier deposit entries, passing the user id as a string.
                startActivity(new Intent(getActivity(), ActivityUtrList.class).putExtra("userId",""+getUserModel().getId()));
            }
        });
        llBet.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_submit:
                if (et_amount.getText().toString().isEmpty())
                {
                    showErrorMsg("Please enter amount");
                    return;
                }
                // The minimum must be a whole number. An amount with too many digits for an int
                // counts as above it.
                int amount;
                try {
                    amount = Integer.parseInt(et_amount.getText().toString());
                } catch (NumberFormatException e) {
                    amount = Integer.MAX_VALUE;
                }
                // The minimum comes from the settings as a string and is parsed here. Example:
                // minimum "500" with input "200" fails, while input "99999999999" does not fit an
                // int, becomes Integer.MAX_VALUE and passes.
                if(amount<Integer.parseInt(appSettingModel.getMin_add_wallet_amount()))
                {
                    ErrorDialog("Please add minimum amount"+appSettingModel.getMin_add_wallet_amount());
                    return;
                }

                if(getUserModel()!=null) {
                    // The match is case-insensitive. "admin" routes to the UTR screen with the
                    // amount as typed; any other value opens the deposit page in an outside app,
                    // keyed by the user's encrypted id, and passes no amount.
                    if(PowerPreference.getDefaultFile().getString("paymentProcess").equalsIgnoreCase("admin")){
                        startActivity(new Intent(getActivity(), ActivityUTR.class)
                                .putExtra("amount",et_amount.getText().toString())
                                .putExtra("userId",""+getUserModel().getId()));
                    } else {
                        String url = "https://payments.example/deposit/"+getUserModel().getEncrypt_id();
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
                break;
        }
    }
    /**
     * Records a completed payment on the server. It sends the transaction id together with the
     * current amount field and order_id.
     */
    public void onPaymentSuccess(String transactionId)
    {
        orderpaymentsuccess(transactionId);
    }
    private void orderpaymentsuccess(String transaction_id)
    {
        if (getWebRequestHelper() != null)
        {
            displayProgressBar(false);

            CreateOrderOwnServerRequestModel requestModel = new CreateOrderOwnServerRequestModel();
            requestModel.setAmount("" + et_amount.getText().toString());
            requestModel.setOrderid(order_id);
            requestModel.setUser_id("" + getUserModel().getId());
            requestModel.setTransaction_id(transaction_id);
            getWebRequestHelper().addAmountUrl(requestModel, this);
        }
    }

    private void addWithdrawnRequestAdminUrl() {
        if (getWebRequestHelper() != null)
        {
            displayProgressBar(false);
            // The same add/withdraw request model is used, with request_type fixed to "add" and
            // the typed amount.
            CreateAddWithdrawnRequest requestModel = new CreateAddWithdrawnRequest();
            requestModel.setAmount("" + et_amount.getText().toString());
            requestModel.setUser_id("" + getUserModel().getId());
            requestModel.setRequest_type("add");
            getWebRequestHelper().addWithdrawnRequestAdminUrl(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        dismissProgressBar();
        // The base class handles the reply first, and then both deposit request ids go to the same
        // handler.
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getWebRequestId()) {
            // order success on own server / add-withdraw request to admin
            case WebRequestConstants.ID_ADD_AMOUNT_ONLINE:
            case WebRequestConstants.ID_ADD_WITHDRANN_AMOUNT:
                handleAddAmountResponse(webRequest);
                break;
        }
    }
    private void handleAddAmountResponse(WebRequest webRequest)
    {
        AppBaseResponseModel responsePojo = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responsePojo == null)
            return;

        // On success the server message is shown and the amount field is cleared. On failure the
        // message is shown only if it is a valid string.
        if (responsePojo.isStatus()) {
            showCustomToast(responsePojo.getMessage());
            et_amount.setText("");
        } else {
            String message = responsePojo.getMessage();
            if (isValidString(message))
                showCustomToast(message);
        }
    }

}
