/*
 * Runs the SP DP TP moter betting screen. The user enters a number and a point amount, the server
 * returns the bet rows for them, and the user submits the rows together as one bet. Add checks
 * only that the amount is within the SP DP TP limits from global settings and that both fields are
 * filled; the number's format is left to the server. The reply fills the list the adapter shows.
 * Submit checks the row total against the wallet read at setup, asks for confirmation and posts
 * the rows. onWebRequestResponse sends each reply to its handler by request id.
 */
package com.app.ui.main.sidemenu.market.moters.spdptpmoter;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class SpDpTpMoterFragment extends AppBaseFragment {
    EditText et_digit, et_points;
    TextView tv_add, tv_submit, tv_total_points;
    RecyclerView recycler_view;
    MarketModel marketModel;
    /**
     * Shared with the adapter as the same object, so changes here show only after
     * notifyDataSetChanged.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    PlaceBetNewAdapter adapter;
    AppSettingModel appSettingModel;
    /**
     * Null when no global settings exist, and then Add does nothing.
     */
    VariationMaxMinModel variationMaxMinModel;
    /**
     * Balance parsed as an int at setup. It is the limit for submit and is not refreshed after a
     * bet here.
     */
    int wallet;
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_sp_dp_tp_moter;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        // The chosen market supplies the toolbar title and the market id sent with the bet.
        marketModel = MyApplication.getInstance().getMarketModel();
        et_digit = getView().findViewById(R.id.et_digit);
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_total_points = getView().findViewById(R.id.tv_total_points);

        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        initializeRecyclerView();

        if (getUserPrefs().getGlobalSettting() != null){
            appSettingModel = getUserPrefs().getGlobalSettting();
            // Limits come from the SP DP TP entry of the variation settings, not the DP moter one.
            variationMaxMinModel = appSettingModel.getVariation_settings().getSp_dp_tp();
        }

        ((DashboardActivity) getActivity()).getToolBarHelper().
                setTitile(marketModel.getMarket_name() + " (" + MyApplication.getInstance().getMarketType() + ")");

        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        // The wallet string must be a whole number for parseInt. The result is kept for the submit
        // check.
        wallet =  Integer.parseInt(userModel.getWallet());
        Log.e("wallet",""+wallet);
    }

    private void initializeRecyclerView()
    {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetNewAdapter(list);
        recycler_view.setAdapter(adapter);

        // Only the delete view of a row reacts to taps.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener((recyclerView, position, v) ->
        {
            if (v.getId() == R.id.tv_delete)
            {
                list.remove(position);
                adapter.notifyDataSetChanged();
                // The total is summed again from the remaining rows. For example, 10, 10 and 10
                // with one deleted gives 20.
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
                // With no limits loaded, the tap has no effect and no message appears.
                if(variationMaxMinModel != null){
                    String amount = et_points.getText().toString().trim();
                    if(TextUtils.isEmpty(amount)) {
                        ErrorDialog("Please enter amount");
                    }else{
                        // Inclusive bounds: with min 10 and max 1000, both 10 and 1000 are
                        // accepted; an amount too long for an int gets the same message.
                        int min = Integer.parseInt(variationMaxMinModel.getMin());
                        int max = Integer.parseInt(variationMaxMinModel.getMax());
                        try {
                            if(Integer.parseInt(amount) >= min && Integer.parseInt(amount) <= max){
                                // Passing the limits leads straight to the request; there is no
                                // further check on the digits.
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
     * Sends the game name, amount and number to the server for the sets; handelgetsetresponse
     * receives the reply. Unlike the DP moter screen, any non-empty number is sent unchanged.
     */
    private void getExtraGameSetsUrl()
    {
        String amount = et_points.getText().toString().trim();
        String number = et_digit.getText().toString().trim();

        if (TextUtils.isEmpty(amount))
        {
            ErrorDialog("Please enter point");
            return ;
        }

        if (TextUtils.isEmpty(number))
        {
            ErrorDialog("Please enter number");
            return;
        }

        if (getWebRequestHelper() != null)
        {
            // Dismissed in onWebRequestResponse once the reply arrives.
            displayProgressBar(false);
            ExtraFiveSetNumberRequestModel model = new ExtraFiveSetNumberRequestModel();
            model.game_name = WebRequestConstants.GAME_SP_DP_TP;
            model.amount = amount;
            model.number = number;
            getWebRequestHelper().getExtraGameSetsUrl(model, this);
        }
    }
    /**
     * Empty amounts are skipped in the sum. A total equal to the wallet is accepted: with a wallet
     * of 300, 300 passes and 310 is refused.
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
                total_.setText(" Total Amount : "+wallet);
                total_amout.setText(" Total Bet Amount : "+total);
                // With a wallet of 300 and a bet total of 40, the remaining amount shown is 260.
                total_remaining.setText("Remaining Amount : "+(wallet - total));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                        // Only OK sends the bet; cancel closes the dialog and keeps the rows.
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
     * Builds one JSON object per row with number, amount and patti_type as strings. An exception
     * while building is printed, and the request still goes out with the rows added so far.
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
        // Both game fields carry the SP DP TP constant, and bet_type is the current market type.
        model.selected_game = WebRequestConstants.GAME_SP_DP_TP;
        model.game_type = WebRequestConstants.GAME_SP_DP_TP;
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
        // The progress bar is hidden for every reply, whatever its id.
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
     * Success clears the rows, saves the reply's wallet on the application's user model, refreshes
     * the toolbar user data and opens the success dialog. Failure shows a valid message and keeps
     * the rows. A null reply returns without a message.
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
                    // Done leaves this screen through back navigation after the dialog closes.
                    getActivity().onBackPressed();
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    /**
     * A successful, non-empty reply replaces the current rows, so a repeated Add never adds to the
     * rows already listed. Otherwise the message is shown as a toast and the list stays as it was.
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

            // Total is the bet amount times the set count, e.g. 10 × 4 = 40. A deletion sums the
            // rows left.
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
