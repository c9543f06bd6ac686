/*
 * Collects single-digit bets and submits them as one request. initializeComponent wires the views
 * and builds one NumberModel per digit into number_list. That list is shared by reference with
 * NumberAdapter, whose text watchers write each typed amount into it. initializeComponent also
 * reads the wallet and the optional min/max limits. Rows added with tv_add go straight into list.
 * On submit, PlacebetApi merges the non-empty digit amounts into list, totals and range-checks
 * every row, and shows a confirmation popup. Confirming calls placeBet, and handelplaceresponse
 * then clears the rows, updates the wallet and shows a success dialog.
 */
package com.app.ui.main.sidemenu.market.single;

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
 * Bet entry screen for the "single" game: rows added with the digit and points fields and one
 * amount field per digit 0-9 build the bet list, and submission goes through a confirmation popup
 * before the request is sent.
 */
public class SingleFragment extends AppBaseFragment {
    EditText et_single_panna, et_points;
    TextView tv_add, tv_submit;
    TextView tv_game_date;

    RecyclerView recycler_view;

    /**
     * Rows shown by PlaceBetAdapter and sent by placeBet; the adapter holds this same instance, so
     * every change here is followed by notifyDataSetChanged.
     */
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    // The rows of list that PlacebetApi built from the grid; the others were added with tv_add.
    ArrayList<PlaceBetModel> gridList = new ArrayList<>();
    PlaceBetAdapter adapter;
    /**
     * Balance parsed once in initializeComponent; PlacebetApi rejects any total above it.
     */
    int wallet;
    MarketModel marketModel;
    TextView tv_session_type, tv_total_points;

    public String[] singleDigitsArray = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * One NumberModel per entry of singleDigitsArray, given to NumberAdapter by reference, so
     * PlacebetApi reads the amounts typed in the grid straight from here.
     */
    ArrayList<NumberModel> number_list = new ArrayList<>();
    RecyclerView recycler_view_number;
    /**
     * Min and max bet per row, held as strings and parsed with Integer.parseInt at each check.
     */
    VariationMaxMinModel variationMaxMinModel;
    NumberAdapter numberAdapter;
    AppSettingModel appSettingModel;

    @Override
    public int getLayoutResourceId() {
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

        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        initializeRecyclerView();

        // marketModel must be set on the application before this screen opens; its name builds the
        // title, followed by the market type in parentheses, and is stamped on each row.
        marketModel = MyApplication.getInstance().getMarketModel();
        ((DashboardActivity) Objects.requireNonNull(getActivity())).getToolBarHelper().setTitile(marketModel.getMarket_name()+" ("+MyApplication.getInstance().getMarketType()+")");
        initializeNumberRecyclerView();

        // When no global settings are stored, variationMaxMinModel stays null and submitting checks
        // no min/max; the server still enforces its own limits.
        if(getUserPrefs().getGlobalSettting()!=null){
            appSettingModel = getUserPrefs().getGlobalSettting();
            variationMaxMinModel = appSettingModel.getVariation_settings().getSingle();
        }
        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        // The wallet string must hold a plain integer; Integer.parseInt throws
        // NumberFormatException otherwise, e.g. "500" parses but "500.50" does not.
        wallet = Integer.parseInt(userModel.getWallet());
        Log.e("wallet", "" + wallet);
    }
    private void initializeNumberRecyclerView() {

        // Each digit starts with an empty value, which PlacebetApi treats as no bet on that digit.
        for (int i = 0; i < singleDigitsArray.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(singleDigitsArray[i]);
            model.setValue("");
            number_list.add(model);
        }

        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getGridLayoutManager(2));
        numberAdapter = new NumberAdapter(number_list);
        recycler_view_number.setAdapter(numberAdapter);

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
                    // Removes the row at the clicked adapter position; the full refresh shifts
                    // later rows up by one.
                    case R.id.tv_delete:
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
     * Only emptiness is checked here; the amount's range and the wallet are checked on submit, and
     * the digit text is sent as typed.
     */
    private void AddData() {
        String digit = et_single_panna.getText().toString();
        String amount = et_points.getText().toString();
        if (TextUtils.isEmpty(et_single_panna.getText().toString())) {
            ErrorDialog("Please enter valid digit");
            return;
        }
        if (TextUtils.isEmpty(et_points.getText().toString())) {
            ErrorDialog("Please enter point");
            return;
        }

        PlaceBetModel betModel = new PlaceBetModel();
        betModel.setDigit(digit);
        betModel.setAmount(amount);
        betModel.setGame_type(marketModel.getMarket_name());
        list.add(betModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Entries from AddData stay in the list and are sent with the per-digit amounts; only the rows
     * an earlier submit built from the digits are rebuilt.
     */
    private void PlacebetApi() {
        // Rebuild the digits' rows from the amounts entered for each digit
        list.removeAll(gridList);
        gridList.clear();
        // Sum of all rows, e.g. an added row of 100 plus digit 3 at 50 and digit 7 at 200 gives
        // 350.
        int total=0;
        // Only set while variationMaxMinModel is non-null, so the error dialog below never reads a
        // null model.
        boolean amount_limit_error = false;
        // Added entries count toward the total and are held to the same limits as the digits.
        for(int i=0 ; i<list.size() ; i++){
            // A null result adds 0 to the total and, when limits exist, counts as out of range.
            Integer value = NumberModel.toInt(list.get(i).getAmount());
            total += value == null ? 0 : value;
            if (variationMaxMinModel != null && (value == null || value < Integer.parseInt(variationMaxMinModel.getMin()) || value > Integer.parseInt(variationMaxMinModel.getMax()))){
                amount_limit_error = true;
            }
        }
        for(int i=0 ; i<number_list.size() ; i++){
            String digit = number_list.get(i).getNumber();
            String amount = number_list.get(i).getValue();
            PlaceBetModel betModel = new PlaceBetModel();
            betModel.setDigit(digit);
            betModel.setAmount(amount);
            betModel.setGame_type(marketModel.getMarket_name());

            // Empty digits add no row and no total and skip the range check.
            if(!amount.isEmpty()){
                // A value too long for an int adds nothing here and fails the range check below.
                total += number_list.get(i).getValuesInt() == null ? 0 : number_list.get(i).getValuesInt();
                list.add(betModel);
                gridList.add(betModel);
            }

            if(variationMaxMinModel != null && !amount.isEmpty()){
                // Both bounds are inclusive: with min 10 and max 1000, values of 5 or 1500 set the
                // error, while 10 and 1000 pass.
                if (number_list.get(i).getValuesInt() == null || number_list.get(i).getValuesInt() < Integer.parseInt(variationMaxMinModel.getMin())){
                    amount_limit_error = true;
                } else if (number_list.get(i).getValuesInt() > Integer.parseInt(variationMaxMinModel.getMax())){
                    amount_limit_error = true;
                }
            }
        }

        // Returning here leaves the rebuilt grid rows in list; the next submit removes them again
        // through gridList before rebuilding.
        if (amount_limit_error){
            ErrorDialog("Bet amount must be between "+variationMaxMinModel.getMin() + " and Maximum " + variationMaxMinModel.getMax());
            return;
        }

        // Empty means there are no added rows and no digit amounts.
        if(list.size() == 0){
            ErrorDialog("Please Add data");
        }else {
            // A total equal to the wallet is allowed; e.g. a wallet of 350 and a total of 350 show
            // a remaining amount of 0.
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

            // Nothing is sent until ok is pressed; cancel only closes the popup and keeps list as
            // built.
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
    }

    private void placeBet() {
        // Each row becomes an object with number and amount, both as strings; if a put throws, the
        // error is logged and the array keeps the rows added before it.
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
            e.printStackTrace();
        }

        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        // The game type sent is the fixed single constant, not the market name stored on each row.
        requestModel.game_type = WebRequestConstants.GAME_TYPE_SINGLE;
        requestModel.bet_no = arr;
        requestModel.bet_type = MyApplication.getInstance().getMarketType();
        requestModel.bhav = MyApplication.getInstance().getBhavListData().getSingle().getFull_bhav();

        // The progress bar is shown only when the request is sent; onWebRequestResponse dismisses
        // it for every reply.
        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBatUrl(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_SAVE_BAT:
                handelplaceresponse(webRequest);
                break;

        }
    }

    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        // A reply that cannot be parsed is dropped without any message.
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus()) {
            // On success the rows are cleared, and the new wallet from the reply is stored on the
            // application's user model before the toolbar redraws from it.
            if (list != null && list.size() > 0)
                list.clear();
            adapter.notifyDataSetChanged();

            showCustomToast(responseModel.getMessage());
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();

        } else {
            String message = responseModel.getMessage();
            // A failure whose message is not a valid string shows no dialog.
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
                switch (v.getId()) {
                    case R.id.tv_done:
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Pressing done closes the dialog and leaves this screen through the
                        // activity's back handling.
                        getActivity().onBackPressed();
                        break;

                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }
}
