/*
 * Builds an odd-or-even bet for the current market and posts it. The user ticks either the odd or
 * the even box and enters one amount. Pressing add fills the shared list with five rows, one for
 * each digit of the chosen side, all at that amount, and the adapter shows them. Submit totals the
 * rows, checks the total against the wallet read at setup and opens a confirm dialog. Only the
 * dialog's ok button calls placeBet, which turns the same list into a JSON array and sends it. The
 * response clears the list, updates the stored wallet and shows a success dialog.
 */
package com.app.ui.main.sidemenu.market.oddevent;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.AppSettingModel;
import com.app.model.MarketModel;
import com.app.model.PlaceBetModel;
import com.app.model.UserModel;
import com.app.model.VariationMaxMinModel;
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
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class OddEvenFragment extends AppBaseFragment {

    MarketModel marketModel;
    TextView tv_add, tv_submit;
    CheckBox cb_odd, cb_even;
    /**
     * Balance parsed once in initializeComponent. PlacebetApi compares the bet total with it and
     * the confirm dialog shows it, but nothing in this class updates it after a bet.
     */
    int wallet;
    AppSettingModel appSettingModel;
    /**
     * Min and max for odd-even amounts, kept as strings and parsed on each add. It stays null when
     * there are no global settings, and then the add button has no effect.
     */
    VariationMaxMinModel variationMaxMinModel;
    RecyclerView recycler_view;
    PlaceBetAdapter adapter;
    /**
     * The rows the adapter shows and placeBet sends. AddData rebuilds it, tv_delete removes single
     * rows, and both a checkbox click and a successful bet empty it.
     */
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    EditText et_points;
    TextView tv_game_date, tv_session_type;
    Calendar calendar_selected;

    /**
     * The digits for each side. One add makes one row per digit, so a side always gives five rows.
     */
    public String[] OddDigitArray = {"1", "3", "5", "7", "9"};
    public String[] EvenDigitArray = {"0", "2", "4", "6", "8"};

    ArrayList<Calendar> current7Days = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> battype = new ArrayList<>();


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_odd_even;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        cb_odd = getView().findViewById(R.id.cb_odd);
        cb_even = getView().findViewById(R.id.cb_even);
        tv_game_date = getView().findViewById(R.id.tv_game_date);
        tv_session_type = getView().findViewById(R.id.tv_session_type);

        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        cb_odd.setOnClickListener(this);
        cb_even.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        initializeRecyclerView();

        // The market chosen before this screen opened, held by MyApplication. Its name is the
        // screen title and the game type of every row, and its id goes into the request.
        marketModel = MyApplication.getInstance().getMarketModel();

        if (getUserPrefs().getGlobalSettting() != null) {
            appSettingModel = getUserPrefs().getGlobalSettting();
            variationMaxMinModel = appSettingModel.getVariation_settings().getOdd_even();
        }

        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(marketModel.getMarket_name() + " (" + MyApplication.getInstance().getMarketType() + ")");

        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        // The wallet string must be a plain integer such as "500", because Integer.parseInt throws
        // on anything else, for example "500.00".
        wallet = Integer.parseInt(userModel.getWallet());
        Log.e("wallet", "" + wallet);
    }


    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);

        // Tapping tv_delete inside a row removes that row. The position indexes list directly
        // because the adapter is built on this same list.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                if (id == R.id.tv_delete) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching sides drops any rows built for the other side, so the list never mixes odd
            // and even digits. Setting both boxes by hand keeps them exclusive, and a tap on the
            // box that is already checked leaves it checked rather than clearing it.
            case R.id.cb_even:
                if (list.size() > 0) {
                    list.clear();
                }
                adapter.notifyDataSetChanged();
                cb_odd.setChecked(false);
                cb_even.setChecked(true);
                break;

            case R.id.cb_odd:
                if (list.size() > 0) {
                    list.clear();
                }
                adapter.notifyDataSetChanged();
                cb_even.setChecked(false);
                cb_odd.setChecked(true);
                break;

            case R.id.tv_add:
                // Without global settings this whole branch is skipped, so a press shows no dialog
                // and adds no rows.
                if (variationMaxMinModel != null) {
                    int min, max;
                    String amount = et_points.getText().toString();

                    if (TextUtils.isEmpty(amount)) {
                        ErrorDialog("Please enter amount");
                        break;
                    }

                    // Both limits must parse as ints. They are read again on every add, so new
                    // settings take effect without rebuilding the screen.
                    min = Integer.parseInt(variationMaxMinModel.getMin());
                    max = Integer.parseInt(variationMaxMinModel.getMax());

                    // Both bounds are inclusive. With min 10 and max 1000, amounts 10 and 1000
                    // pass and 9 fails. An amount that is not a plain int, e.g. too long, gets
                    // the same dialog.
                    try {
                        if (Integer.parseInt(amount) < min || Integer.parseInt(amount) > max) {

                            ErrorDialog("Bet amount must be between " + min + " and Maximum " + max);

                        } else {
                            AddData();
                        }
                    } catch (NumberFormatException e) {
                        ErrorDialog("Bet amount must be between " + min + " and Maximum " + max);
                    }

                }
                break;
            case R.id.tv_submit:
                PlacebetApi();
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the list with five rows for the checked side, all at the typed amount. For example,
     * with odd checked and amount 50 the rows are 1, 3, 5, 7 and 9 at 50 each, which is a total of
     * 250.
     */
    private void AddData() {

        String amount = et_points.getText().toString();
        // Checks the amount again so that the method also stops on empty input when it is called
        // from somewhere other than the tv_add branch.
        if (TextUtils.isEmpty(et_points.getText().toString())) {
            ErrorDialog("Please enter point");
            return;
        }

        // Clearing first makes add replace rows instead of appending them. Adding 50 and then 80
        // leaves five rows at 80, not ten rows.
        if (list.size() > 0) {
            list.clear();
        }


        // The list was already cleared above, so pressing add with no box checked also removes the
        // earlier rows.
        if (!cb_even.isChecked() && !cb_odd.isChecked()) {
            ErrorDialog("Please select check box");
            return;


        } else if (cb_even.isChecked()) {
            for (int i = 0; i < EvenDigitArray.length; i++) {
                PlaceBetModel betModel = new PlaceBetModel();
                betModel.setDigit(EvenDigitArray[i]);
                betModel.setAmount(amount);
                betModel.setGame_type(marketModel.getMarket_name());
                list.add(betModel);
            }

        }

        // This is a separate if, not an else. Because onClick keeps the boxes exclusive, only one
        // of the two loops adds rows.
        if (cb_odd.isChecked()) {
            for (int i = 0; i < OddDigitArray.length; i++) {
                PlaceBetModel betModel = new PlaceBetModel();
                betModel.setDigit(OddDigitArray[i]);
                betModel.setAmount(amount);
                betModel.setGame_type(marketModel.getMarket_name());
                list.add(betModel);
            }

        }

        adapter.notifyDataSetChanged();
    }


    /**
     * Checks the list and the wallet, then asks for confirmation. Nothing is sent unless ok is
     * pressed in the dialog.
     */
    private void PlacebetApi() {

        // Nothing is confirmed or sent before rows were added, or after all were deleted.
        if (list == null || list.size() == 0) {
            ErrorDialog("Please Place bet ");
            return;
        }
        // Groups bets by amount; the joined digits are not used further
        ArrayList<PlaceBetModel> data = new ArrayList<>();
        boolean is_found = false;
        for (int i = 0; i < list.size(); i++) {

            int pos = 0;
            String amount = list.get(i).getAmount();

            if (data.size() != 0) {
                is_found = false;
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getAmount().equalsIgnoreCase(amount)) {
                        is_found = true;
                        pos = j;
                        break;
                    }
                }

                if (is_found) {
                    String number = data.get(pos).getDigit() + "," + list.get(i).getDigit();

                } else {
                    data.add(list.get(i));
                }

            } else {
                data.add(list.get(i));
            }
        }

        // Sums the amounts of all rows and skips empty ones. Five rows at 50 give 250.
        int total = 0;

        for (int i = 0; i < list.size(); i++) {
            String amount = list.get(i).getAmount();
            if (!amount.isEmpty()) {
                total += Integer.parseInt(amount);

            }

        }


        // A total equal to the wallet passes. With a wallet of 250 and a total of 250, the dialog
        // shows a remaining amount of 0.
        if (total > wallet) {
            ErrorDialog("Insufficient  amount");
            return;

        } else {
            // Ok dismisses the dialog and then sends the current list. Cancel only dismisses it,
            // so the rows stay on screen to be edited or submitted again.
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
    }

    /**
     * Builds one JSON object per row, with the number and the amount both as strings, for example
     * {"number":"1","amount":"50"}, and puts them into the request with the user, market, game
     * type, bet type and rate.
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

        Log.e("arr===", arr.toString());
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        // The game type is the single-game constant, the bet type is the market type that
        // MyApplication holds, and the rate is the full bhav of the single-game rates.
        requestModel.game_type = WebRequestConstants.GAME_TYPE_SINGLE;
        requestModel.bet_no = arr;
        requestModel.bet_type = MyApplication.getInstance().getMarketType();
        requestModel.bhav = MyApplication.getInstance().getBhavListData().getSingle().getFull_bhav();

        // This check runs after the array is built. On return no progress bar is shown and no
        // request is made.
        if (getWebRequestHelper() == null || marketModel == null) {
            return;
        }
        // The progress bar stays up until onWebRequestResponse dismisses it.
        displayProgressBar(false);
        getWebRequestHelper().PlaceBatUrl(requestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_SAVE_BAT) {
            handelplaceresponse(webRequest);
        }
    }

    /**
     * A null response only leaves the progress bar dismissed. On success the rows are cleared, the
     * new balance is stored and the toolbar refreshed. On failure the server message is shown when
     * it is a valid string.
     */
    private void handelplaceresponse(WebRequest webRequest) {

        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);

        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus()) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            showCustomToast(responseModel.getMessage());
            // The balance is written to MyApplication's user model, and the toolbar reads it from
            // there. The fragment's wallet field keeps the older value.
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();

        } else {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                ErrorDialog(message);
            }
        }
    }

    /**
     * Done dismisses the dialog and then calls onBackPressed, which leaves this betting screen.
     */
    private void BatPlaceSuccessDialog() {
        Bundle bundle = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {

            @Override
            public void OnclickButton(View v) {
                int id = v.getId();
                if (id == R.id.tv_done) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    getActivity().onBackPressed();
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }


}
