/*
 * A screen for building and submitting a list of family-panna bets for the currently selected star
 * line market. Tapping add checks the typed points and number, then sends them to the server,
 * whose reply replaces the whole bet list shown in the RecyclerView and sets the total. Tapping
 * submit turns that list into a JSON array and places all rows as one star line bid. Both requests
 * share one progress bar, and their replies are routed by request id to separate handlers that
 * reset or refill the same list.
 */
package com.app.ui.main.sidemenu.starlinemarket.familypanna;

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

public class FamilyPannaStartLineFragment extends AppBaseFragment {
    EditText et_digit, et_points;
    RecyclerView recycler_view;
    PlaceBetNewAdapter adapter;
    TextView tv_add, tv_submit, tv_total_points;
    /**
     * The adapter is built around this same list object, so rows are always changed in place and
     * then announced with notifyDataSetChanged rather than by assigning a new list.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    StartLineMarketModel marketModel;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_family_panna;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The market is read from the application singleton once per initialization, and
        // PlacebetApi sends nothing while it is null.
        marketModel = MyApplication.getInstance().getStartLineMarketModel();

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
        // Only a click on a row's tv_delete view is acted on, so clicks elsewhere in a row do
        // nothing.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_delete:
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        // The total is rebuilt from the remaining rows instead of subtracting, so
                        // each row's amount must parse as an int; for example rows of 10, 10 and
                        // 10 with one deleted give "Total point : 20".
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
     * Adds nothing locally: after the checks, points first and then number, the rows come back in
     * the set-number reply handled by handelgetsetresponse.
     */
    private void getExtraGameSetsUrl() {
        String amount = et_points.getText().toString().trim();
        String number = et_digit.getText().toString().trim();

        if (TextUtils.isEmpty(amount)) {
            ErrorDialog("Please enter point");
            return;
        } else if (TextUtils.isEmpty(number)) {
            ErrorDialog("Please enter number");
            return;
        }

        if (getWebRequestHelper() != null) {
            // The progress bar opened here is closed in onWebRequestResponse before the reply is
            // dispatched.
            displayProgressBar(false);
            ExtraFiveSetNumberRequestModel requestModel = new ExtraFiveSetNumberRequestModel();
            requestModel.game_name = WebRequestConstants.GAME_FAMILY_PANA;
            requestModel.amount = amount;
            requestModel.number = number;
            getWebRequestHelper().getExtraGameSetsUrl(requestModel, this);
        }
    }

    /**
     * Refuses an empty list, then sends every current row in a single bid request.
     */
    private void PlacebetApi() {
        if (list == null || list.size() == 0) {
            ErrorDialog("Please Place bet ");
            return;
        }
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                // Concatenating with an empty string turns each value into text before it is put
                // in the JSON object.
                object.put("number", "" + list.get(i).getNumber());
                object.put("amount", "" + list.get(i).getAmount());
                object.put("patti_type", "" + list.get(i).getPatti_type());
                arr.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a market (e.g. after the process was restored) nothing is sent.
        if (marketModel == null) {
            return;
        }
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        // The same game constant fills both the selected game and the game type, the bet type is
        // always "Open", and the slot is the market's start time.
        requestModel.selected_game = WebRequestConstants.GAME_FAMILY_PANA;
        requestModel.game_type = WebRequestConstants.GAME_FAMILY_PANA;
        requestModel.bet_no = arr;
        requestModel.bet_type = "Open";
        requestModel.bet_slot = marketModel.getStart_time();
        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetStarLineUrl(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed for every reply, so an id not matched below still closes the progress bar.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // place bet (star line)
            case WebRequestConstants.ID_EXTERA_FIVE_GAME_PLACE_BAT:
                handelplaceresponse(webRequest);
                break;
            // extra game sets
            case WebRequestConstants.ID_EXTERA_FIVE_SET_NUMBER:
                handelgetsetresponse(webRequest);
                break;
        }
    }

    /**
     * A reply that cannot be parsed is ignored with no message to the user.
     */
    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel mPojoModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (mPojoModel == null) {
            return;
        }
        if (mPojoModel.isStatus()) {
            // On success the list and total are cleared before the dialog opens, so going back
            // from it leaves no stale rows.
            if (list != null && list.size() > 0)
                list.clear();
            adapter.notifyDataSetChanged();
            tv_total_points.setText("Total point : 0");
            showCustomToast(mPojoModel.getMessage());
            // The new wallet balance is stored on the shared user model first so the toolbar
            // refresh that follows shows it.
            MyApplication.getInstance().getUserModel().setWallet(mPojoModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();
        } else {
            String errorMessage = mPojoModel.getMessage();
            if (isValidString(errorMessage)) {
                ErrorDialog(errorMessage);
            }
        }
    }

    private void BatPlaceSuccessDialog() {
        Bundle args = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(args);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View view) {
                switch (view.getId()) {
                    case R.id.tv_done:
                        if (dialog != null)
                            dialog.dismiss();
                        // Pressing done closes the dialog and also backs out of this screen.
                        getActivity().onBackPressed();
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    /**
     * The server's rows replace the list rather than being added to it, so each add shows only the
     * latest set.
     */
    private void handelgetsetresponse(WebRequest webRequest) {
        FiveGameSetResponseModel mPojoModel = webRequest.getResponsePojo(FiveGameSetResponseModel.class);
        if (mPojoModel == null) {
            return;
        }
        if (mPojoModel.isStatus() && mPojoModel.getData() != null && mPojoModel.getData().size() > 0) {
            if (list != null && list.size() > 0)
                list.clear();
            list.addAll(mPojoModel.getData());
            adapter.notifyDataSetChanged();
            // The total assumes every row carries the same bet amount: 6 rows with a bet amount of
            // "10" give "Total point : 60"; an empty bet amount leaves the previous total on
            // screen.
            if (!mPojoModel.getBetAmount().isEmpty()) {
                int batAmount = Integer.parseInt(mPojoModel.getBetAmount());
                int total_points = list.size() * batAmount;
                tv_total_points.setText("Total point : " + total_points);
            }
        } else {
            // Failures here are shown as a toast, while place-bet failures use an error dialog.
            String errorMessage = mPojoModel.getMessage();
            if (isValidString(errorMessage)) {
                showCustomToast(errorMessage);
            }
        }
    }
}
