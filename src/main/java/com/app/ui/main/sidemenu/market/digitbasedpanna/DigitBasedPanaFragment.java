/*
 * Builds a bet slip for the digit-based panna game: the user picks a position (left, middle or
 * right), enters a number and points, ticks one or more patti types, and the server returns the
 * generated rows, which fill the recycler view. Submitting sums the row amounts and checks the
 * total against the wallet read at setup. After the user confirms in a popup, all rows go out in
 * one place-bet request. Both server replies come back through onWebRequestResponse and are
 * dispatched by request id. The list field is shared by the adapter, the delete handler, the
 * totals and the request builder, so each change to it is followed by notifyDataSetChanged.
 */
package com.app.ui.main.sidemenu.market.digitbasedpanna;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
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

public class DigitBasedPanaFragment extends AppBaseFragment {
    /**
     * The three position boxes act like radio buttons through onClick, while the three patti boxes
     * are independent and can be combined.
     */
    CheckBox cb_left,cb_middle,cb_right,cb_single,cb_double_patti,cb_triple_patti;
    TextView tv_add,tv_submit,tv_total_points;
    EditText et_digit,et_points;
    MarketModel marketModel;
    AppSettingModel appSettingModel;
    VariationMaxMinModel variationMaxMinModel;
    RecyclerView recycler_view;
    PlaceBetNewAdapter adapter;
    /**
     * Backs the adapter: each successful set response replaces it wholesale, delete trims it, and
     * a successful bet clears it.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<PlaceBetNewFiveModel>();
    /**
     * Balance parsed once in initializeComponent; PlacebetApi compares the bet total against this
     * value.
     */
    int wallet;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_digit_based_panna;
    }
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        marketModel = MyApplication.getInstance().getMarketModel();
        et_digit=getView().findViewById(R.id.et_digit);
        et_points=getView().findViewById(R.id.et_points);
        tv_add=getView().findViewById(R.id.tv_add);
        tv_submit=getView().findViewById(R.id.tv_submit);
        tv_total_points=getView().findViewById(R.id.tv_total_points);
        cb_left=getView().findViewById(R.id.cb_left);
        cb_middle=getView().findViewById(R.id.cb_middle);
        cb_right=getView().findViewById(R.id.cb_right);
        cb_single=getView().findViewById(R.id.cb_single);
        cb_double_patti=getView().findViewById(R.id.cb_double_patti);
        cb_triple_patti=getView().findViewById(R.id.cb_triple_patti);

        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        cb_left.setOnClickListener(this);
        cb_middle.setOnClickListener(this);
        cb_right.setOnClickListener(this);
        initializeRecyclerView();

        // When no global settings are stored, variationMaxMinModel stays null and the add button
        // does nothing, because onClick checks it first.
        if (getUserPrefs().getGlobalSettting()!=null){
            appSettingModel=getUserPrefs().getGlobalSettting();
            variationMaxMinModel=appSettingModel.getVariation_settings().getDigit_based_panna();
        }
        ((DashboardActivity)getActivity()).getToolBarHelper().setTitile(marketModel.getMarket_name()+" ("+
                MyApplication.getInstance().getMarketType()+")" );
        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        // The wallet string must parse as an int; otherwise parseInt throws NumberFormatException
        // during setup.
        wallet=Integer.parseInt(userModel.getWallet());
        Log.e("wallet",""+wallet);
    }
    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetNewAdapter(list);
        recycler_view.setAdapter(adapter);
        // Clicks are routed by the id of the clicked child view, and only tv_delete acts.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()){
                    case R.id.tv_delete:
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        // The total is recomputed from the remaining rows rather than subtracted:
                        // rows of 10, 20 and 30 with 20 deleted give "Total point : 40". Each row
                        // amount must parse as an int.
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
        switch (v.getId()){
            // Clicking a position box forces it checked and clears the other two; clicking an
            // already checked box leaves it checked.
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
                // Min and max arrive as strings from the stored settings and are parsed only when
                // an amount is entered.
                if (variationMaxMinModel!=null){
                    String amount=et_points.getText().toString();
                    if (TextUtils.isEmpty(amount)){
                        ErrorDialog("Please enter amount");
                        break;
                    }
                    int min = Integer.parseInt(variationMaxMinModel.getMin());
                    int max = Integer.parseInt(variationMaxMinModel.getMax());
                    // A points value that is not a plain integer, or that is outside the int
                    // range, gets the same range message.
                    try {
                        // The range is inclusive: with min 10 and max 1000, both 10 and 1000 pass
                        // and 9 fails. Only a passing amount starts the set-number request, and
                        // the break inside try leaves the switch.
                        if(Integer.parseInt(amount) >= min && Integer.parseInt(amount) <= max){
                            getExtraGameSetsUrl();
                            break;
                        }else {
                            ErrorDialog("Bet amount must be between "+min+" and Maximum "+max);
                        }
                    } catch (NumberFormatException e) {
                        ErrorDialog("Bet amount must be between "+min+" and Maximum "+max);
                    }

                }
                break;
            case R.id.tv_submit:
                // Submission does no range check of its own; it relies on the rows the server
                // returned.
                PlacebetApi();
                break;

        }
    }
    /**
     * Validates position, then points, then number, then patti type. The first failure shows its
     * message and returns without sending anything.
     */
    private void getExtraGameSetsUrl() {
        String amount=et_points.getText().toString().trim();
        String number=et_digit.getText().toString().trim();
        String left_right="",selected_games="";
        if (!cb_left.isChecked()  && !cb_middle.isChecked()  && !cb_right.isChecked() ){
            ErrorDialog("Please select left/middle/right check box");
            return;
        }
        // If more than one box were checked, the last match wins: right over middle over left.
        if (cb_left.isChecked()){
            left_right="left";
        }
        if (cb_middle.isChecked()){
            left_right="middle";
        }
        if (cb_right.isChecked()){
            left_right="right";
        }

        if (TextUtils.isEmpty(amount)){
            ErrorDialog("Please enter point");
            return;
        }
        if (TextUtils.isEmpty(number)){
            ErrorDialog("Please enter number");
            return;
        }
        if (!cb_single.isChecked()  && !cb_double_patti.isChecked()  && !cb_triple_patti.isChecked() ){
            ErrorDialog("Please select Patti type");
            return;
        }
        // Patti types are comma-joined in a fixed order, so single and triple ticked give
        // "singlePanna,triplePanna".
        if (cb_single.isChecked()){
            selected_games="singlePanna";
        }
        if (cb_double_patti.isChecked()){
            if (!selected_games.isEmpty()){
                selected_games=selected_games+",doublePanna";
            }else {
                selected_games="doublePanna";
            }
        }
        if (cb_triple_patti.isChecked()){
            if (!selected_games.isEmpty()){
                selected_games=selected_games+",triplePanna";
            }else {
                selected_games="triplePanna";
            }
        }

        // No request is made when the helper is null; otherwise the progress bar shown here is
        // dismissed in onWebRequestResponse.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            ExtraFiveSetNumberRequestModel requestModel = new ExtraFiveSetNumberRequestModel();
            requestModel.game_name = WebRequestConstants.GAME_DIGIT_BASED_PANNA;
            requestModel.amount = amount;
            requestModel.number = number;
            requestModel.left_right = left_right;
            requestModel.selected_games = selected_games;
            // The fragment is passed as the callback, so the reply arrives in
            // onWebRequestResponse.
            getWebRequestHelper().getExtraGameSetsUrl(requestModel, this);
        }
    }
    private void PlacebetApi() {
        // Rows with an empty amount string are skipped in the sum; any other amount must parse as
        // an int.
        if (list!=null && list.size()!=0){
            int total = 0;
            for (int i = 0; i < list.size(); i++) {
                String amount=list.get(i).getAmount();
                if (!amount.isEmpty()){
                    int  bat_amount= Integer.parseInt(list.get(i).getAmount());
                    total = total+bat_amount;
                }
            }
            // A total equal to the wallet is allowed: a wallet of 500 and a total of 500 shows a
            // remaining amount of 0.
            if (total>wallet){
                ErrorDialog("Insufficient  amount");
            }else {
                // Confirmation popup showing the balance, the bet total and what would remain; the
                // bet is sent only from the OK handler.
                Dialog dialogBuilder=new Dialog(getActivity());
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
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        // Passing an empty string makes placeBet build selected_games from scratch
                        // out of the patti boxes.
                        placeBet("");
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
        }else {
            ErrorDialog("Please Place bet ");
        }

    }

    /**
     * Each row becomes a JSON object with number, amount and patti_type. The values are built by
     * string concatenation, so a null getter result is sent as the text "null".
     */
    private void placeBet(String selected_games) {
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", "" +list.get(i).getNumber() );
                object.put("amount", "" + list.get(i).getAmount());
                object.put("patti_type", "" +list.get(i).getPatti_type());
                arr.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same joining as in getExtraGameSetsUrl, but read from the checkboxes at submit time
        // rather than from the rows.
        if (cb_single.isChecked()){
            selected_games="singlePanna";
        }
        if (cb_double_patti.isChecked()){
            if (!selected_games.isEmpty()){
                selected_games=selected_games+",doublePanna";
            }else {
                selected_games="doublePanna";
            }
        }
        if (cb_triple_patti.isChecked()){
            if (!selected_games.isEmpty()){
                selected_games=selected_games+",triplePanna";
            }else {
                selected_games="triplePanna";
            }
        }

        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = ""+getUserModel().getId();
        requestModel.market_id = "" +marketModel.getMarket_id();
        requestModel.selected_game = selected_games;
        requestModel.game_type = WebRequestConstants.GAME_DIGIT_BASED_PANNA;
        requestModel.bet_no = arr;
        // bet_type uses the same market type that initializeComponent puts in the toolbar title.
        requestModel.bet_type = MyApplication.getInstance().getMarketType();

        if (getWebRequestHelper() != null &&  marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetExtraFiveGamesUrl(requestModel,this);

        }
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every reply before dispatch, including ids not handled
        // below.
        dismissProgressBar();

        // The place-bet reply and the set-number reply share this callback and are told apart only
        // by request id.
        switch (webRequest.getWebRequestId()){
            case WebRequestConstants.ID_EXTERA_FIVE_GAME_PLACE_BAT:
                handelplaceresponse(webRequest);
                break;
            case WebRequestConstants.ID_EXTERA_FIVE_SET_NUMBER:
                handelgetsetresponse(webRequest);
                break;

        }
    }
    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);

        // A reply that does not map to the model is ignored with no message to the user.
        if (responseModel == null) {
            return;
        }
        // On success the rows are cleared, the stored user wallet takes the server's value, the
        // toolbar is refreshed and the success dialog is shown.
        if (responseModel.isStatus() ) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            showCustomToast(responseModel.getMessage() );
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();

            BatPlaceSuccessDialog();
        } else {
            String message = responseModel.getMessage();
            // A failure message is shown only if isValidString accepts it; otherwise the failure
            // is silent.
            if (isValidString(message)) {
                ErrorDialog(message );
            }
        }

    }

    /**
     * The done button dismisses the dialog and then calls onBackPressed, leaving this screen.
     */
    private void BatPlaceSuccessDialog() {
        Bundle bundle = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View view) {

                switch (view.getId()) {
                    case R.id.tv_done:
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        getActivity().onBackPressed();
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    private void handelgetsetresponse(WebRequest webRequest) {
        FiveGameSetResponseModel responsePojo = webRequest.getResponsePojo(FiveGameSetResponseModel.class);

        if (responsePojo == null) {
            return;
        }
        // Rows are replaced only when the status is true and the data is non-empty. Otherwise the
        // current list is kept and any message is shown as a toast rather than an error dialog.
        if (responsePojo.isStatus() && responsePojo.getData() !=null && responsePojo.getData().size()>0) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(responsePojo.getData());
            adapter.notifyDataSetChanged();

            // The total assumes every row has the same bet amount: 6 rows at 10 give "Total point
            // : 60". An empty betAmount leaves the label unchanged.
            if (!responsePojo.getBetAmount().isEmpty()){
                int  bat_amount= Integer.parseInt(responsePojo.getBetAmount());
                 int amount = list.size()*bat_amount;
                tv_total_points.setText("Total point : "+amount);
            }

        } else {
            String message = responsePojo.getMessage();
            if (isValidString(message)) {
                showCustomToast(message);
            }
        }
    }
}
