/*
 * Runs the DP moter betting screen. The user enters a number and a point amount, the server
 * expands them into bet rows, and the user submits those rows as one bet. Add checks the amount
 * against the DP moter limits and the number's digit pattern, then requests the sets. The reply
 * replaces the shared list that the adapter shows. Submit sums the rows, checks the total against
 * the wallet read at setup, asks for confirmation and posts the rows as a JSON array. Both replies
 * come back through onWebRequestResponse, which routes them by request id.
 */
package com.app.ui.main.sidemenu.market.moters.dpmoter;

import android.annotation.SuppressLint;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DpMoterFragment extends AppBaseFragment {
    EditText et_digit, et_points;
    TextView tv_add, tv_submit, tv_total_points;
    RecyclerView recycler_view;
    MarketModel marketModel;

    /**
     * Rows shown on screen. The adapter is built on this same list object, so each change here
     * must be followed by notifyDataSetChanged or the screen falls out of step with the data.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    PlaceBetNewAdapter adapter;
    AppSettingModel appSettingModel;
    /**
     * Stays null when no global settings are stored. In that case the add button does nothing and
     * shows no message.
     */
    VariationMaxMinModel variationMaxMinModel;
    /**
     * Wallet balance parsed once, in initializeComponent. Submit compares bet totals against this
     * value, and a successful bet on this screen does not update it.
     */
    int wallet;
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_dp_moter;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        // The market is read from the application object. Its name feeds the toolbar title and its
        // id goes into the bet request.
        marketModel = MyApplication.getInstance().getMarketModel();
        et_digit = getView().findViewById(R.id.et_digit);
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_total_points = getView().findViewById(R.id.tv_total_points);

        // The fragment handles both buttons itself, in onClick.
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        initializeRecyclerView();
        if (getUserPrefs().getGlobalSettting() != null){
            appSettingModel = getUserPrefs().getGlobalSettting();
            variationMaxMinModel = appSettingModel.getVariation_settings().getDp_moter();
        }
        ((DashboardActivity) getActivity()).getToolBarHelper().
                setTitile(marketModel.getMarket_name() + " (" + MyApplication.getInstance().getMarketType() + ")");

        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        // The stored wallet string must hold a whole number for this parse. The int result is the
        // only balance that submit checks against.
        wallet =  Integer.parseInt(userModel.getWallet());
        Log.e("wallet",""+wallet);

    }

    private void initializeRecyclerView()
    {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetNewAdapter(list);
        recycler_view.setAdapter(adapter);

        // Only taps on a row's delete view act; taps elsewhere on the row are ignored.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener((recyclerView, position, v) ->
        {
            if (v.getId() == R.id.tv_delete)
            {
                list.remove(position);
                adapter.notifyDataSetChanged();
                // The total is rebuilt from the rows that remain. For example, three rows of 20
                // with one deleted give 40.
                int amount = 0;
                for (PlaceBetNewFiveModel model : list) {
                    amount += Integer.parseInt(model.getAmount());
                }
                tv_total_points.setText("Total point : " + amount);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // Without limits from global settings the tap is ignored.
                if(variationMaxMinModel != null){
                    String amount = et_points.getText().toString().trim();
                    if(TextUtils.isEmpty(amount)) {
                        ErrorDialog("Please enter amount");
                    }else{
                        // Limits are stored as strings and parsed on every tap. Both bounds are
                        // inclusive: with min 10 and max 1000, 10 and 1000 pass and 9 is rejected,
                        // as is an amount too long for an int.
                        int min = Integer.parseInt(variationMaxMinModel.getMin());
                        int max = Integer.parseInt(variationMaxMinModel.getMax());
                        try {
                            if(Integer.parseInt(amount) >= min && Integer.parseInt(amount) <= max){
                                // Passing the amount limits only starts the request; the number
                                // checks are made inside this call.
                                getExtraGameSetsUrl();
                            }else{
                                ErrorDialog("Bet amount must be between "+min +
                                        " and Maximum "+max);
                            }
                        } catch (NumberFormatException e) {
                            ErrorDialog("Bet amount must be between "+min +
                                    " and Maximum "+max);
                        }
                    }
                }
                break;
            case R.id.tv_submit:
                PlacebetApi();

                break;
            default:
        }
    }

    /**
     * Checks the entered number and asks the server to expand it into bet sets for the entered
     * amount. The reply arrives in handelgetsetresponse.
     */
    private void getExtraGameSetsUrl()
    {
        String amount = et_points.getText().toString().trim();
String number = et_digit.getText().toString().trim();

if (TextUtils.isEmpty(amount))
        {
        ErrorDialog("Please enter point");
        return;
        }

        if (TextUtils.isEmpty(number))
        {
        ErrorDialog("Please enter number");
        return;
        }
        // A leading zero is rejected before the pattern test, so an entry like 0123 never reaches
        // the pattern.
        if (number.startsWith("0")){
            ErrorDialog("number can not start with 0.");
            return;
        }
         if(number.length() < 4){
            ErrorDialog("Please enter valid number.");
            return;
        }
        // At least four digits, each appearing once in ascending order (1-9, then 0)
        Pattern mPattern = Pattern.compile("^(?=\\d{4}|^\\d{8})1?2?3?4?5?6?7?8?9?0?$");
        Matcher matcher = mPattern.matcher(number);
        if(!matcher.find()) {
            ErrorDialog("Digit Number is not empty & Assending order eg: 1234.");
            return;
        }
        if (getWebRequestHelper() != null)
        {
        // The progress bar is dismissed in onWebRequestResponse when the reply arrives.
        displayProgressBar(false);
        ExtraFiveSetNumberRequestModel model = new ExtraFiveSetNumberRequestModel();
        model.game_name = WebRequestConstants.GAME_DP_MOTER;
        model.amount = amount;
        model.number = number;
        getWebRequestHelper().getExtraGameSetsUrl(model, this);
        }
    }
    /**
     * Adds up the rows' amounts, skipping empty ones. The confirmation opens only when the total
     * does not exceed the wallet: with a wallet of 500, a total of 500 passes and 501 is refused.
     */
    private void PlacebetApi() {
        if(list != null && list.size() != 0){
            int total = 0;
            for(int i = 0; i < list.size();i++){
                String amount = list.get(i).getAmount();
                if(!amount.isEmpty())
                    total += Integer.parseInt(list.get(i).getAmount());
            }
            if(total > wallet){
                ErrorDialog("Insufficient  amount");
            }else{
                Dialog dialogBuilder = new Dialog(getActivity());
                dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                @SuppressLint("InflateParams")
                View dialogView = inflater.inflate(R.layout.popup_bet, null);
                dialogBuilder.setContentView(dialogView);
                TextView ok = dialogView.findViewById(R.id.txt_ok);
                TextView cancel = dialogView.findViewById(R.id.txt_cancel);
                TextView total_amout = dialogView.findViewById(R.id.totalAmount);
                TextView total_remaining = dialogView.findViewById(R.id.total_remaining);
                TextView total_ = dialogView.findViewById(R.id.total_);
                // With a wallet of 500 and a bet total of 120, the dialog shows 500, 120 and a
                // remaining amount of 380.
                total_.setText(" Total Amount : "+wallet);
                total_amout.setText(" Total Bet Amount : "+total);
                total_remaining.setText("Remaining Amount : "+(wallet - total));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                        // The bet is sent only after OK. Cancel closes the dialog and keeps the
                        // rows in place.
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
        else{
            ErrorDialog("Please Place bet ");
        }
    }
    /**
     * Sends each row as an object of number, amount and patti_type, all as strings. If building
     * the array throws, the error is printed and the request is still sent with the rows added so
     * far.
     */
    private void placeBet() {
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject jo = new JSONObject();
                jo.put("number", "" + list.get(i).getNumber());
                jo.put("amount", "" + list.get(i).getAmount());
                jo.put("patti_type", "" + list.get(i).getPatti_type());
                arr.put(jo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        PlaceBidRequestModel model = new PlaceBidRequestModel();
        model.user_id = ""+getUserModel().getId();
        model.market_id = ""+marketModel.getMarket_id();
        // Both game fields carry the DP moter constant. bet_type takes the market type that also
        // appears in the title.
        model.selected_game = WebRequestConstants.GAME_DP_MOTER;
        model.game_type = WebRequestConstants.GAME_DP_MOTER;
        model.bet_no = arr;
        model.bet_type = MyApplication.getInstance().getMarketType();
        if (getWebRequestHelper() != null && marketModel != null){
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetExtraFiveGamesUrl(model,this);

        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // The progress bar is hidden for every reply before it is routed by request id.
        dismissProgressBar();
        int id = webRequest.getWebRequestId();
        // 22: bet placement, 23: game sets for the entered number
        switch (id)
        {
            case WebRequestConstants.ID_EXTERA_FIVE_GAME_PLACE_BAT:
                handelplaceresponse(webRequest);
                break;

            case WebRequestConstants.ID_EXTERA_FIVE_SET_NUMBER:
                handelgetsetresponse(webRequest);
                break;
        }
    }

    /**
     * On success the rows are cleared and the reply's wallet is stored on the application's user
     * model. The toolbar then redraws the user data and the success dialog opens. On failure the
     * server message is shown if it is valid, and the rows stay for another try. A null reply
     * returns with no message.
     */
    private void handelplaceresponse(WebRequest webRequest)
    {
        BetPlaceResponseModel betPlaceResponseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (betPlaceResponseModel == null)
        {
            return;
        }
        String message = "";
        if (betPlaceResponseModel.isStatus())
        {
            if (list != null && list.size() > 0)
            {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            showCustomToast(betPlaceResponseModel.getMessage());
            MyApplication.getInstance().getUserModel().setWallet(betPlaceResponseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();

        } else
        {
            message = betPlaceResponseModel.getMessage();
            if (isValidString(message))
            {
                ErrorDialog(message);
            }
        }


    }

    private void BatPlaceSuccessDialog()
    {
        Bundle bundle = new Bundle();
        BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener()
        {
            @Override
            public void OnclickButton(View v)
            {
                if (v.getId() == R.id.tv_done)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                    // Done closes the dialog and leaves this screen through back navigation.
                    getActivity().onBackPressed();
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    /**
     * A successful reply with rows replaces the list entirely, so a second Add discards the
     * earlier sets. A failed or empty reply only shows its message as a toast and leaves the list
     * unchanged.
     */
    private void handelgetsetresponse(WebRequest webRequest)
    {
        FiveGameSetResponseModel responseModel = webRequest.getResponsePojo(FiveGameSetResponseModel.class);
        if (responseModel == null)
        {
            return;
        }
        int total_points = 0;

        if (responseModel.isStatus() && responseModel.getData() != null &&
                responseModel.getData().size() > 0)
        {
            if (list != null && list.size() > 0)
            {
                list.clear();
            }
            list.addAll(responseModel.getData());
            adapter.notifyDataSetChanged();

            // Total is the bet amount times the number of sets, e.g. 20 × 6 = 120. Deleting a row
            // sums the rows left.
            if (!responseModel.getBetAmount().isEmpty()){
                int bat_amount = Integer.parseInt(responseModel.getBetAmount());
                total_points = bat_amount * list.size();
                tv_total_points.setText("Total point : " + total_points);
            }
        } else
        {
            String message = responseModel.getMessage();
            if (isValidString(message))
            {
                showCustomToast(message);
            }
        }
    }



}
