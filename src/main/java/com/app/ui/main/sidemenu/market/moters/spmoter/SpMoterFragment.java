/*
 * Screen for one betting game where the user enters a number and a point amount, asks the server
 * to expand that number into a set of bets, reviews the set in a list, and then submits it. The
 * amount is checked against min/max limits from stored global settings, and the number is checked
 * locally before any request is sent. The shared list backs the adapter and is used by the delete
 * handler, the submit path and both response handlers. initializeComponent must run before any
 * click, because it sets every view, the limits and the wallet figure that later steps read. Both
 * requests end in onWebRequestResponse, which routes each reply by request id.
 */
package com.app.ui.main.sidemenu.market.moters.spmoter;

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
import com.app.model.PlaceBetNewFiveModel;
import com.app.model.UserModel;
import com.app.model.VariationMaxMinModel;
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
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpMoterFragment extends AppBaseFragment {

    EditText et_digit, et_points;
    TextView tv_add, tv_submit, tv_total_points;
    RecyclerView recycler_view;
    PlaceBetNewAdapter adapter;
    /**
     * Holds the bets currently shown; it is the same instance handed to the adapter, so each
     * change here must be followed by a notifyDataSetChanged call.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    MarketModel marketModel;
    AppSettingModel appSettingModel;
    /**
     * Stays null when no global settings are stored; the add button then does nothing at all.
     */
    VariationMaxMinModel variationMaxMinModel;
    /**
     * Wallet balance read once at setup; the submit check and the confirmation popup compare
     * against this figure.
     */
    int wallet;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_sp_moter;
    }

    /**
     * Sets up the views, click handlers and list, reads this game's min/max limits from the stored
     * settings, sets the toolbar title from the market, and parses the user's wallet string as an
     * int.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        marketModel = MyApplication.getInstance().getMarketModel();
        et_digit = getView().findViewById(R.id.et_digit);
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_total_points = getView().findViewById(R.id.tv_total_points);
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        initializeRecyclerView();

        if (getUserPrefs().getGlobalSettting() != null) {
            appSettingModel = getUserPrefs().getGlobalSettting();
            variationMaxMinModel = appSettingModel.getVariation_settings().getSp_moter();
        }
        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(marketModel.getMarket_name() + " (" + MyApplication.getInstance().getMarketType() + ")");
        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        wallet = Integer.parseInt(userModel.getWallet());
        Log.e("wallet",""+wallet);

    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetNewAdapter(list);
        recycler_view.setAdapter(adapter);


        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only a click on the row's delete view removes the entry; the total is then
                // recomputed as the sum of every remaining entry's own amount.
                if (v.getId() == R.id.tv_delete) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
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
                if (variationMaxMinModel != null) {
                    String amount = et_points.getText().toString().trim();
                    if (TextUtils.isEmpty(amount)) {
                        ErrorDialog("Please enter amount");
                        return;
                    }
                    // The limits are stored as strings and parsed here on each add click.
                    int min = Integer.parseInt(variationMaxMinModel.getMin());
                    int max = Integer.parseInt(variationMaxMinModel.getMax());
                    // Both bounds are inclusive. With min 10 and max 500, both 10 and 500 are
                    // accepted, and 9 is rejected, as is an amount too long for an int.
                    try {
                        if (Integer.parseInt(amount) < min || Integer.parseInt(amount) > max) {
                            ErrorDialog("Bet amount must be between " + min + " and Maximum " + max);
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ErrorDialog("Bet amount must be between " + min + " and Maximum " + max);
                        return;
                    }
                    // Passing the amount check leads on to the number checks, which run before any
                    // request is sent.
                    getExtraGameSetsUrl();
                }

                break;

            case R.id.tv_submit:
                PlacebetApi();

                break;
        }
    }

    /**
     * Sends the entered number and amount to the server, which replies with the set of bets. A
     * number is accepted only if it is not empty, does not start with 0, and has at least four
     * digits in the order the pattern allows; anything else shows an error dialog and sends
     * nothing.
     */
    private void getExtraGameSetsUrl() {
        String amount = et_points.getText().toString().trim();
        String number = et_digit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ErrorDialog("Please enter point");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ErrorDialog("Please enter number");
            return;
        }
        if (number.startsWith("0")) {
            ErrorDialog("number can not start with 0.");
            return;
        }
        if (number.length() < 4) {
            ErrorDialog("Please enter valid number.");
        } else {
            // digits must appear in ascending order (0 allowed only last)
            Pattern mPattern = Pattern.compile("^(?=\\d{4}|^\\d{8})1?2?3?4?5?6?7?8?9?0?$");
            Matcher matcher = mPattern.matcher(number);
            if (matcher.find()) {
                // The progress bar shown here is dismissed in onWebRequestResponse.
                if (getWebRequestHelper() != null) {
                    displayProgressBar(false);
                    ExtraFiveSetNumberRequestModel requestModel = new ExtraFiveSetNumberRequestModel();
                    requestModel.game_name = WebRequestConstants.GAME_SP_MOTER;
                    requestModel.amount = amount;
                    requestModel.number = number;
                    getWebRequestHelper().getExtraGameSetsUrl(requestModel, this);
                }
            } else {
                ErrorDialog("Digit Number is not empty & Assending order eg: 1234.");
                return;
            }
        }
    }

    /**
     * Checks that the list is not empty and that the summed amounts fit the wallet, then shows a
     * confirmation popup with the wallet, the bet total and what would remain. Entries with an
     * empty amount are skipped in the sum.
     */
    private void PlacebetApi() {

        if (list == null || list.size()==0) {
            ErrorDialog("Please Place bet ");
            return;


        }else{
            int total=0;
            for (int i=0;i<list.size();i++){
                String amount= list.get(i).getAmount();

                if (!amount.isEmpty()) {
                    total = total + Integer.parseInt(list.get(i).getAmount());
                }
            }
            // Equal is allowed: with wallet 500 and total 500 the popup shows 0 remaining.
            if(total>wallet){
                ErrorDialog("Insufficient  amount");
            }
            else{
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
                total_.setText(" Total Amount : "+wallet);
                total_amout.setText(" Total Bet Amount : "+total);
                total_remaining.setText("Remaining Amount : "+(wallet-total));




                // The popup is dismissed before the request is sent, so OK on a single popup sends
                // one request.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogBuilder.dismiss();

                        placeBet();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                });
                dialogBuilder.show();
            }
        }

     }

    /**
     * Turns each list entry into a JSON object with number, amount and patti_type, all as strings,
     * and sends them as one request for this game and the current market type.
     */
    private void placeBet() {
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


        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.selected_game = WebRequestConstants.GAME_SP_MOTER;
        requestModel.game_type = WebRequestConstants.GAME_SP_MOTER;
        requestModel.bet_no = arr;
        requestModel.bet_type = MyApplication.getInstance().getMarketType();
        // Without a request helper or a market nothing is sent and no progress bar is shown.
        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetExtraFiveGamesUrl(requestModel, this);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Both request paths show a progress bar, so it is dismissed here before the reply is
        // routed by request id.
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
     * A null reply returns with nothing shown.
     */
    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (responseModel == null)
            return;
        // On success the list is emptied, the app-wide user's wallet takes the server's new
        // balance, the toolbar is refreshed, and a success dialog appears. On failure a non-empty
        // message is shown in a dialog that leaves the screen.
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
                ErrorDialogAndGoBack(message);
            }
        }
    }

    /**
     * Shows the success dialog; its done button dismisses it and then calls onBackPressed, leaving
     * this screen.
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
     * Shows a failure message in an error dialog; as with the success dialog, its done button
     * dismisses it and then leaves the screen.
     */
    private void ErrorDialogAndGoBack(String message) {
        Bundle bundle = new Bundle();
        final ErrorDialog dialog = ErrorDialog.getInstance(bundle);
        dialog.setdata(message);
        dialog.setOnClickListener(new ErrorDialog.OnClickListener() {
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
        dialog.show(getFragmentManager(), "ErrorDialog");
    }

    /**
     * Replaces the list with the server's set of bets rather than adding to it, so a new add click
     * discards entries from an earlier one.
     */
    private void handelgetsetresponse(WebRequest webRequest) {
        FiveGameSetResponseModel responsePojo = webRequest.getResponsePojo(FiveGameSetResponseModel.class);
        if (responsePojo == null)
            return;
        // A reply with no data takes the else branch even when its status is true, and its message
        // is shown as a toast.
        if (responsePojo.isStatus() && responsePojo.getData() != null && responsePojo.getData().size() > 0) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(responsePojo.getData());
            adapter.notifyDataSetChanged();
            if (!responsePojo.getBetAmount().isEmpty()) {
                int bat_amount = Integer.parseInt(responsePojo.getBetAmount());
                // Every entry is counted at the same server bet amount: 6 entries at 10 show a
                // total of 60. A later delete recomputes the total from each entry's own amount.
                int total_points = list.size() * bat_amount;
                tv_total_points.setText("Total point : " + total_points);
            }
        } else {
            String message = responsePojo.getMessage();
            if (isValidString(message)) {
                showCustomToast(message);
            }
        }
    }
}
