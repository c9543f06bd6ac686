/*
 * Lets the user enter a two-digit number and a points value, checks the points against the
 * family-jodi min and max from global settings, and asks the server for the numbers that belong to
 * that entry. The numbers that come back replace the rows in the list. Rows can be removed one at
 * a time. Submit adds up the rows, checks the sum against the wallet read at start-up and shows a
 * confirmation popup before the bet request goes out. Both server replies come back through
 * onWebRequestResponse and are routed by request id. A successful bet clears the list, stores the
 * new wallet in the app's user model and shows a success dialog that leaves the screen.
 */
package com.app.ui.main.sidemenu.market.familyJodi;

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

public class FamilyJodiFragment extends AppBaseFragment {

    EditText et_digit, et_points;
    TextView tv_total_points, tv_submit, tv_add;
    RecyclerView recycler_view;
    /**
     * Backing list shared with the adapter by reference, so every add, clear or remove here must
     * be followed by notifyDataSetChanged for the rows to redraw.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    PlaceBetNewAdapter adapter;
    /**
     * Wallet balance parsed once in initializeComponent; a successful bet updates the app's user
     * model but not this field.
     */
    int wallet;
    MarketModel marketModel;
    AppSettingModel appSettingModel;
    /**
     * Stays null when no global settings are stored, and then the add button does nothing.
     */
    VariationMaxMinModel variationMaxMinModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_family_jodi;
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

        // The family-jodi range is loaded only when settings are stored; without them
        // variationMaxMinModel stays null.
        if (getUserPrefs().getGlobalSettting() != null) {
            appSettingModel = getUserPrefs().getGlobalSettting();
            variationMaxMinModel = appSettingModel.getVariation_settings().getJodi_family();
        }

        // requireNonNull throws if the fragment is not attached to an activity, and the cast
        // requires the host to be a DashboardActivity.
        UserModel userModel =  ((DashboardActivity)Objects.requireNonNull(getActivity())).getUserModel();

        // Integer.parseInt throws NumberFormatException if the wallet string is not a plain
        // integer, such as a decimal value.
        wallet = Integer.parseInt(userModel.getWallet());;
        Log.e("wallet",""+wallet);
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetNewAdapter(list);
        recycler_view.setAdapter(adapter);

        // ItemClickSupport passes the clicked child view, so only a tap on the delete view inside
        // a row removes that row.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (v.getId() == R.id.tv_delete){
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    // Recomputes the total from the rows that remain: with rows of 20, 20 and 20,
                    // deleting one shows "Total point : 40".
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

                // Without range settings the whole add branch is skipped and no message appears.
                if (variationMaxMinModel != null) {

                    String amount = et_points.getText().toString().trim();

                    // The number is checked untrimmed and only for a length of at least two, so
                    // "5" is refused while "57" and "578" both pass.
                    if (TextUtils.isEmpty(et_digit.getText().toString()))
                        ErrorDialog("Please enter number");
                    else if (et_digit.getText().toString().length() < 2)
                        ErrorDialog("Number must be two digit");
                    else if (TextUtils.isEmpty(amount))
                        ErrorDialog("Please enter point");
                    else {

                        int min = Integer.parseInt(variationMaxMinModel.getMin());
                        int max = Integer.parseInt(variationMaxMinModel.getMax());

                        // A points value that is not a plain int, e.g. too long, gets the same
                        // range message.
                        try {
                            if (Integer.parseInt(amount) < min || Integer.parseInt(amount) > max) {
                                ErrorDialog("Bet amount must be between " + min + " and Maximum " + max);
                            } else {
                                // Both bounds are inclusive: with min 10 and max 1000, the values
                                // 10 and 1000 reach the server call and 9 is refused.
                                getExtraGameSetsUrl();
                            }
                        } catch (NumberFormatException e) {
                            ErrorDialog("Bet amount must be between " + min + " and Maximum " + max);
                        }
                    }
                }

                    break;

            case R.id.tv_submit:

                // Submit only runs the wallet check and opens the confirmation popup; the bet
                // itself is sent from the popup's OK button.
                PlacebetApi();


                break;

        }
    }

    private void getExtraGameSetsUrl() {
        String amount = et_points.getText().toString().trim();
        String number = et_digit.getText().toString().trim();
        // Repeats the empty checks after trimming, since onClick checked the untrimmed number and
        // a whitespace-only number passes there.
        if (TextUtils.isEmpty(amount)) {
            ErrorDialog("Please enter point");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ErrorDialog("Please enter number");
            return;
        }
        if (getWebRequestHelper() != null) {
            // The progress bar shown here is dismissed at the start of onWebRequestResponse.
            displayProgressBar(false);
            ExtraFiveSetNumberRequestModel extraFiveSetNumberRequestModel = new ExtraFiveSetNumberRequestModel();
            extraFiveSetNumberRequestModel.game_name = WebRequestConstants.GAME_FAMILY_JODI;
            extraFiveSetNumberRequestModel.amount = amount;
            extraFiveSetNumberRequestModel.number = number;
            // The reply goes to handelgetsetresponse, which replaces the current rows rather than
            // appending to them.
            getWebRequestHelper().getExtraGameSetsUrl(extraFiveSetNumberRequestModel, this);
        }
    }

    private void PlacebetApi() {

        if (list == null || list.size() == 0) {
            ErrorDialog("Please Place bet ");

        } else {
            // Sums every row's amount and skips empty strings. The total may equal the wallet:
            // with a wallet of 500, rows of 200 and 300 pass and show 0 remaining, while a total
            // of 501 is refused.
            int amout = 0;

            for(int i=0;i<list.size();i++){
                String  amount = list.get(i).getAmount();
                if (!amount.isEmpty()) {
                    amout = amout + Integer.parseInt(list.get(i).getAmount());
                }
            }

            if (amout > wallet)
                ErrorDialog("Insufficient  amount");
            else{
                // A plain Dialog with the popup_bet layout shows the wallet, the bet total and the
                // remainder. OK dismisses it and calls placeBet; cancel only dismisses it and
                // keeps the rows.
                Dialog dialogBuilder = new Dialog(getActivity());
                dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogView = inflater.inflate(R.layout.popup_bet, null);
                dialogBuilder.setContentView(dialogView);

                TextView txt_ok = dialogView.findViewById(R.id.txt_ok);
                TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);
                TextView totalAmount = dialogView.findViewById(R.id.totalAmount);
                TextView total_remaining = dialogView.findViewById(R.id.total_remaining);
                TextView tv_total = dialogView.findViewById(R.id.total_);
                tv_total.setText(" Total Amount : " + wallet);
                totalAmount.setText(" Total Bet Amount : " + amout);
                total_remaining.setText("Remaining Amount : " + (wallet - amout));


                txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                        placeBet();
                    }
                });

                txt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                    }
                });


                dialogBuilder.show();
            }
        }
    }

    /**
     * Sends every current row in one request, each as a JSON object with three string fields.
     */
    private void placeBet(){
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                // Concatenating with "" turns each value into a string, so a null field is sent as
                // the text "null".
                jsonObject.put("number", "" + list.get(i).getNumber());
                jsonObject.put("amount", "" + list.get(i).getAmount());
                jsonObject.put("patti_type", "" + list.get(i).getPatti_type());
                jsonArray.put(jsonObject);
            }

        } catch (Exception e) {
            // If put throws, the error is only printed and the array built so far is still sent.
            e.printStackTrace();
        }

        PlaceBidRequestModel placeBidRequestModel = new PlaceBidRequestModel();
        placeBidRequestModel.user_id = "" + getUserModel().getId();
        placeBidRequestModel.market_id = "" + marketModel.getMarket_id();
        placeBidRequestModel.selected_game =WebRequestConstants.GAME_FAMILY_JODI;
        placeBidRequestModel.game_type =WebRequestConstants.GAME_FAMILY_JODI;
        placeBidRequestModel.bet_no = jsonArray;
        // The bet type is fixed to "Jodi" for this screen, while both game fields carry the
        // family-jodi constant.
        placeBidRequestModel.bet_type = "Jodi";

        // Without a request helper or a market model nothing is sent and no progress bar appears.
        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetExtraFiveGamesUrl(placeBidRequestModel, this);
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Runs before the switch, so the progress bar closes for any reply id, including ones
        // neither case matches.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {

            // number sets for the entered digit
            case WebRequestConstants.ID_EXTERA_FIVE_SET_NUMBER:
                handelgetsetresponse(webRequest);
                break;
            // bet placement
            case WebRequestConstants.ID_EXTERA_FIVE_GAME_PLACE_BAT:
                handelplaceresponse(webRequest);
                break;
        }
    }

    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        // A reply that does not parse is dropped silently and the rows stay as they were.
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus()) {

            // On success the rows are cleared, and the wallet from the reply is stored in the
            // app's user model before the toolbar reloads its user data.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            showCustomToast(responseModel.getMessage());
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();

            BatPlaceSuccessDialog();


        } else {
            // On failure the rows are kept so the user can submit again; the server message is
            // shown only when isValidString accepts it.
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                ErrorDialog(message);
            }
        }
    }

    private void BatPlaceSuccessDialog() {
        Bundle bundle = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v) {
                switch (v.getId()) {
                    case R.id.tv_done:
                        if (dialog!= null) {
                            dialog.dismiss();
                        }
                        // Done closes the dialog and then triggers the activity's back action,
                        // leaving this screen.
                        getActivity().onBackPressed();
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");

    }

    private void handelgetsetresponse(WebRequest webRequest) {
        FiveGameSetResponseModel responseModel = webRequest.getResponsePojo(FiveGameSetResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // The returned rows replace the list only when the status is true and the data is
        // non-empty; otherwise the old rows stay and any message is shown as a toast.
        if (responseModel.isStatus() && responseModel.getData() != null && responseModel.getData().size() > 0) {

            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(responseModel.getData());
            adapter.notifyDataSetChanged();

            if (!responseModel.getBetAmount().isEmpty()) {
                int amount = Integer.parseInt(responseModel.getBetAmount());
                // Counts one bet amount per row: 4 rows with a bet amount of "20" show "Total
                // point : 80". An empty bet amount leaves the previous total text in place.
                int total = list.size() * amount;
                tv_total_points.setText("Total point : " + total);

            }


        } else {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showCustomToast(message);
            }
        }
    }
}
