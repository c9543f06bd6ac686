/*
 * Builds two-digit panna bets from a number and a point amount, lets the user review them, and
 * submits them as one bet. The Add button checks the inputs and the min/max limits from the global
 * settings, then asks the server for the bet set generated from that number. The reply replaces
 * the rows in the recycler view and sets the total points. Deleting a row recomputes the total.
 * Submit checks the total against the wallet and asks for confirmation before sending all rows.
 * The result comes back through onWebRequestResponse, which routes it by request id.
 */
package com.app.ui.main.sidemenu.market.twodigitpana_cp;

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
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetNewAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwoDigitPannaCpFragment extends AppBaseFragment{
    MarketModel marketModel ;
    EditText et_digit,et_points;
    TextView tv_add,tv_submit,tv_total_points;
    RecyclerView recycler_view;
    PlaceBetNewAdapter adapter;
    /**
     * Rows shown in the recycler view, filled only from the server's set response; every change to
     * it here is followed by adapter.notifyDataSetChanged().
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    /**
     * Stays null when no global settings are stored, and in that case the Add button does nothing
     * at all, with no error shown.
     */
    VariationMaxMinModel variationMaxMinModel;
    AppSettingModel appSettingModel;
    /**
     * Balance parsed once when the screen is set up and used as the limit in PlacebetApi; a
     * successful bet updates the app-wide user model, not this field.
     */
    int wallet;
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_two_digit_panna_cp;
    }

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
            // The limits come from the digit_based_panna variation, and their min and max strings
            // are parsed as ints on each Add.
            variationMaxMinModel = appSettingModel.getVariation_settings().getDigit_based_panna();
        }

        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(
                marketModel.getMarket_name()+" ("+MyApplication.getInstance().getMarketType()+")");
        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        // The wallet string must be a plain integer, since Integer.parseInt throws
        // NumberFormatException on anything else.
        wallet = Integer.parseInt (userModel.getWallet());
        Log.e("wallet",""+wallet);
    }
    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetNewAdapter(list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Only a click whose view id is tv_delete changes anything; clicks on any
                        // other view in the row are ignored.
                        switch (v.getId()) {
                            case R.id.tv_delete:
                                list.remove(position);
                                adapter.notifyDataSetChanged();
                                // The total is recomputed from the remaining rows instead of being
                                // decremented, so three rows of 10 with one deleted show "Total
                                // point : 20"; each row amount must parse as an int here.
                                int amount = 0;
                                for (PlaceBetNewFiveModel model : list) {
                                    amount += Integer.parseInt(model.getAmount());
                                }
                                tv_total_points.setText("Total point : " + amount);

                                break;
                            default:
                                break;
                        }

                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // The checks run in order and stop at the first failure: empty number, number
                // shorter than two characters, empty points, then the range check.
                if (variationMaxMinModel != null) {
                    String amount = et_points.getText().toString().trim();

                    if (TextUtils.isEmpty(et_digit.getText().toString())) {
                        ErrorDialog("Please enter number");

                    } else if (et_digit.getText().toString().length() < 2) {
                        ErrorDialog("Number must be two digit");
                    } else if (TextUtils.isEmpty(amount)) {
                        ErrorDialog("Please enter point");

                    } else {
                        int min = Integer.parseInt(variationMaxMinModel.getMin());
                        int max = Integer.parseInt(variationMaxMinModel.getMax());
                        // Both limits are inclusive, so with min 10 and max 5000 an amount of 10
                        // or 5000 is accepted. An amount too long for an int gets the same message.
                        try {
                            if (Integer.parseInt(amount) >= min && Integer.parseInt(amount) <= max) {
//                    amount is between min and max values
                                getExtraGameSetsUrl();
                            } else {
                                ErrorDialog("Bet amount must be between " + min + " and Maximum " + max);
                            }
                        } catch (NumberFormatException e) {
                            ErrorDialog("Bet amount must be between " + min + " and Maximum " + max);
                        }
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
     * Re-reads both fields and sends the trimmed number and amount with the two-digit panna game
     * name; the reply arrives in onWebRequestResponse because this fragment is passed as the
     * callback.
     */
    private void getExtraGameSetsUrl() {
        String amount = et_points.getText().toString().trim();
        String number = et_digit.getText().toString().trim();

        if (TextUtils.isEmpty(amount)) {
            ErrorDialog("Please enter point");

        } else {
            // With no web request helper nothing is sent and no progress bar is shown, so the tap
            // has no visible effect.
            if (getWebRequestHelper() != null) {
                displayProgressBar(false);
                ExtraFiveSetNumberRequestModel requestModel = new ExtraFiveSetNumberRequestModel();
                requestModel.game_name = WebRequestConstants.GAME_Two_Digit_Panna;
                requestModel.amount = amount;
                requestModel.number = number;
                getWebRequestHelper().getExtraGameSetsUrl(requestModel, this);
            }
        }
    }

    private void PlacebetApi() {
        // Empty amounts are skipped in the sum, so rows of "10", "20" and "" give 30. The check is
        // total > wallet, so a total equal to the wallet is allowed, and a wallet of 100 then
        // shows "Remaining Amount : 70".
        if(list!=null && list.size()!=0) {
            int total =0;
            for (int i = 0; i < list.size(); i++) {
                String amount = list.get(i).getAmount();
                if (!amount.isEmpty()) {
                    int bat_amount = Integer.parseInt(list.get(i).getAmount());
                    total = total + bat_amount;
                }
            }
            if (total> wallet){
                ErrorDialog("Insufficient  amount");
            }else {
                // Confirmation popup showing balance, bet total and what would remain; placeBet
                // runs only from its OK button, and Cancel just closes it.
                final Dialog dialogBuilder = new Dialog(getActivity());
                dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View dialogView = inflater.inflate(R.layout.popup_bet, null);
                dialogBuilder.setContentView(dialogView);
                TextView ok = dialogView.findViewById(R.id.txt_ok);
                TextView cancel = dialogView.findViewById(R.id.txt_cancel);
                TextView total_amout = dialogView.findViewById(R.id.totalAmount);
                TextView total_remaining = dialogView.findViewById(R.id.total_remaining);
                TextView total_ = dialogView.findViewById(R.id.total_);
                total_.setText(" Total Amount : "+wallet);
                total_amout.setText(" Total Bet Amount : "+total);
                total_remaining.setText("Remaining Amount : "+(wallet-total));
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
        }else{
            ErrorDialog("Please Place bet ");
        }
    }

    /**
     * Each row becomes a JSON object whose values are concatenated to strings, so a null field is
     * sent as "null". An exception stops the loop, but the request is still built and sent with
     * the objects added so far.
     */
    private void placeBet() {
        JSONArray array = new JSONArray();
         try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", ""+list.get(i).getNumber());
                object.put("amount", ""+list.get(i).getAmount());
                object.put("patti_type", ""+list.get(i).getPatti_type());
                array.put(object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = ""+getUserModel().getId();
        requestModel.market_id = ""+ marketModel.getMarket_id();
        requestModel.selected_game = WebRequestConstants.GAME_Two_Digit_Panna;
        // The same game constant is sent as both the selected game and the game type.
        requestModel.game_type = WebRequestConstants.GAME_Two_Digit_Panna;
        requestModel.bet_no =  array;
        requestModel.bet_type = MyApplication.getInstance().getMarketType();

        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetExtraFiveGamesUrl(requestModel, this);
        }
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response, including ids this switch does not
        // handle.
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
     * A response that cannot be parsed is ignored silently. On success the rows are cleared, the
     * new wallet is stored in the app-wide user model so the toolbar's setUserData can show it,
     * and the success dialog opens. On failure a non-empty server message is shown as an error
     * dialog.
     */
    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus()) {
            if(list!=null && list.size()>0){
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
    private void BatPlaceSuccessDialog() {
        Bundle bundle = new Bundle();
        // The dialog gets an empty bundle; its text is set through setdata instead.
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
                        // Done closes the dialog and calls the activity's onBackPressed.
                        getActivity().onBackPressed();
                        break;
                }
            }
        });

        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    /**
     * A successful reply with data replaces the whole list, so each Add discards the rows from the
     * previous one. The total is row count times the server's bet amount, so 5 rows at "20" show
     * "Total point : 100". An empty bet amount leaves the total text unchanged.
     */
    private void handelgetsetresponse(WebRequest webRequest) {
        FiveGameSetResponseModel responseModel = webRequest.getResponsePojo(FiveGameSetResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus() && responseModel.getData()!=null && responseModel.getData().size()>0) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(responseModel.getData());
            adapter.notifyDataSetChanged();
            if (!responseModel.getBetAmount().isEmpty()) {
                int bat_amount = Integer.parseInt(responseModel.getBetAmount());
                int total_points = list.size() * bat_amount;
                tv_total_points.setText("Total point : " + total_points);
            }
        } else {
            // Failure here, or a success with no rows, shows the server message as a toast, not as
            // an error dialog.
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showCustomToast(message);
            }
        }
    }


}
