package com.app.ui.main.sidemenu.market;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MarketModel;
import com.app.model.PlaceBetModel;
import com.app.model.UserModel;
import com.app.model.VariationMaxMinModel;
import com.app.model.VariationSettingModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webresponsemodel.BetPlaceResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.BatPlaceSuccessDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bet slip of the jodi and sangam screens of the main market: the rows in `recycler_view`
 * with their total, the checks against the game's min..max (inclusive) and the wallet read when
 * the screen opened, the popup_bet confirmation, the request (sent under the PlaceBatUrl id) and
 * its reply. Each screen adds its own entries, limits and request.
 */
public abstract class BetSlipFragment extends AppBaseFragment {
    /**
     * The adapter shares this list: rows are changed here and then notifyDataSetChanged is called.
     */
    protected ArrayList<PlaceBetModel> list = new ArrayList<>();
    protected PlaceBetAdapter adapter;
    protected TextView tv_total_points;
    /**
     * The balance read when the slip opens, replaced by the server's value after each placed bet.
     * Text that does not parse counts as 0.
     */
    protected int wallet;
    protected MarketModel marketModel;
    /**
     * Stays null when no global settings are stored, and confirmBets then skips the min..max
     * check.
     */
    VariationMaxMinModel variationMaxMinModel;

    protected abstract String getGameName();

    protected abstract VariationMaxMinModel getLimits(VariationSettingModel settings);

    /**
     * Sets the game type, bet type and bhav of the request and sends it.
     */
    protected abstract void send(PlaceBidRequestModel requestModel);

    /**
     * Reads the market (for the toolbar title), the game's limits and the wallet, and sets up the
     * slip; a deleted row goes through onRowDeleted first.
     */
    protected void initializeSlip() {
        tv_total_points = getView().findViewById(R.id.tv_total_points);
        RecyclerView recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only a tap on the delete view removes a row. The bounds check ignores positions
                // that no longer exist in the list.
                if (v.getId() == R.id.tv_delete && position >= 0 && position < list.size()) {
                    // Called while the row is still in the list, so a subclass can clear state
                    // linked to it.
                    onRowDeleted(list.get(position));
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    showTotal();
                }
            }
        });

        // A market must be set in MyApplication before this screen opens; a null market throws on
        // the next line.
        marketModel = MyApplication.getInstance().getMarketModel();
        ((DashboardActivity) Objects.requireNonNull(getActivity())).getToolBarHelper().setTitile(marketModel.getMarket_name() + " (" + getGameName() + ")");
        // Without stored global settings the limits stay null and only the wallet is checked here;
        // the server still enforces its own limits.
        if (getUserPrefs().getGlobalSettting() != null && getUserPrefs().getGlobalSettting().getVariation_settings() != null) {
            variationMaxMinModel = getLimits(getUserPrefs().getGlobalSettting().getVariation_settings());
        }
        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        // The fallback is 0, so an unreadable wallet blocks any bet with a positive total.
        wallet = parseAmount(userModel.getWallet(), 0);
        Log.e("wallet", "" + wallet);
    }

    protected void onRowDeleted(PlaceBetModel row) {
    }

    /**
     * Clears what the screen shows besides the slip once the bets are placed.
     */
    protected void onBetsPlaced() {
    }

    protected int showTotal() {
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            // Amounts that do not parse add 0; e.g. "50", "abc" and "25" total 75.
            total += parseAmount(list.get(i).getAmount(), 0);
        }
        tv_total_points.setText("Total point : " + total);
        return total;
    }

    /**
     * Checks every bet against the game's min..max (inclusive) and the total against the wallet,
     * then asks for confirmation.
     */
    protected void confirmBets() {
        if (list.size() == 0) {
            ErrorDialog("Please Add data");
            return;
        }
        // Also refreshes the shown total before the checks run.
        int total = showTotal();
        if (variationMaxMinModel != null) {
            // A missing or unparsable limit leaves that side open (Integer.MIN_VALUE or
            // Integer.MAX_VALUE). E.g. min "10" with max "" allows any amount of 10 and above.
            int min = parseAmount(variationMaxMinModel.getMin(), Integer.MIN_VALUE);
            int max = parseAmount(variationMaxMinModel.getMax(), Integer.MAX_VALUE);
            for (int i = 0; i < list.size(); i++) {
                // A row that does not parse counts as 0, so it fails whenever min is above 0.
                int value = parseAmount(list.get(i).getAmount(), 0);
                if (value < min || value > max) {
                    ErrorDialog("Bet amount must be between " + variationMaxMinModel.getMin() + " and Maximum " + variationMaxMinModel.getMax());
                    return;
                }
            }
        }
        // Checked against the wallet as read on open or after the last placed bet, not a fresh
        // balance. E.g. wallet 100 with total 120 stops here.
        if (total > wallet) {
            ErrorDialog("Insufficient  amount");
            return;
        }

        // The popup shows the wallet, the bet total and what remains, e.g. 500, 120 and 380. Only
        // txt_ok goes on to send the bets.
        final Dialog dialogBuilder = new Dialog(getActivity());
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_bet, null);
        dialogBuilder.setContentView(dialogView);
        ((TextView) dialogView.findViewById(R.id.total_)).setText(" Total Amount : " + wallet);
        ((TextView) dialogView.findViewById(R.id.totalAmount)).setText(" Total Bet Amount : " + total);
        ((TextView) dialogView.findViewById(R.id.total_remaining)).setText("Remaining Amount : " + (wallet - total));
        dialogView.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is closed before sending, so it cannot start placeBet a second time.
                dialogBuilder.dismiss();
                placeBet();
            }
        });
        dialogView.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Sends each row as {"number","amount"} strings in bet_no.
     */
    private void placeBet() {
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", "" + list.get(i).getDigit());
                object.put("amount", "" + list.get(i).getAmount());
                arr.put(object);
            }
        } catch (Exception e) {
            Log.e("error", "" + e.getMessage());
        }

        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        // Both ids are sent as strings, e.g. id 42 becomes "42".
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.bet_no = arr;

        // Without a request helper nothing is sent and no progress bar appears; the rows stay on
        // the slip.
        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            send(requestModel);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before the id check, so any reply hides the progress bar.
        dismissProgressBar();
        // PlaceBatHalfSangamUrl answers under the same id as PlaceBatUrl.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_SAVE_BAT) {
            handelplaceresponse(webRequest);
        }
    }

    /**
     * On success the slip is cleared, the wallet takes the server's value and the toolbar is
     * refreshed; a failure shows the server's message.
     */
    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        // A reply that did not parse leaves the slip and the wallet unchanged.
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus()) {
            // Cleared only on success; after a failure the rows stay so the user can send them
            // again.
            list.clear();
            adapter.notifyDataSetChanged();
            // Runs before showTotal, which then shows a total of 0.
            onBetsPlaced();
            showTotal();

            showCustomToast(responseModel.getMessage());
            // Both the shared user model and the local wallet take the server's balance; a blank
            // balance parses to 0.
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            wallet = parseAmount(responseModel.getWallet(), 0);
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
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v) {
                if (v.getId() == R.id.tv_done) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Closing the success dialog also leaves this screen.
                    getActivity().onBackPressed();
                }
            }
        });
        // Shown in the fragment manager that hosts this fragment.
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    /**
     * Parses a whole number, returning the fallback for null, empty or non-numeric text.
     */
    protected static int parseAmount(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // Trimmed, so " 20 " gives 20. "20.5" and values outside the int range return the
            // fallback.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
