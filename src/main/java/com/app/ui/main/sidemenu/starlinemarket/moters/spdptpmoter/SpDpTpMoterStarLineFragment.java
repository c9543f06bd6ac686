/*
 * Builds and submits an open bet for the SP/DP/TP game on the star line market held in the
 * application singleton. Tapping add checks the point and number fields and asks the server for
 * the bet rows those values expand to; the reply replaces the rows in the list and sets the total.
 * Tapping submit turns the current rows into a JSON array and sends them as one bid for the
 * market's start-time slot. Both requests show a progress bar that onWebRequestResponse hides
 * before routing the reply by request id, and a successful bid empties the list, updates the
 * wallet and ends with a dialog that closes the screen.
 */
package com.app.ui.main.sidemenu.starlinemarket.moters.spdptpmoter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class SpDpTpMoterStarLineFragment extends AppBaseFragment {
    EditText et_digit, et_points;
    TextView tv_add, tv_submit, tv_total_points;
    /**
     * Rows on screen: the adapter is given this list, each change to it is followed by
     * notifyDataSetChanged, and submit sends exactly these rows.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    RecyclerView recycler_view;
    PlaceBetNewAdapter adapter;
    /**
     * Set only in initializeComponent and may be null, in which case submit sends nothing.
     */
    StartLineMarketModel marketModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_sp_dp_tp_moter;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Read once here, so a market chosen in the singleton later is not seen until the view is
        // initialized again.
        marketModel= MyApplication.getInstance().getStartLineMarketModel();

        et_digit = getView().findViewById(R.id.et_digit);
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_total_points = getView().findViewById(R.id.tv_total_points);
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        initializeRecyclerView();
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetNewAdapter(list);
        recycler_view.setAdapter(adapter);
        // Deleting a row recomputes the total from the remaining rows' own amounts, not from a bet
        // amount times a row count as after add.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only clicks on the row's delete view act; position is the row that view belongs
                // to.
                if (v.getId() == R.id.tv_delete) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    // Each amount must parse as an int; if rows of 10, 10 and 20 are left after a
                    // delete, the label shows 40.
                    int amount = 0;
                    for (PlaceBetNewFiveModel model : list) {
                        amount += Integer.parseInt(model.getAmount());
                    }
                    tv_total_points.setText("Total point : " + amount);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_add:
                getExtraGameSetsUrl();

                break;


            case R.id.tv_submit:

                PlacebetApi();
                break;
        }

    }

    /**
     * Checks both fields, then requests the rows for that number and point; nothing is added here,
     * because the rows arrive in handelgetsetresponse.
     */
    private void getExtraGameSetsUrl() {

        String point = et_points.getText().toString().trim();
        String num = et_digit.getText().toString().trim();


        // Point is checked before number, so with both fields empty only the point message shows.
        if (TextUtils.isEmpty(point)) {
            ErrorDialog("Please enter point");
            return;
        }

        if (TextUtils.isEmpty(num)) {
            ErrorDialog("Please enter number");
            return;
        }


        // Without a request helper the tap does nothing and no progress bar appears.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            ExtraFiveSetNumberRequestModel requestModel = new ExtraFiveSetNumberRequestModel();
            requestModel.game_name=WebRequestConstants.GAME_SP_DP_TP;
            requestModel.amount=point;
            requestModel.number=num;
            getWebRequestHelper().getExtraGameSetsUrl(requestModel,this);

        }


    }

    /**
     * Sends the rows in list as one bid; an empty list stops with a message before any request is
     * built.
     */
    private void PlacebetApi() {

        if (list == null || list.size() == 0) {
            ErrorDialog("Please Place bet ");
            return;
        }

        // Each row becomes an object whose number, amount and patti_type are all sent as strings.
        JSONArray arr = new JSONArray();

        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", "" + list.get(i).getNumber());
                object.put("amount", "" + list.get(i).getAmount());
                object.put("patti_type", ""+list.get(i).getPatti_type());
                arr.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a market (e.g. after the process was restored) nothing is sent.
        if (marketModel == null) {
            return;
        }
        // The same game constant fills both selected_game and game_type, and the slot is the
        // market's start time.
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.selected_game = WebRequestConstants.GAME_SP_DP_TP;
        requestModel.game_type = WebRequestConstants.GAME_SP_DP_TP;
        requestModel.bet_no = arr;
        requestModel.bet_type = "Open";
        requestModel.bet_slot = marketModel.getStart_time();
        if (getWebRequestHelper() != null && marketModel != null) {
            // The progress bar is hidden in onWebRequestResponse, whichever request id comes back.
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetStarLineUrl(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Hidden before the switch so it also goes away for ids not handled below.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_EXTERA_FIVE_GAME_PLACE_BAT:
                handelplaceresponse(webRequest);
                break;

            case WebRequestConstants.ID_EXTERA_FIVE_SET_NUMBER:
                handelgetsetresponse(webRequest);
                break;


        }
    }

    /**
     * A null body leaves the rows and total unchanged.
     */
    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (responseModel == null) {
            return;
        }

        // Rows are cleared only once the server accepts the bid, so a rejected bid keeps them for
        // another try.
        if (responseModel.isStatus()) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            tv_total_points.setText("Total point : 0");
            showCustomToast(responseModel.getMessage());
            // The wallet on the shared user model is taken from the response and the toolbar is
            // then refreshed; this needs the host activity to be a DashboardActivity.
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();

            BatPlaceSuccessDialog();
        } else {
            // On failure the rows stay, and an error dialog appears only if the message is a valid
            // string.
            String errorMessage = responseModel.getMessage();
            if (isValidString(errorMessage)) {
                ErrorDialog(errorMessage);
            }
        }
    }

    /**
     * The done button dismisses the dialog and then leaves the screen through the activity's back
     * handling.
     */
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
                    getActivity().onBackPressed();
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    /**
     * A reply with rows replaces the list rather than extending it, so a second add discards the
     * first set.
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

            // Total is the bet amount times the row count, so an amount of 10 with 6 rows shows
            // 60; an empty amount leaves the earlier total text in place.
            if (!responseModel.getBetAmount().isEmpty()) {
                int bat_amount = Integer.parseInt(responseModel.getBetAmount());
                int sum = bat_amount * list.size();
                tv_total_points.setText("Total point : " + sum);
            }


        } else {
            // When the reply fails or holds no rows, the current rows are kept and the message
            // appears as a toast.
            String errorMessage = responseModel.getMessage();
            if (isValidString(errorMessage)) {
                showCustomToast(errorMessage);
            }
        }
    }
}
