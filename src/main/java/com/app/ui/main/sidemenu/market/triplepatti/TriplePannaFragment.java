/*
 * Collects triple panna bets from two sources. One is rows typed into the panna and points fields,
 * kept in list and shown by PlaceBetAdapter. The other is amounts entered in a ten-cell grid of
 * PannaArray values, kept in number_list and shown by NumberAdapter. initializeComponent must run
 * first: it binds the views and loads the market, the min/max limits and the wallet balance.
 * Submit merges the grid's amounts into list, checks limits and the wallet, and asks for
 * confirmation; placeBet then sends list as JSON. The response clears list on success and opens a
 * dialog that leaves the screen.
 */
package com.app.ui.main.sidemenu.market.triplepatti;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Triple panna betting screen: rows added with the panna and points fields and amounts typed into
 * the number grid become bets, and the user confirms them against the wallet balance before they
 * are sent.
 */
public class TriplePannaFragment extends AppBaseFragment {
    EditText et_points;
    TextView tv_add, tv_game_date, tv_submit, tv_session_type, tv_total_points;
    RecyclerView recycler_view, recycler_view_number;
    PlaceBetAdapter adapter;
    NumberAdapter numberAdapter;

    /**
     * PlaceBetAdapter holds this same list object, so every add or remove must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    // The rows of list that PlacebetApi built from the grid; the others were added with tv_add.
    ArrayList<PlaceBetModel> gridList = new ArrayList<>();
    MarketModel marketModel;
    AutoCompleteTextView et_single_panna;
    AppSettingModel appSettingModel;

    /**
     * Parsed once in initializeComponent; PlacebetApi compares the bet total against it.
     */
    int wallet;
    /**
     * Stays null when no global settings are stored, and then no min/max check runs in
     * PlacebetApi.
     */
    VariationMaxMinModel variationMaxMinModel;

    /**
     * The only panna values AddData accepts, and the grid's cells in this order.
     */
    public String[] PannaArray = {"000", "777", "444", "111", "888", "555", "222", "999", "666", "333"};

    /**
     * One NumberModel per PannaArray entry, each starting with an empty value; PlacebetApi reads
     * the amounts back through getValue.
     */
    ArrayList<NumberModel> number_list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_triple_panna;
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

        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        initializeRecyclerView();
        initializeNumberRecyclerView();
        marketModel = MyApplication.getInstance().getMarketModel();

        et_single_panna.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item,
                PannaArray));
        et_single_panna.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validation runs only once three characters are typed, and it only shows a toast.
                // For example, "777" echoes the panna and "123" shows the error, but neither
                // blocks input.
                if (editable.length() == 3) {
                    boolean isValid = Arrays.asList(PannaArray)
                            .contains(et_single_panna.getText().toString().trim());
                    if (isValid) {
                        showCustomToast(et_single_panna.getText().toString());
                    } else {
                        showCustomToast("please select valid digit");
                    }
                }
            }
        });


        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(marketModel.getMarket_name() + " (" + MyApplication.getInstance().getMarketType() + ")");
        // Without stored settings, variationMaxMinModel is left null.
        if (getUserPrefs().getGlobalSettting() != null) {
            appSettingModel = getUserPrefs().getGlobalSettting();
            variationMaxMinModel = appSettingModel.getVariation_settings().getTriple_patti();
        }

        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        // The wallet string must be a plain whole number, because Integer.parseInt rejects text
        // such as "100.50".
        wallet = Integer.parseInt(userModel.getWallet());
        Log.e("wallet", wallet + "");

    }

    /**
     * Builds the ten grid cells from PannaArray with empty amounts and shows them two per row.
     */
    private void initializeNumberRecyclerView() {
        for (int i = 0; i < PannaArray.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(PannaArray[i]);
            model.setValue("");
            number_list.add(model);
        }

        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getGridLayoutManager(2));
        numberAdapter = new NumberAdapter(number_list);
        recycler_view_number.setAdapter(numberAdapter);

        // This listener is attached to recycler_view_number, and its switch has
        // no cases, so it has no effect.
        ItemClickSupport.addTo(recycler_view_number).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {

                }
            }
        });

    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_delete:
                        // Deleting a row that came from the grid leaves its amount in number_list,
                        // so the next submit builds that row again.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                AddData();
                break;
            case R.id.tv_submit:
                PlacebetApi();
                break;
        }
    }

    /**
     * Checks the inputs in order: panna not empty, panna in PannaArray after trimming, points not
     * empty. The first failure shows a dialog and stops. The amount is not range-checked here;
     * PlacebetApi does that on submit.
     */
    private void AddData() {
        String digit, amount;
        digit = et_single_panna.getText().toString();
        amount = et_points.getText().toString();


        if (TextUtils.isEmpty(et_single_panna.getText().toString())) {
            ErrorDialog("Please enter valid digit");
            return;
        }

        boolean isValid = Arrays.asList(PannaArray)
                .contains(et_single_panna.getText().toString().trim());
        if (!isValid) {
            ErrorDialog("Please enter valid panna");
            return;
        }

        if (TextUtils.isEmpty(et_points.getText().toString())) {
            ErrorDialog("Please enter point");
            return;
        }

        PlaceBetModel betModel = new PlaceBetModel();
        betModel.setDigit(digit);
        betModel.setAmount(amount);
        // The fields are not cleared afterwards, so pressing add again appends an identical row.
        list.add(betModel);


        adapter.notifyDataSetChanged();


    }


    /**
     * Totals and range-checks every row, shows the confirmation dialog, and sends nothing itself.
     * For example, an added row of 50 and 20 typed for 777 give a total of 70; with a wallet of
     * 100 the dialog shows 30 remaining.
     */
    private void PlacebetApi() {
        // Rows added through AddData stay and are sent with the grid's rows; only the grid's rows
        // of an earlier submit are rebuilt.
        list.removeAll(gridList);
        gridList.clear();


        String digit, amount;
        int total = 0;
        boolean amount_limit_error = false;
        // Added rows count toward the total and are held to the same limits as the grid.
        for (int i = 0; i < list.size(); i++) {
            // A null result counts as zero in the total and, when limits exist, as out of range.
            Integer value = NumberModel.toInt(list.get(i).getAmount());
            total = total + (value == null ? 0 : value);
            if (variationMaxMinModel != null && (value == null || value < Integer.parseInt(variationMaxMinModel.getMin()) || value > Integer.parseInt(variationMaxMinModel.getMax()))) {
                amount_limit_error = true;
            }
        }
        for (int i = 0; i < number_list.size(); i++) {
            digit = number_list.get(i).getNumber();
            amount = number_list.get(i).getValue();
            Log.e("amount", amount + "===");

            PlaceBetModel betModel = new PlaceBetModel();
            betModel.setDigit(digit);
            betModel.setAmount(amount);
            betModel.setGame_type(marketModel.getMarket_name());


            // Grid cells with an empty amount give no bet and are skipped by the range check.
            if (!amount.isEmpty()) {
                // A value too long for an int adds nothing here and fails the range check below.
                total = total + (number_list.get(i).getValuesInt() == null ? 0 : number_list.get(i).getValuesInt());
                list.add(betModel);
                gridList.add(betModel);
            }

            // Every entered amount is checked against the triple patti min/max from the global
            // settings. One value outside the range blocks the whole submit. Without stored
            // global settings there are no limits here; the server still enforces its own.
            if (variationMaxMinModel != null && !amount.isEmpty()) {
                if (number_list.get(i).getValuesInt() == null || number_list.get(i).getValuesInt() < Integer.parseInt(variationMaxMinModel.getMin()) || number_list.get(i).getValuesInt() > Integer.parseInt(variationMaxMinModel.getMax())) {
                    amount_limit_error = true;
                }
            }
        }

        // The limit check comes before the empty and wallet checks. The flag is set only when
        // variationMaxMinModel is non-null, so the message can read it.
        if (amount_limit_error) {
            ErrorDialog("Bet amount must be between " + variationMaxMinModel.getMin() + " and Maximum " + variationMaxMinModel.getMax());
            return;
        }
        // List is empty only when no rows were added and no grid amount was entered.
        if (list.size() == 0) {
            ErrorDialog("Please Add data");
        } else if (total > wallet) {
            ErrorDialog("Insufficient  amount");
        } else {
            // If the user cancels, the grid rows stay in list but are tracked in gridList, so the
            // next submit removes and rebuilds them.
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
                    // The dialog is dismissed first, and then the current contents of list are
                    // sent.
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
    }

    /**
     * Sends every row of list, both added and grid rows, as objects with string "number" and
     * "amount" fields. The market, user, market type and bhav rate go in the request model.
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
            e.printStackTrace();

        }

        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.game_type = WebRequestConstants.GAME_TYPE_TRIPLE_PATTI;
        requestModel.bet_no = arr;
        requestModel.bet_type = MyApplication.getInstance().getMarketType();
        // The rate is read from the triple patti entry of the bhav data.
        requestModel.bhav = MyApplication.getInstance().getBhavListData().getTriplepatti().getFull_bhav();


        if (getWebRequestHelper() != null && marketModel != null) {
            // The progress bar is shown only when the request is actually sent, and
            // onWebRequestResponse dismisses it.
            displayProgressBar(false);
            getWebRequestHelper().PlaceBatUrl(requestModel, this);
        }


    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response before dispatch by request id.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // place bet request
            case WebRequestConstants.ID_SAVE_BAT:
                handelplaceresponse(webRequest);
                break;

        }
    }

    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        // When the response cannot be read as a BetPlaceResponseModel, nothing happens and no
        // message is shown.
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus()) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();

            showCustomToast(responseModel.getMessage());
            // Saves the server's new balance on the shared user model and refreshes the tool bar's
            // user data; this fragment's wallet field keeps its old value.
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();
        } else {
            String message = responseModel.getMessage();
            // A failure with no usable message shows nothing.
            if (isValidString(message)) {
                ErrorDialog(message);
            }
        }

    }

    /**
     * Pressing done dismisses the dialog and calls onBackPressed, so a successful bet ends with
     * leaving this screen.
     */
    private void BatPlaceSuccessDialog() {
        Bundle bundle = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v) {
                switch (v.getId()) {
                    case R.id.tv_done:
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        getActivity().onBackPressed();
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }


}
