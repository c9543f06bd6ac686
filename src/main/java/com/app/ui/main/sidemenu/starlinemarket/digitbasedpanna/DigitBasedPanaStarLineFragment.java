/*
 * Builds and submits digit-based panna bets for the current starline market. Tapping add checks
 * the entered digit and points, the chosen left/middle/right position and the ticked patti types,
 * then asks the server for the matching panna sets. The reply replaces the rows in the
 * RecyclerView and sets the running total. Submit turns those rows into a JSON array and places
 * one bid for the market's start-time slot. The row list, its adapter and the total label are
 * shared by the delete, add, submit and response paths, which all keep them in step.
 */
package com.app.ui.main.sidemenu.starlinemarket.digitbasedpanna;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.PlaceBetNewFiveModel;
import com.app.model.StartLineMarketModel;
import com.app.model.webrequestmodel.ExtraFiveSetNumberRequestModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webresponsemodel.BetPlaceResponseModel;
import com.app.model.webresponsemodel.FiveGameSetResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.BatPlaceSuccessDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetNewAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DigitBasedPanaStarLineFragment extends AppBaseFragment {
    /**
     * Holds the bet rows. The adapter is built on this same instance, so every path clears or
     * fills it in place and then calls notifyDataSetChanged instead of assigning a new list.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    PlaceBetNewAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_digit_based_panna;
    }

    /**
     * Read once from the application singleton during initialization; when it is null, PlacebetApi
     * returns before building a request.
     */
    StartLineMarketModel marketModel;

    @Override
    public void initializeComponent() {
        // Views are looked up through getView(), so this must run after the fragment's view
        // exists. Only add, submit and the three position boxes get this fragment as click
        // listener; the patti boxes are just read when add or submit runs.
        super.initializeComponent();
        marketModel = MyApplication.getInstance().getStartLineMarketModel();
        et_digit = getView().findViewById(R.id.et_digit);
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_total_points = getView().findViewById(R.id.tv_total_points);
        cb_left = getView().findViewById(R.id.cb_left);
        cb_middle = getView().findViewById(R.id.cb_middle);
        cb_right = getView().findViewById(R.id.cb_right);
        cb_single = getView().findViewById(R.id.cb_single);
        cb_double_patti = getView().findViewById(R.id.cb_double_patti);
        cb_triple_patti = getView().findViewById(R.id.cb_triple_patti);
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        cb_left.setOnClickListener(this);
        cb_middle.setOnClickListener(this);
        cb_right.setOnClickListener(this);
        initializeRecyclerView();
    }

    EditText et_digit, et_points;
    TextView tv_add;
    TextView tv_submit;
    private RecyclerView recycler_view;

    private void initializeRecyclerView() {
        // Clicks on a row go through ItemClickSupport. Only a click whose view id is tv_delete
        // changes anything.
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetNewAdapter(list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_delete:
                        // The total is rebuilt from the remaining rows instead of subtracted. For
                        // example, rows of 10, 20 and 30 with the 20 deleted show "Total point :
                        // 40", and an emptied list shows 0.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        int amount = 0;
                        for (PlaceBetNewFiveModel model : list) {
                            amount += Integer.parseInt(model.getAmount());
                        }
                        tv_total_points.setText("Total point : " + amount);
                        break;
                }
            }
        });
    }

    TextView tv_total_points;
    CheckBox cb_left, cb_middle, cb_right;
    CheckBox cb_double_patti, cb_single, cb_triple_patti;

    @Override
    public void onClick(View v) {
        // The position boxes act like radio buttons: the clicked one is forced checked and the
        // other two are cleared. Clicking the box that is already checked therefore leaves it
        // checked.
        switch (v.getId()) {
            case R.id.cb_left:
                cb_left.setChecked(true);
                cb_middle.setChecked(false);
                cb_right.setChecked(false);
                break;
            case R.id.cb_middle:
                cb_left.setChecked(false);
                cb_middle.setChecked(true);
                cb_right.setChecked(false);
                break;

            case R.id.cb_right:
                cb_left.setChecked(false);
                cb_middle.setChecked(false);
                cb_right.setChecked(true);
                break;
            case R.id.tv_add:
                getExtraGameSetsUrl();
                break;
            case R.id.tv_submit:
                PlacebetApi();
                break;
        }
    }

    /**
     * Checks run in this order: position, points, number, patti type. The first one that fails
     * shows an error dialog and stops, so no request is sent.
     */
    private void getExtraGameSetsUrl() {
        String selected_game = WebRequestConstants.GAME_DIGIT_BASED_PANNA;
        String amount = et_points.getText().toString().trim();
        String number = et_digit.getText().toString().trim();
        String left_right = "";
        String selected_games = "";
        // Each later check overrides the earlier one, so right beats middle and middle beats left.
        // onClick normally leaves only one box checked.
        if (cb_left.isChecked() || cb_middle.isChecked() || cb_right.isChecked()) {
            if (cb_left.isChecked()) {
                left_right = "left";
            }
            if (cb_middle.isChecked()) {
                left_right = "middle";
            }
            if (cb_right.isChecked()) {
                left_right = "right";
            }
        } else {
            ErrorDialog("Please select left/middle/right check box");
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            ErrorDialog("Please enter point");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ErrorDialog("Please enter number");
            return;
        }
        // The chosen types are joined with commas in a fixed order. For example, single and triple
        // give "singlePanna,triplePanna".
        if (cb_single.isChecked() || cb_double_patti.isChecked() || cb_triple_patti.isChecked()) {
            if (cb_single.isChecked()) {
                selected_games = "singlePanna";
            }
            if (cb_double_patti.isChecked()) {
                if (!selected_games.isEmpty()) {
                    selected_games = selected_games + ",doublePanna";
                } else {
                    selected_games = "doublePanna";
                }
            }
            if (cb_triple_patti.isChecked()) {
                if (!selected_games.isEmpty()) {
                    selected_games = selected_games + ",triplePanna";
                } else {
                    selected_games = "triplePanna";
                }
            }
        } else {
            ErrorDialog("Please select Patti type");
            return;
        }

        if (getWebRequestHelper() != null) {
            // The progress bar shown here is dismissed in onWebRequestResponse. When no helper is
            // available, nothing is sent and no spinner appears.
            displayProgressBar(false);
            ExtraFiveSetNumberRequestModel requestModel = new ExtraFiveSetNumberRequestModel();
            requestModel.game_name = selected_game;
            requestModel.amount = amount;
            requestModel.number = number;
            requestModel.left_right = left_right;
            requestModel.selected_games = selected_games;
            getWebRequestHelper().getExtraGameSetsUrl(requestModel, this);
        }
    }


    private void PlacebetApi() {
        String game_type = WebRequestConstants.GAME_DIGIT_BASED_PANNA;
        String selected_games = "";
        // An empty list blocks submission. The rows come only from a successful set response, so
        // add must have succeeded first.
        if (list == null || list.size() == 0) {
            ErrorDialog("Please Place bet ");
            return;
        }
        // Each row becomes an object with string fields number, amount and patti_type. The "" +
        // prefix turns a null field into the text "null". If an exception occurs, it is printed
        // and the array keeps whatever rows were added before it.
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", "" + list.get(i).getNumber());
                object.put("amount", "" + list.get(i).getAmount());
                object.put("patti_type", "" + list.get(i).getPatti_type());
                arr.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is rebuilt from the patti boxes as they are at submit time, not as they were when
        // the rows were fetched. It is not validated here and can be an empty string.
        if (cb_single.isChecked()) {
            selected_games = "singlePanna";
        }
        if (cb_double_patti.isChecked()) {
            if (!selected_games.isEmpty()) {
                selected_games = selected_games + ",doublePanna";
            } else {
                selected_games = "doublePanna";
            }
        }
        if (cb_triple_patti.isChecked()) {
            if (!selected_games.isEmpty()) {
                selected_games = selected_games + ",triplePanna";
            } else {
                selected_games = "triplePanna";
            }
        }
        // Without a market (e.g. after the process was restored) nothing is sent.
        if (marketModel == null) {
            return;
        }
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.selected_game = selected_games;
        requestModel.game_type = game_type;
        requestModel.bet_no = arr;
        // Every bid is sent as "Open", and its slot is the market's start time.
        requestModel.bet_type = "Open";
        requestModel.bet_slot = marketModel.getStart_time();
        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetStarLineUrl(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner is dismissed for every response before the request id is checked.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // bet placed in the starline market
            case WebRequestConstants.ID_EXTERA_FIVE_GAME_PLACE_BAT:
                handelplaceresponse(webRequest);
                break;

            // generated panna sets for the entered digit
            case WebRequestConstants.ID_EXTERA_FIVE_SET_NUMBER:
                handelgetsetresponse(webRequest);
                break;
        }

    }

    /**
     * A reply that cannot be parsed is ignored. On success the rows and total are reset, the
     * shared user model gets the new wallet, and the toolbar is refreshed. The cast means the host
     * activity must be a DashboardActivity.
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
            tv_total_points.setText("Total point : 0");
            showCustomToast(responseModel.getMessage());
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();
        } else {
            String msg = responseModel.getMessage();
            // A failure message is shown only when isValidString accepts it; otherwise the failure
            // passes silently.
            if (isValidString(msg)) {
                ErrorDialog(msg);
            }
        }
    }

    /**
     * Tapping done dismisses the dialog and then triggers the host activity's back navigation,
     * leaving this screen.
     */
    private void BatPlaceSuccessDialog() {
        final Bundle mBundle = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(mBundle);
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

    /**
     * A successful reply with at least one row replaces all current rows rather than appending, so
     * each add discards the rows from the previous add.
     */
    private void handelgetsetresponse(WebRequest webRequest) {
        FiveGameSetResponseModel responseModel = webRequest.getResponsePojo(FiveGameSetResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(responseModel.getData());
            adapter.notifyDataSetChanged();
            // The total is the row count times the server's bet amount. For example, 8 rows at 10
            // points show "Total point : 80". When the bet amount is empty, the label keeps its
            // previous text.
            if (!responseModel.getBetAmount().isEmpty()) {
                int bat_amount = Integer.parseInt(responseModel.getBetAmount());
                int amount = list.size() * bat_amount;
                tv_total_points.setText("Total point : " + amount);
            }
        } else {
            // A failed or empty reply shows its message as a toast rather than a dialog, and the
            // existing rows stay as they were.
            String msg = responseModel.getMessage();
            if (isValidString(msg)) {
                showCustomToast(msg);
            }
        }
    }
}
