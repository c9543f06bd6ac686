/*
 * Builds a red bracket bet from two sources and posts it. One source is a two-column grid of
 * twenty fixed jodi numbers whose amounts are kept in number_list. The other is rows added by hand
 * into the shared list. On submit, PlacebetApi first removes the grid rows of any earlier submit.
 * It then copies every grid cell that has a value into the list and notes those rows in gridList.
 * It totals and range-checks all the rows, compares the total with the wallet and opens a confirm
 * dialog. Ok calls placeBet, which posts the list through the extra-games endpoint. The response
 * handler then clears the list and shows a success dialog.
 */
package com.app.ui.main.sidemenu.market.redbracket;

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
 * Betting screen for red bracket. Amounts are typed per number into a fixed grid of jodi numbers.
 * On submit, the filled rows and the rows added by hand become the bet list and are posted as
 * "red_bracket".
 */
public class RedbracketFragment extends AppBaseFragment {

    MarketModel marketModel;
    TextView tv_add, tv_submit, tv_total_points;
    /**
     * Balance parsed once at setup. The bet total is compared with it, and after a bet the new
     * balance is stored in MyApplication, not here.
     */
    int wallet;
    AppSettingModel appSettingModel;
    VariationMaxMinModel variationMaxMinModel;
    RecyclerView recycler_view, recycler_view_number;
    PlaceBetAdapter adapter;
    /**
     * Adapter over number_list. PlacebetApi reads the grid amounts back from number_list, not from
     * the views.
     */
    NumberAdapter numberAdapter;

    ArrayList<PlaceBetModel> list = new ArrayList<>();
    // The rows of list that PlacebetApi built from the grid; the others were added with tv_add.
    ArrayList<PlaceBetModel> gridList = new ArrayList<>();
    EditText et_points, et_single_panna;
    TextView tv_game_date, tv_session_type;


    /**
     * The twenty fixed jodi numbers, in grid order: two per row, ten rows.
     */
    public String[] redBracketJodiArray = {"55", "50", "05", "00", "33", "38", "83", "88", "11", "16", "61", "66", "22", "27", "72", "77", "44", "49", "94", "99"};
    /**
     * One NumberModel per jodi number. Each value starts as "", never null, which the isEmpty
     * calls in PlacebetApi rely on.
     */
    ArrayList<NumberModel> number_list = new ArrayList<>();


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_red_bracket;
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
        TextView tvMarketName = getView().findViewById(R.id.tvMarketName);

        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        initializeRecyclerView();

        // The market held by MyApplication. Its name is the title and the game type of every row,
        // and its id goes into the request.
        marketModel = MyApplication.getInstance().getMarketModel();
        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(marketModel.getMarket_name());
        initializeNumberRecyclerView();

        if (getUserPrefs().getGlobalSettting() != null) {
            appSettingModel = getUserPrefs().getGlobalSettting();
            // Stays null without global settings. Submit then checks no min/max; the server still
            // enforces its own limits.
            variationMaxMinModel = appSettingModel.getVariation_settings().getRed_bracket();
        }


        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        // The wallet string must be a plain integer such as "500", because Integer.parseInt throws
        // on anything else.
        wallet = Integer.parseInt(userModel.getWallet());
        Log.e("wallet", "" + wallet);
    }


    /**
     * Fills number_list before the adapter is created, so the grid shows all twenty numbers with
     * blank amounts.
     */
    private void initializeNumberRecyclerView() {
        for (int i = 0; i < redBracketJodiArray.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(redBracketJodiArray[i]);
            model.setValue("");
            number_list.add(model);

        }


        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getGridLayoutManager(2));
        numberAdapter = new NumberAdapter(number_list);
        recycler_view_number.setAdapter(numberAdapter);


        // This listener is attached to the number grid, and it does
        // nothing. The delete listener is set on recycler_view.
        ItemClickSupport.addTo(recycler_view_number).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                v.getId();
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
                int id = v.getId();
                if (id == R.id.tv_delete) {
                    // Removes the tapped row from list. If it was a grid row it stays in gridList
                    // until the next submit, when removing it again changes nothing.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the add and submit buttons are handled. The date and session views are wired to
        // this method, but they match neither branch.
        if (id == R.id.tv_add) {
            AddData();
        } else if (id == R.id.tv_submit) {
            PlacebetApi();
        }
    }


    /**
     * Adds a manually typed digit to the list. Submit keeps these rows and sends them with the
     * grid's rows.
     */
    private void AddData() {

        String digit = et_single_panna.getText().toString();
        String amount = et_points.getText().toString();
        if (TextUtils.isEmpty(et_single_panna.getText().toString())) {
            ErrorDialog("Please enter valid digit");
            return;
        } else if (TextUtils.isEmpty(et_points.getText().toString())) {
            ErrorDialog("Please enter point");
            return;
        }
        // The amount is not range-checked here. PlacebetApi checks every row, whether added by
        // hand or from the grid, at submit time.
        PlaceBetModel betModel = new PlaceBetModel();
        betModel.setDigit(digit);
        betModel.setAmount(amount);
        betModel.setGame_type(marketModel.getMarket_name());

        list.add(betModel);
        adapter.notifyDataSetChanged();

    }


    private void PlacebetApi() {
        // Rows added by hand stay and are sent with the grid's rows; only the grid's rows of an
        // earlier submit are rebuilt.
        list.removeAll(gridList);
        gridList.clear();
        // Sums both sources. A hand-added row of 20 plus grid cells of 10 and 25 gives a total of
        // 55 and three rows.
        int total = 0;
        boolean amount_limit_error = false;
        // Added rows count toward the total and are held to the same limits as the grid.
        for (int i = 0; i < list.size(); i++) {
            // toInt gives null for text that is not an int. Such a row adds 0 to the total and,
            // when limits exist, sets the range error.
            Integer value = NumberModel.toInt(list.get(i).getAmount());
            total += value == null ? 0 : value;
            if (variationMaxMinModel != null && (value == null || value < Integer.parseInt(variationMaxMinModel.getMin()) || value > Integer.parseInt(variationMaxMinModel.getMax()))) {
                amount_limit_error = true;
            }
        }
        // Walks every grid cell. Cells with an empty value make no row and are neither totalled
        // nor checked.
        for (int i = 0; i < number_list.size(); i++) {
            String digit = number_list.get(i).getNumber();
            String amount = number_list.get(i).getValue();
            Log.e("amount", amount + "====================");
            PlaceBetModel betModel = new PlaceBetModel();
            betModel.setDigit(digit);
            betModel.setAmount(amount);
            betModel.setGame_type(marketModel.getMarket_name());
            if (!amount.isEmpty()) {
                // The total adds only non-empty cells. With cells of 10 and 25, the total is 35
                // and two rows are sent. A value too long for an int adds nothing here and fails
                // the range check below.
                total += number_list.get(i).getValuesInt() == null ? 0 : number_list.get(i).getValuesInt();
                // These rows join list before the checks below. If a check returns early they stay
                // in list, and the removeAll at the start of the next submit takes them out again.
                list.add(betModel);
                gridList.add(betModel);
            }
            // Every valued cell must lie within min..max inclusive. One bad cell blocks the whole
            // submission after the loop, so all errors are reported as one range message. Without
            // global settings there are no limits here.
            if (variationMaxMinModel != null && !amount.isEmpty()) {
                if (number_list.get(i).getValuesInt() == null || number_list.get(i).getValuesInt() < Integer.parseInt(variationMaxMinModel.getMin())) {
                    amount_limit_error = true;
                }
                else if (number_list.get(i).getValuesInt() > Integer.parseInt(variationMaxMinModel.getMax())) {
                    amount_limit_error = true;
                }
            }
        }

        // The flag is only set when variationMaxMinModel is non-null, so the message below can
        // read its limits. A range error is reported before an empty list or a wallet shortfall.
        if (amount_limit_error) {
            ErrorDialog("Bet amount must be between " + variationMaxMinModel.getMin() + " and Maximum " + variationMaxMinModel.getMax());
            return;
        }

        // The list is empty only when no grid cell has a value and no row was added by hand.
        if (list.size() == 0) {
            ErrorDialog("Please Add data");
            return;
        } else if (total > wallet) {
            ErrorDialog("Insufficient  amount");

        } else {
            // Ok dismisses the dialog and sends the list, grid rows included. Cancel leaves the
            // list as it is, and the next submit rebuilds its grid rows.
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
     * Sends one object per row with the number and the amount as strings and patti_type "Jodi",
     * for example {"number":"55","amount":"10","patti_type":"Jodi"}.
     */
    private void placeBet() {
        JSONArray arr = new JSONArray();

        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", "" + list.get(i).getDigit());
                object.put("amount", "" + list.get(i).getAmount());
                object.put("patti_type", "Jodi");
                arr.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        // The game type and the selected game both use the red bracket constant, the bet type is
        // fixed to "Jodi", and the rate comes from the single-game full bhav.
        requestModel.game_type = WebRequestConstants.GAME_RED_BRACKET;
        requestModel.bet_no = arr;
        requestModel.bet_type = "Jodi";
        requestModel.bhav = MyApplication.getInstance().getBhavListData().getSingle().getFull_bhav();
        requestModel.selected_game = WebRequestConstants.GAME_RED_BRACKET;


        // This check runs after the array is built. On return no progress bar is shown and nothing
        // is sent.
        if (getWebRequestHelper() == null || marketModel == null) {
            return;

        }
        displayProgressBar(false);
        // Uses the extra-games endpoint, so the reply arrives with ID_EXTERA_FIVE_GAME_PLACE_BAT
        // rather than the single-game id.
        getWebRequestHelper().PlaceBetExtraFiveGamesUrl(requestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismisses the progress bar for every response but handles only the extra-games bet id.
        dismissProgressBar();

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_EXTERA_FIVE_GAME_PLACE_BAT) {
            handelplaceresponse(webRequest);
        }
    }

    /**
     * On success the list is cleared, but gridList and the grid values in number_list keep their
     * contents. The done button of the success dialog then leaves the screen. On failure the
     * server message is shown when it is a valid string.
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
     * Done dismisses the dialog and calls onBackPressed, which closes this betting screen.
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
