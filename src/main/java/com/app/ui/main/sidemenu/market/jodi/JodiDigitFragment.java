package com.app.ui.main.sidemenu.market.jodi;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.AppSettingModel;
import com.app.model.MarketModel;
import com.app.model.NumberModel;
import com.app.model.PlaceBetModel;
import com.app.model.UserModel;
import com.app.model.VariationMaxMinModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webresponsemodel.BetPlaceResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.BatPlaceSuccessDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetAdapter;
import com.app.ui.main.sidemenu.market.single.adapter.NumberAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bet entry screen for the "jodi" game (two-digit number 00-99) of the main market. It opens only
 * while the open session is betting (MarketFragment checks that). One amount field per jodi builds
 * the bet list; the typed jodi and points fields fill the same grid cell. Submission goes through
 * the popup_bet confirmation before the request is sent through PlaceBatUrl.
 */
public class JodiDigitFragment extends AppBaseFragment {
    EditText et_single_panna, et_points;
    TextView tv_add, tv_submit;
    TextView tv_game_date;

    RecyclerView recycler_view;

    ArrayList<PlaceBetModel> list = new ArrayList<>();
    PlaceBetAdapter adapter;
    int wallet;
    MarketModel marketModel;
    TextView tv_session_type, tv_total_points;

    /**
     * The hundred jodis "00" to "99", in grid order.
     */
    public String[] jodiDigitsArray = new String[100];
    ArrayList<NumberModel> number_list = new ArrayList<>();
    RecyclerView recycler_view_number;
    VariationMaxMinModel variationMaxMinModel;
    NumberAdapter numberAdapter;
    AppSettingModel appSettingModel;

    @Override
    public int getLayoutResourceId() {
        // The single digit layout holds exactly the views this screen needs.
        return R.layout.fragment_single_digit;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_single_panna = getView().findViewById(R.id.et_single_panna);
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_game_date = getView().findViewById(R.id.tv_game_date);
        tv_session_type = getView().findViewById(R.id.tv_session_type);
        tv_total_points = getView().findViewById(R.id.tv_total_points);

        et_single_panna.setHint("Jodi (00-99)");
        tv_session_type.setText("Jodi");

        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        initializeRecyclerView();

        marketModel = MyApplication.getInstance().getMarketModel();
        ((DashboardActivity) Objects.requireNonNull(getActivity())).getToolBarHelper().setTitile(marketModel.getMarket_name() + " (Jodi)");
        initializeNumberRecyclerView();

        // Without stored global settings the limits stay null and only the wallet is checked here;
        // the server still enforces its own limits.
        if (getUserPrefs().getGlobalSettting() != null && getUserPrefs().getGlobalSettting().getVariation_settings() != null) {
            appSettingModel = getUserPrefs().getGlobalSettting();
            variationMaxMinModel = appSettingModel.getVariation_settings().getJodi();
        }
        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        wallet = parseAmount(userModel.getWallet(), 0);
        Log.e("wallet", "" + wallet);
    }

    private void initializeNumberRecyclerView() {
        for (int i = 0; i < jodiDigitsArray.length; i++) {
            jodiDigitsArray[i] = (i < 10 ? "0" : "") + i;
            NumberModel model = new NumberModel();
            model.setNumber(jodiDigitsArray[i]);
            // An empty value means no bet on that jodi.
            model.setValue("");
            number_list.add(model);
        }

        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getGridLayoutManager(2));
        numberAdapter = new NumberAdapter(number_list);
        recycler_view_number.setAdapter(numberAdapter);
    }

    /**
     * The bet slip mirrors the filled grid cells; deleting a row empties its grid cell as well.
     */
    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (v.getId() == R.id.tv_delete && position >= 0 && position < list.size()) {
                    NumberModel model = findNumber(list.get(position).getDigit());
                    if (model != null) {
                        model.setValue("");
                        numberAdapter.notifyDataSetChanged();
                    }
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
        if (id == R.id.tv_add) {
            AddData();
        } else if (id == R.id.tv_submit) {
            PlacebetApi();
        }
    }

    /**
     * Writes the typed points into the grid cell of the typed jodi ("5" is read as "05"), then
     * rebuilds the slip.
     */
    private void AddData() {
        String digit = et_single_panna.getText().toString().trim();
        String amount = et_points.getText().toString().trim();
        if (digit.length() == 1) {
            digit = "0" + digit;
        }
        NumberModel model = findNumber(digit);
        if (TextUtils.isEmpty(digit) || model == null) {
            ErrorDialog("Please enter valid jodi");
            return;
        }
        if (TextUtils.isEmpty(amount) || parseAmount(amount, -1) <= 0) {
            ErrorDialog("Please enter point");
            return;
        }
        model.setValue(amount);
        numberAdapter.notifyDataSetChanged();
        et_single_panna.setText("");
        et_points.setText("");
        buildList();
    }

    private NumberModel findNumber(String digit) {
        for (int i = 0; i < number_list.size(); i++) {
            if (number_list.get(i).getNumber().equals(digit)) {
                return number_list.get(i);
            }
        }
        return null;
    }

    /**
     * Rebuilds the slip from the grid and returns the total points, or -1 when a filled cell is
     * not a whole number.
     */
    private int buildList() {
        list.clear();
        int total = 0;
        boolean invalid = false;
        for (int i = 0; i < number_list.size(); i++) {
            String amount = number_list.get(i).getValue() == null ? "" : number_list.get(i).getValue().trim();
            if (amount.isEmpty()) {
                continue;
            }
            int value = parseAmount(amount, -1);
            if (value < 0) {
                invalid = true;
                continue;
            }
            // A zero amount counts as no bet on that jodi.
            if (value == 0) {
                continue;
            }
            PlaceBetModel betModel = new PlaceBetModel();
            betModel.setDigit(number_list.get(i).getNumber());
            betModel.setAmount("" + value);
            betModel.setGame_type(marketModel.getMarket_name());
            list.add(betModel);
            total += value;
        }
        adapter.notifyDataSetChanged();
        showTotal();
        return invalid ? -1 : total;
    }

    private void showTotal() {
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += parseAmount(list.get(i).getAmount(), 0);
        }
        if (tv_total_points != null) {
            tv_total_points.setText("Total point : " + total);
        }
    }

    /**
     * Checks every bet against the jodi min..max (inclusive) and the total against the wallet read
     * when the screen opened, then asks for confirmation.
     */
    private void PlacebetApi() {
        int total = buildList();
        if (total < 0) {
            ErrorDialog("Please enter valid point");
            return;
        }
        if (list.size() == 0) {
            ErrorDialog("Please Add data");
            return;
        }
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
     * Sends each jodi as {"number","amount"} strings in bet_no, with the jodi bhav. Jodi is played
     * across both sessions, so bet_type is "Jodi", like the other jodi games.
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
        requestModel.game_type = WebRequestConstants.GAME_TYPE_JODI;
        requestModel.bet_no = arr;
        requestModel.bet_type = "Jodi";
        if (MyApplication.getInstance().getBhavListData() != null
                && MyApplication.getInstance().getBhavListData().getJodi() != null) {
            requestModel.bhav = MyApplication.getInstance().getBhavListData().getJodi().getFull_bhav();
        }

        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBatUrl(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_SAVE_BAT) {
            handelplaceresponse(webRequest);
        }
    }

    /**
     * On success the slip and grid are cleared, the wallet takes the server's value and the
     * toolbar is refreshed; a failure shows the server's message.
     */
    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus()) {
            list.clear();
            adapter.notifyDataSetChanged();
            for (int i = 0; i < number_list.size(); i++) {
                number_list.get(i).setValue("");
            }
            numberAdapter.notifyDataSetChanged();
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
