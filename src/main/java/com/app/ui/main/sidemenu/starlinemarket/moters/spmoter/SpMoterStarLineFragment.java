/*
 * Builds and submits an open bet for the SP motor game on the star line market held in the
 * application singleton. Add first requires the digit field to be a run of ascending digits, then
 * asks the server for the bet rows it expands to; that reply replaces the list and sets the total.
 * Submit sends the current rows as a JSON array in one bid for the market's start-time slot.
 * onWebRequestResponse hides the progress bar and routes by request id; an accepted bid ends in a
 * dialog that closes the screen, and a rejected one closes it too once the error is dismissed.
 */
package com.app.ui.main.sidemenu.starlinemarket.moters.spmoter;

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
import com.app.ui.dialogs.ErrorDialog;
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

public class SpMoterStarLineFragment extends AppBaseFragment {
    EditText et_digit, et_points;
    TextView tv_add, tv_submit, tv_total_points;
    /**
     * Shown rows: the adapter is given this list, each change is followed by notifyDataSetChanged,
     * and submit sends exactly these rows.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    RecyclerView recycler_view;
    PlaceBetNewAdapter adapter;
    /**
     * Assigned only in initializeComponent and may be null, which makes submit send nothing.
     */
    StartLineMarketModel marketModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_sp_moter;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // A single read of the selected market; later changes in the singleton are not seen by
        // this fragment until it is initialized again.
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
        // A delete recomputes the total by summing each remaining row's amount, unlike add, which
        // multiplies one bet amount by the row count.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only a click on the row's delete view removes that row.
                if (v.getId() == R.id.tv_delete) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    // Every amount must parse as an int; with rows of 5 and 15 left the label
                    // shows 20.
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
     * Runs the checks in order and stops at the first failure; the rows themselves arrive later in
     * handelgetsetresponse.
     */
    private void getExtraGameSetsUrl() {

        String point = et_points.getText().toString().trim();
        String num = et_digit.getText().toString().trim();


        // Point is checked first, so with both fields empty only the point message shows.
        if (TextUtils.isEmpty(point)) {
            ErrorDialog("Please enter point");
            return;
        }

        if (TextUtils.isEmpty(num)) {
            ErrorDialog("Please enter number");
            return;
        }

        // A leading 0 could never match the pattern below either, but it gets its own message
        // first.
        if (num.startsWith("0")) {
            ErrorDialog("number can not start with 0.");
            return;
        }
        // Fewer than four digits is rejected before the pattern, which also needs at least four.
        if (num.length() < 4) {
            ErrorDialog("Please enter valid number.");
            return;
        }

        // After the start anchor the lookahead needs four digits, then each of 1 to 9 may appear
        // at most once in that order with an optional trailing 0, up to the end: 1234 and 13579
        // pass, 1243 and 1123 fail, and 1234567890 is the longest match.
        Pattern mPattern = Pattern.compile("^(?=\\d{4}|^\\d{8})1?2?3?4?5?6?7?8?9?0?$");
        Matcher matcher = mPattern.matcher(num);
        // Because of the ^ before the lookahead and the $ at the end, find here has to match the
        // whole string.
        if (!matcher.find()) {
            ErrorDialog("Digit Number is not empty & Assending order eg: 1234.");
            return;
        }


        // Without a request helper the tap does nothing and no progress bar appears.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            ExtraFiveSetNumberRequestModel requestModel = new ExtraFiveSetNumberRequestModel();
            requestModel.game_name=WebRequestConstants.GAME_SP_MOTER;
            requestModel.amount=point;
            requestModel.number=num;
            getWebRequestHelper().getExtraGameSetsUrl(requestModel,this);

        }


    }

    /**
     * An empty list stops with a message before any request is built.
     */
    private void PlacebetApi() {

        if (list == null || list.size() == 0) {
            ErrorDialog("Please Place bet ");
            return;
        }

        // Each row is sent as an object with number, amount and patti_type, each turned into a
        // string.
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
        // selected_game and game_type both carry the SP motor constant, and bet_slot is the
        // market's start time.
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.selected_game = WebRequestConstants.GAME_SP_MOTER;
        requestModel.game_type = WebRequestConstants.GAME_SP_MOTER;
        requestModel.bet_no = arr;
        requestModel.bet_type = "Open";
        requestModel.bet_slot = marketModel.getStart_time();
        if (getWebRequestHelper() != null && marketModel != null) {
            // onWebRequestResponse hides this progress bar whatever id the reply has.
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetStarLineUrl(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Hidden before routing so that ids with no case below still clear it.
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
     * A null body returns without touching the rows or the total.
     */
    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (responseModel == null) {
            return;
        }

        // Rows are cleared only after the server accepts the bid.
        if (responseModel.isStatus()) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            tv_total_points.setText("Total point : 0");
            showCustomToast(responseModel.getMessage());
            // The wallet on the shared user model takes the response's value before the toolbar is
            // refreshed; the host activity has to be a DashboardActivity.
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();

            BatPlaceSuccessDialog();
        } else {
            String errorMessage = responseModel.getMessage();
            if (isValidString(errorMessage)) {
                // A rejected bid shows the message in a dialog whose done button also closes this
                // screen; without a valid message nothing is shown and the rows stay.
                ErrorDialogAndGoBack(errorMessage);
            }
        }
    }

    /**
     * Done dismisses the success dialog and then goes back through the activity.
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
     * Shows the message, and once done is pressed it dismisses the dialog and leaves the screen,
     * so the user starts over rather than resubmitting the same rows.
     */
    private void ErrorDialogAndGoBack(String errormsg) {

        Bundle bundle = new Bundle();
        final ErrorDialog dialog = ErrorDialog.getInstance(bundle);

        dialog.setdata(errormsg);
        dialog.setOnClickListener(new ErrorDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v) {
                // Only the done button closes the dialog and the screen; other clicks are ignored.
                if (v.getId() == R.id.tv_done) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    getActivity().onBackPressed();
                }
            }
        });
        dialog.show(getFragmentManager(), "ErrorDialog");
    }

    /**
     * A null body changes nothing.
     */
    private void handelgetsetresponse(WebRequest webRequest) {
        FiveGameSetResponseModel responseModel = webRequest.getResponsePojo(FiveGameSetResponseModel.class);
        if (responseModel == null) {
            return;
        }

        // A reply with rows replaces the list, so pressing add again discards the earlier set.
        if (responseModel.isStatus() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(responseModel.getData());
            adapter.notifyDataSetChanged();

            // Total is the bet amount times the row count, so an amount of 20 with 3 rows shows
            // 60; an empty amount keeps the earlier total text.
            if (!responseModel.getBetAmount().isEmpty()) {
                int bat_amount = Integer.parseInt(responseModel.getBetAmount());
                int sum = bat_amount * list.size();
                tv_total_points.setText("Total point : " + sum);
            }


        } else {
            // When the reply fails or has no rows, the current rows are kept and the message
            // appears as a toast, not a dialog.
            String errorMessage = responseModel.getMessage();
            if (isValidString(errorMessage)) {
                showCustomToast(errorMessage);
            }
        }
    }
}
