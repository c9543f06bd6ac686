package com.app.ui.main.sidemenu.market.halfsangam;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.AppSettingModel;
import com.app.model.MarketModel;
import com.app.model.PlaceBetModel;
import com.app.model.UserModel;
import com.app.model.VariationMaxMinModel;
import com.app.model.VariationSettingModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webresponsemodel.BetPlaceResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.BatPlaceSuccessDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bet entry screen for "half sangam": an open digit with a close panna, or an open panna with a
 * close digit (chosen with the two radio buttons). Each added pair is one bet whose number is
 * "open-close", e.g. "5-123" or "123-5". It opens only while the open session is betting, and is
 * sent through PlaceBatHalfSangamUrl after the popup_bet confirmation. Full sangam is the same
 * screen with other entries, limits and request (FullSangamDigitFragment overrides those parts).
 */
public class HalfSangamFragment extends AppBaseFragment {
    protected EditText et_open, et_close, et_points;
    protected TextView tv_open_label, tv_close_label;
    protected RadioButton rb_digit_panna, rb_panna_digit;
    TextView tv_add, tv_submit, tv_total_points;

    RecyclerView recycler_view;
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    PlaceBetAdapter adapter;
    int wallet;
    protected MarketModel marketModel;
    VariationMaxMinModel variationMaxMinModel;
    AppSettingModel appSettingModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_half_sangam;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_open = getView().findViewById(R.id.et_open);
        et_close = getView().findViewById(R.id.et_close);
        et_points = getView().findViewById(R.id.et_points);
        tv_open_label = getView().findViewById(R.id.tv_open_label);
        tv_close_label = getView().findViewById(R.id.tv_close_label);
        rb_digit_panna = getView().findViewById(R.id.rb_digit_panna);
        rb_panna_digit = getView().findViewById(R.id.rb_panna_digit);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_total_points = getView().findViewById(R.id.tv_total_points);

        rb_digit_panna.setOnClickListener(this);
        rb_panna_digit.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        initializeRecyclerView();

        marketModel = MyApplication.getInstance().getMarketModel();
        ((DashboardActivity) Objects.requireNonNull(getActivity())).getToolBarHelper().setTitile(marketModel.getMarket_name() + " (" + getGameName() + ")");
        updateLabels();

        // Without stored global settings the limits stay null and only the wallet is checked here;
        // the server still enforces its own limits.
        if (getUserPrefs().getGlobalSettting() != null && getUserPrefs().getGlobalSettting().getVariation_settings() != null) {
            appSettingModel = getUserPrefs().getGlobalSettting();
            variationMaxMinModel = getLimits(appSettingModel.getVariation_settings());
        }
        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        wallet = parseAmount(userModel.getWallet(), 0);
        Log.e("wallet", "" + wallet);
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (v.getId() == R.id.tv_delete && position >= 0 && position < list.size()) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    showTotal();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_digit_panna || id == R.id.rb_panna_digit) {
            updateLabels();
        } else if (id == R.id.tv_add) {
            AddData();
        } else if (id == R.id.tv_submit) {
            PlacebetApi();
        }
    }

    protected String getGameName() {
        return "Half Sangam";
    }

    protected VariationMaxMinModel getLimits(VariationSettingModel settings) {
        return settings.getHalf_sangam();
    }

    /**
     * The open digit side is the default; the labels follow the checked radio button.
     */
    private boolean isOpenDigit() {
        return rb_panna_digit == null || !rb_panna_digit.isChecked();
    }

    protected void updateLabels() {
        if (isOpenDigit()) {
            tv_open_label.setText("Open Digit");
            tv_close_label.setText("Close Panna");
            et_open.setHint("Digit (0-9)");
            et_close.setHint("Panna (e.g. 123)");
        } else {
            tv_open_label.setText("Open Panna");
            tv_close_label.setText("Close Digit");
            et_open.setHint("Panna (e.g. 123)");
            et_close.setHint("Digit (0-9)");
        }
    }

    /**
     * The message for an invalid open or close entry, or null when both are valid.
     */
    protected String checkEntry(String open, String close) {
        boolean openDigit = isOpenDigit();
        if (openDigit ? !isValidDigit(open) : !isValidPanna(open)) {
            return openDigit ? "Please enter valid open digit" : "Please enter valid open panna";
        }
        if (openDigit ? !isValidPanna(close) : !isValidDigit(close)) {
            return openDigit ? "Please enter valid close panna" : "Please enter valid close digit";
        }
        return null;
    }

    /**
     * Adds one "open-close" pair; the same pair added again replaces its earlier points.
     */
    private void AddData() {
        String open = et_open.getText().toString().trim();
        String close = et_close.getText().toString().trim();
        String amount = et_points.getText().toString().trim();

        String error = checkEntry(open, close);
        if (error != null) {
            ErrorDialog(error);
            return;
        }
        if (TextUtils.isEmpty(amount) || parseAmount(amount, -1) <= 0) {
            ErrorDialog("Please enter point");
            return;
        }

        String number = open + "-" + close;
        PlaceBetModel betModel = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDigit().equals(number)) {
                betModel = list.get(i);
            }
        }
        if (betModel == null) {
            betModel = new PlaceBetModel();
            betModel.setDigit(number);
            betModel.setGame_type(marketModel.getMarket_name());
            list.add(betModel);
        }
        betModel.setAmount("" + parseAmount(amount, 0));
        adapter.notifyDataSetChanged();
        showTotal();

        et_open.setText("");
        et_close.setText("");
        et_points.setText("");
    }

    private int showTotal() {
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += parseAmount(list.get(i).getAmount(), 0);
        }
        tv_total_points.setText("Total point : " + total);
        return total;
    }

    /**
     * Checks every bet against the game's min..max (inclusive) and the total against the
     * wallet read when the screen opened, then asks for confirmation.
     */
    private void PlacebetApi() {
        if (list.size() == 0) {
            ErrorDialog("Please Add data");
            return;
        }
        int total = showTotal();
        if (variationMaxMinModel != null) {
            int min = parseAmount(variationMaxMinModel.getMin(), Integer.MIN_VALUE);
            int max = parseAmount(variationMaxMinModel.getMax(), Integer.MAX_VALUE);
            for (int i = 0; i < list.size(); i++) {
                int value = parseAmount(list.get(i).getAmount(), 0);
                if (value < min || value > max) {
                    ErrorDialog("Bet amount must be between " + variationMaxMinModel.getMin() + " and Maximum " + variationMaxMinModel.getMax());
                    return;
                }
            }
        }
        if (total > wallet) {
            ErrorDialog("Insufficient  amount");
            return;
        }

        final Dialog dialogBuilder = new Dialog(getActivity());
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.popup_bet, null);
        dialogBuilder.setContentView(dialogView);
        TextView ok = dialogView.findViewById(R.id.txt_ok);
        TextView cancel = dialogView.findViewById(R.id.txt_cancel);
        TextView total_amout = dialogView.findViewById(R.id.totalAmount);
        TextView total_remaining = dialogView.findViewById(R.id.total_remaining);
        TextView total_ = dialogView.findViewById(R.id.total_);

        total_.setText(" Total Amount : " + wallet);
        total_amout.setText(" Total Bet Amount : " + total);
        total_remaining.setText("Remaining Amount : " + (wallet - total));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
                placeBet();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Sends each pair as {"number":"open-close","amount"} strings in bet_no. The screen is only
     * offered in the open session, so bet_type is "Open".
     */
    private void placeBet() {
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", "" + list.get(i).getDigit());
                object.put("amount", "" + list.get(i).getAmount());
                arr.put(object);
            }
        } catch (Exception e) {
            Log.e("error", "" + e.getMessage());
        }

        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.bet_no = arr;
        requestModel.bet_type = "Open";

        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            send(requestModel);
        }
    }

    /**
     * Sends the bet with the half sangam game type and bhav.
     */
    protected void send(PlaceBidRequestModel requestModel) {
        requestModel.game_type = WebRequestConstants.GAME_HALF_SANGAM;
        if (MyApplication.getInstance().getBhavListData() != null
                && MyApplication.getInstance().getBhavListData().getHalfsangam() != null) {
            requestModel.bhav = MyApplication.getInstance().getBhavListData().getHalfsangam().getFull_bhav();
        }
        getWebRequestHelper().PlaceBatHalfSangamUrl(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // PlaceBatHalfSangamUrl answers under the same id as PlaceBatUrl.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_SAVE_BAT) {
            handelplaceresponse(webRequest);
        }
    }

    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus()) {
            list.clear();
            adapter.notifyDataSetChanged();
            showTotal();

            showCustomToast(responseModel.getMessage());
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            wallet = parseAmount(responseModel.getWallet(), 0);
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();
        } else {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                ErrorDialog(message);
            }
        }
    }

    private void BatPlaceSuccessDialog() {
        Bundle bundle = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v) {
                if (v.getId() == R.id.tv_done) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Closing the success dialog also leaves this screen.
                    getActivity().onBackPressed();
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    private static boolean isValidDigit(String value) {
        return value.length() == 1 && value.charAt(0) >= '0' && value.charAt(0) <= '9';
    }

    /**
     * A panna is three digits in rising order where 0 ranks after 9, e.g. "123", "118", "550",
     * "000" (220 pannas in all).
     */
    protected static boolean isValidPanna(String value) {
        if (value.length() != 3) {
            return false;
        }
        int last = 0;
        for (int i = 0; i < 3; i++) {
            char c = value.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            int rank = c == '0' ? 10 : c - '0';
            if (rank < last) {
                return false;
            }
            last = rank;
        }
        return true;
    }

    /**
     * Parses a whole number, returning the fallback for null, empty or non-numeric text.
     */
    private static int parseAmount(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
