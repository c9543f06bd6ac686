/*
 * Screen for building and placing digit-based jodi bets. The user enters a number and points and
 * picks left or right. The server returns the generated bet entries, which are listed with their
 * point total. Entries can be deleted one at a time. On submit, the amounts are summed and checked
 * against the wallet, the user confirms in a popup, and then every listed entry is posted in one
 * request. Both server calls are asynchronous and return through onWebRequestResponse, which
 * routes them by request id. The list field is also the adapter's data, so each change to it is
 * followed by notifyDataSetChanged.
 */
package com.app.ui.main.sidemenu.market.digitbasedjodi;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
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

public class DigitBasedJodiFragment extends AppBaseFragment {
    EditText et_digit, et_points;
    TextView tv_add, tv_submit, tv_total_points;
    RadioButton rb_left, rb_right;
    AppSettingModel appSettingModel;
    MarketModel marketModel;
    VariationMaxMinModel variationMaxMinModel;
    RecyclerView recycler_view;
    PlaceBetNewAdapter adapter;
    /**
     * The adapter holds this same instance. It is only changed in place (remove, clear, addAll),
     * so the adapter always sees the current entries.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    /**
     * Wallet balance read once in initializeComponent. Submit checks bet totals against this
     * stored value, not a fresh one.
     */
    int wallet;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_digit_based_jodi;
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
        rb_left = getView().findViewById(R.id.rb_left);
        rb_right = getView().findViewById(R.id.rb_right);
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        initializeRecyclerView();

        // Without global settings, variationMaxMinModel stays null, and tapping add then does
        // nothing, because onClick skips both validation and the request.
        if (getUserPrefs().getGlobalSettting() != null) {
            appSettingModel = getUserPrefs().getGlobalSettting();
            variationMaxMinModel = appSettingModel.getVariation_settings().getDigit_based_jodi();
        }
        // Assumes the host activity is a DashboardActivity. requireNonNull throws if the fragment
        // has no activity.
        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        wallet = Integer.parseInt(userModel.getWallet());
        Log.e("wallet", wallet + "");
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetNewAdapter(list);
        recycler_view.setAdapter(adapter);

        // Rows report delete taps here along with the tapped view. The switch on its id ignores
        // any other click.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_delete:
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        // The total is summed again from the remaining entries rather than reduced
                        // by the deleted amount. For example, entries of 10, 20 and 30 with 20
                        // deleted give Total point : 40.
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
                // Without range settings, add does nothing and shows no error.
                if (variationMaxMinModel != null) {
                    String amount = et_points.getText().toString().trim();
                    if (TextUtils.isEmpty(amount)) {
                        ErrorDialog("Please enter amount");
                    } else {
                        // The range is inclusive. With min 10 and max 1000, the amounts 10 and
                        // 1000 go on to the request, while 5 or 1001 show the range message.
                        int min = Integer.parseInt(variationMaxMinModel.getMin());
                        int max = Integer.parseInt(variationMaxMinModel.getMax());
                        try {
                            if (Integer.parseInt(amount) >= min && Integer.parseInt(amount) <= max) {
                                // Only the amount is checked here. The number is checked inside
                                // getExtraGameSetsUrl.
                                getExtraGameSetsUrl();
                            } else {
                                ErrorDialog("Bet amount must be between " + min + " and Maximum " + max);
                            }
                        } catch (NumberFormatException e) {
                            // An amount too long for an int is out of range too.
                            ErrorDialog("Bet amount must be between " + min + " and Maximum " + max);
                        }
                    }
                }
                break;
            case R.id.tv_submit:
                // Submit runs its own checks whether or not any add succeeded.
                PlacebetApi();
                break;
        }
    }


    private void getExtraGameSetsUrl() {
        String amount = et_points.getText().toString().trim();
        String number = et_digit.getText().toString().trim();
        // The side stays empty when neither button is checked. Right is tested last, so it wins if
        // both are checked.
        String bet_left_right = "";
        if (rb_left.isChecked()) {
            bet_left_right = "left";
        }
        if (rb_right.isChecked()) {
            bet_left_right = "right";
        }


        if (TextUtils.isEmpty(amount)) {
            ErrorDialog("Please enter point");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ErrorDialog("Please enter number");
            return;
        }

        // Nothing is sent when there is no request helper. Otherwise the result arrives later in
        // onWebRequestResponse as ID_EXTERA_FIVE_SET_NUMBER, which also dismisses the progress bar
        // shown here.
        if (getWebRequestHelper() != null) {

            displayProgressBar(false);

            ExtraFiveSetNumberRequestModel requestModel = new ExtraFiveSetNumberRequestModel();
            requestModel.game_name = WebRequestConstants.GAME_DIGIT_BASED_JODI;
            requestModel.amount = amount;
            requestModel.number = number;
            requestModel.left_right = bet_left_right;
            getWebRequestHelper().getExtraGameSetsUrl(requestModel, this);
        }
    }

    /**
     * Validates the listed bets and opens a confirmation popup. Only the popup's OK button goes on
     * to placeBet.
     */
    private void PlacebetApi() {
        if (list == null || list.size() == 0) {
            ErrorDialog("Please Place bet ");
        } else {
            // Entries with an empty amount add nothing to the sum. A total equal to the wallet
            // passes, because only a larger total is rejected.
            int total = 0;
            for (int i = 0; i < list.size(); i++) {

                String amount = list.get(i).getAmount();
                if (!amount.isEmpty()) {
                    total += Integer.parseInt(list.get(i).getAmount());
                }
            }
            if (total > wallet) {
                ErrorDialog("Insufficient  amount");
            } else {
                Dialog dialogBuilder = new Dialog(getActivity());
                dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogView = inflater.inflate(R.layout.popup_bet, null);
                dialogBuilder.setContentView(dialogView);
                TextView ok = dialogView.findViewById(R.id.txt_ok);
                TextView cancel = dialogView.findViewById(R.id.txt_cancel);
                TextView total_amout = dialogView.findViewById(R.id.totalAmount);
                TextView total_remaining = dialogView.findViewById(R.id.total_remaining);
                TextView total_ = dialogView.findViewById(R.id.total_);
                // With a wallet of 500 and a total of 120, the popup shows 500, 120 and Remaining
                // Amount : 380.
                total_.setText(" Total Amount : " + wallet);
                total_amout.setText(" Total Bet Amount : " + total);
                total_remaining.setText("Remaining Amount : " + (wallet - total));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming closes the popup before the request starts. Cancel only
                        // closes it and leaves the list unchanged.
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
        }
    }

    /**
     * Sends every listed entry to the server in a single request. The outcome is handled in
     * handelplaceresponse.
     */
    private void placeBet() {

        // Each entry becomes one JSON object with number, amount and patti_type, and each value is
        // concatenated into a string.
        JSONArray arr = new JSONArray();
        try {
            for (int j = 0; j < list.size(); j++) {
                JSONObject object = new JSONObject();
                object.put("number", "" + list.get(j).getNumber());
                object.put("amount", "" + list.get(j).getAmount());
                object.put("patti_type", "" + list.get(j).getPatti_type());
                arr.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = getUserModel().getId() + "";
        requestModel.market_id = marketModel.getMarket_id() + "";
        requestModel.selected_game = WebRequestConstants.GAME_DIGIT_BASED_JODI;
        requestModel.game_type = WebRequestConstants.GAME_DIGIT_BASED_JODI;
        requestModel.bet_no = arr;
        // selected_game and game_type both carry the digit-based jodi constant, while bet_type is
        // fixed to Jodi.
        requestModel.bet_type = "Jodi";

        // No request is sent and no progress bar is shown when the helper or the market is
        // missing. Otherwise the reply arrives as ID_EXTERA_FIVE_GAME_PLACE_BAT.
        if (getWebRequestHelper() != null && marketModel != null) {

            displayProgressBar(false);

            getWebRequestHelper().PlaceBetExtraFiveGamesUrl(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before routing, so it also closes for an unparsable
        // response or an unmatched id.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {

            // place bet response
            case WebRequestConstants.ID_EXTERA_FIVE_GAME_PLACE_BAT:
                handelplaceresponse(webRequest);
                break;

            // generated number sets response
            case WebRequestConstants.ID_EXTERA_FIVE_SET_NUMBER:
                handelgetsetresponse(webRequest);
                break;
        }
    }

    private void handelplaceresponse(WebRequest webRequest) {

        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);

        // An unparsable response returns with no message, and the list and wallet stay as they
        // were.
        if (responseModel == null)
            return;

        // On success, the placed entries are cleared, the shared user model's wallet is replaced
        // with the server's figure, the toolbar is redrawn from it, and the success dialog opens.
        if (responseModel.isStatus()) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            showCustomToast(responseModel.getMessage());
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            (((DashboardActivity) getActivity())).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();

        } else {
            // On failure the entries stay listed, so the user can change them and submit again.
            String message = responseModel.getMessage();
            if (isValidString(message))
                ErrorDialog(message);
        }

    }

    private void BatPlaceSuccessDialog() {
        final Bundle bundle = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v) {
                if (v.getId() == R.id.tv_done) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Done closes the dialog and leaves this screen through the activity's back
                    // handling.
                    getActivity().onBackPressed();
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    /**
     * Puts the server-generated entries from an add request into the list and updates the point
     * total.
     */
    private void handelgetsetresponse(WebRequest webRequest) {
        FiveGameSetResponseModel responsePojo = webRequest.getResponsePojo(FiveGameSetResponseModel.class);
        if (responsePojo != null) {
            // A successful response replaces the whole list instead of appending to it, so each
            // add discards any unsubmitted entries from the previous add.
            if (responsePojo.isStatus() && responsePojo.getData() != null && responsePojo.getData().size() > 0) {
                if (list != null && list.size() > 0) {
                    list.clear();

                }
                list.addAll(responsePojo.getData());
                adapter.notifyDataSetChanged();
                // Every entry is counted at the response's single bet amount. For example, 5
                // entries at 20 give Total point : 100. When the bet amount is empty, the label
                // keeps its previous value.
                if (!responsePojo.getBetAmount().isEmpty()) {
                    int bat_amount = Integer.parseInt(responsePojo.getBetAmount());
                    int amount = list.size() * bat_amount;
                    tv_total_points.setText("Total point : " + amount);

                }
            } else {
                // A failed or empty result leaves the current list unchanged and only shows the
                // server message as a toast.
                String message = responsePojo.getMessage();
                if (isValidString(message)) {
                    showCustomToast(message);
                }
            }
        }
    }
}
