/*
 * Lets the user enter points and a DP motor digit number for the star line market selected
 * elsewhere, asks the server to expand that number into a set of bet rows, and then places those
 * rows as one bid. The add button validates the number's form locally before any request; the
 * server's reply then fills the shared list behind the RecyclerView and sets the total. Submit
 * serializes the list into a JSON array for the place-bid call. Both calls share one progress bar,
 * and their replies are dispatched by request id to handlers that either clear or refill the list.
 */
package com.app.ui.main.sidemenu.starlinemarket.moters.dpmoter;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DpMoterStarLineFragment extends AppBaseFragment {
    EditText et_digit, et_points;
    RecyclerView recycler_view;
    PlaceBetNewAdapter adapter;
    TextView tv_add, tv_submit, tv_total_points;
    /**
     * Taken from the application singleton during initialization; a null value stops PlacebetApi
     * before any request is built.
     */
    StartLineMarketModel marketModel;

    /**
     * Shared with the adapter by reference, so every change is made on this object and then
     * announced to the adapter.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_dp_moter;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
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
        // The listener reacts only when the clicked view inside a row is tv_delete.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_delete:
                        // The row is removed first so the loop below sums only what is left;
                        // amounts of 20, 20 and 20 with one deleted show "Total point : 40", and
                        // each amount must parse as an int.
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
     * The checks run in order and stop at the first failure: points, then number, then a leading
     * zero, then length, then digit order.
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
        } else if (number.startsWith("0")) {
            ErrorDialog("number can not start with 0.");
            return;
        } else if (number.length() < 4) {
            ErrorDialog("Please enter valid number.");
            return;
        } else {
            // digits must appear in ascending order (0 allowed last)
            Pattern mPattern = Pattern.compile("^(?=\\d{4}|^\\d{8})1?2?3?4?5?6?7?8?9?0?$");
            // Traced through the pattern: "1357" passes, "1230" passes because 0 may come last,
            // "1324" fails because 2 cannot follow 3, and no number over ten digits can match
            // since each digit may appear once.
            Matcher matcher = mPattern.matcher(number);
            if (!matcher.find()) {
                ErrorDialog("Digit Number is not empty & Assending order eg: 1234.");
                return;
            }
        }

        if (getWebRequestHelper() != null) {
            // The progress bar opened here is closed in onWebRequestResponse when any reply
            // arrives.
            displayProgressBar(false);
            ExtraFiveSetNumberRequestModel requestModel = new ExtraFiveSetNumberRequestModel();
            requestModel.game_name = WebRequestConstants.GAME_DP_MOTER;
            requestModel.amount = amount;
            requestModel.number = number;
            getWebRequestHelper().getExtraGameSetsUrl(requestModel, this);
        }
    }

    /**
     * An empty list stops with an error dialog; otherwise each row becomes one JSON entry in the
     * same bid.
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
                // Each value is concatenated onto an empty string so every JSON field is sent as
                // text.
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
        // Both game fields carry the DP motor constant, the bet type is fixed to "Open", and the
        // slot is the market's start time.
        requestModel.selected_game = WebRequestConstants.GAME_DP_MOTER;
        requestModel.game_type = WebRequestConstants.GAME_DP_MOTER;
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
        // Closing the progress bar before the switch means replies with other ids also dismiss it.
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
     * A reply that does not parse is dropped without telling the user.
     */
    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel mPojoModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (mPojoModel == null) {
            return;
        }
        if (mPojoModel.isStatus()) {
            // Clearing the list and total before opening the dialog means the screen is empty if
            // the user stays on it.
            if (list != null && list.size() > 0)
                list.clear();
            adapter.notifyDataSetChanged();
            tv_total_points.setText("Total point : 0");
            showCustomToast(mPojoModel.getMessage());
            // The wallet is written to the shared user model before the toolbar is refreshed so
            // the new balance appears there.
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
                        // Done both dismisses the dialog and leaves this screen through the
                        // activity's back handling.
                        getActivity().onBackPressed();
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    /**
     * Only a successful reply with at least one row changes the list, and then it replaces all
     * earlier rows.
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
            // The total is row count times the single bet amount, so 4 rows at "25" show "Total
            // point : 100"; an empty bet amount keeps the old total.
            if (!mPojoModel.getBetAmount().isEmpty()) {
                int batAmount = Integer.parseInt(mPojoModel.getBetAmount());
                int total_points = list.size() * batAmount;
                tv_total_points.setText("Total point : " + total_points);
            }
        } else {
            // Errors from this request appear as a toast rather than the dialog used for place-bet
            // errors.
            String errorMessage = mPojoModel.getMessage();
            if (isValidString(errorMessage)) {
                showCustomToast(errorMessage);
            }
        }
    }
}
