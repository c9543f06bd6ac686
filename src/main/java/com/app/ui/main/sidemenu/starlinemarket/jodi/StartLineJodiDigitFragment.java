/*
 * Runs a star line jodi bet screen whose state lives in a 100-cell grid (number_list) and a slip
 * (list) that buildList always regenerates from that grid. initializeComponent wires the views,
 * reads the star line market from application state, builds the grid and caches the wallet. Adding
 * a jodi writes into its grid cell and rebuilds the slip, while deleting a slip row empties the
 * matching cell. Submitting rebuilds and validates the slip, serialises it to JSON and sends it. A
 * successful response resets the grid, slip and wallet and then shows the success dialog.
 */
package com.app.ui.main.sidemenu.starlinemarket.jodi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.NumberModel;
import com.app.model.PlaceBetModel;
import com.app.model.StartLineMarketModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webresponsemodel.BetPlaceResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.BatPlaceSuccessDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetAdapter;
import com.app.ui.main.sidemenu.starlinemarket.single.adapter.NumberAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Jodi star line screen: a grid holds one amount field per jodi 00 to 99, and only filled fields
 * are sent as bets for the chosen star line slot. Like the other star line screens it places the
 * bet directly through StarLinePlacebat, with the star line minimum of 10 points per number.
 */
public class StartLineJodiDigitFragment extends AppBaseFragment {
    EditText et_single_panna;
    TextView tv_add;
    TextView tv_submit;
    EditText et_points;
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    RecyclerView recycler_view;
    PlaceBetAdapter adapter;
    RecyclerView recycler_view_number;
    NumberAdapter numberAdapter;
    /**
     * The hundred jodis "00" to "99", one grid cell each, in this order.
     */
    public String[] jodiDigitsArray = new String[100];
    TextView tv_total_points;
    StartLineMarketModel marketModel;
    int wallet;

    TextView tv_game_date;
    TextView tv_session_type;

    ArrayList<NumberModel> number_list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_single_digit;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_single_panna = getView().findViewById(R.id.et_single_panna);
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_game_date = getView().findViewById(R.id.tv_game_date);
        tv_session_type = getView().findViewById(R.id.tv_session_type);
        tv_total_points = getView().findViewById(R.id.tv_total_points);

        et_single_panna.setHint("Jodi (00-99)");

        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        initializeRecyclerView();
        // The market must already be stored in MyApplication before this screen opens; its start
        // time becomes the toolbar title and later the bet_slot.
        marketModel = MyApplication.getInstance().getStartLineMarketModel();
        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(" (" + marketModel.getStart_time() + ")");

        initializeNumberRecyclerView();

        UserModel userModel = ((DashboardActivity) getActivity()).getUserModel();
        // A missing user or non-numeric wallet text gives 0, so any later submit then fails with
        // "Insufficient  amount".
        wallet = parseAmount(userModel == null ? null : userModel.getWallet(), 0);
        Log.e("wallet", "" + wallet);
    }

    private void initializeNumberRecyclerView() {
        // Every jodi starts with an empty value, meaning no bet on that jodi.
        for (int i = 0; i < jodiDigitsArray.length; i++) {
            // Pads the index to two characters, e.g. i=7 gives "07" and i=42 gives "42", so cells
            // match the padded input AddData looks up.
            jodiDigitsArray[i] = (i < 10 ? "0" : "") + i;
            NumberModel model = new NumberModel();
            model.setNumber(jodiDigitsArray[i]);
            model.setValue("");
            number_list.add(model);
        }

        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getGridLayoutManager(2));
        numberAdapter = new NumberAdapter(number_list);
        recycler_view_number.setAdapter(numberAdapter);
    }

    /**
     * The slip mirrors the filled grid cells; deleting a row empties its grid cell as well.
     */
    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The grid cell is cleared using the row's digit before the row is removed; after
                // removal that position could hold another row or be out of range.
                if (v.getId() == R.id.tv_delete && position >= 0 && position < list.size()) {
                    NumberModel model = findNumber(list.get(position).getDigit());
                    if (model != null) {
                        model.setValue("");
                        numberAdapter.notifyDataSetChanged();
                    }
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    showTotal();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) {
            AddData();
        } else if (id == R.id.tv_submit) {
            PlacebetApi();
        }
    }

    /**
     * Writes the typed points into the grid cell of the typed jodi ("5" is read as "05"), then
     * rebuilds the slip.
     */
    private void AddData() {
        String digit = et_single_panna.getText().toString().trim();
        String amount = et_points.getText().toString().trim();
        // Only one-character input is padded, so an empty, three-digit or non-numeric entry finds
        // no cell and is rejected as an invalid jodi.
        if (digit.length() == 1) {
            digit = "0" + digit;
        }
        NumberModel model = findNumber(digit);
        if (TextUtils.isEmpty(digit) || model == null) {
            showErrorMsg("Please enter valid jodi");
            return;
        }
        // parseAmount returns -1 for non-numeric text, so "abc", "0" and "-5" are all rejected
        // here.
        if (TextUtils.isEmpty(amount) || parseAmount(amount, -1) <= 0) {
            showErrorMsg("Please enter point");
            return;
        }
        // The raw amount text replaces any earlier value for this jodi, so adding "05" twice keeps
        // only the second amount rather than summing them.
        model.setValue(amount);
        numberAdapter.notifyDataSetChanged();
        et_single_panna.setText("");
        et_points.setText("");
        buildList();
    }

    /**
     * Exact string match over all 100 cells, so an unpadded "5" would not be found.
     */
    private NumberModel findNumber(String digit) {
        for (int i = 0; i < number_list.size(); i++) {
            if (number_list.get(i).getNumber().equals(digit)) {
                return number_list.get(i);
            }
        }
        return null;
    }

    /**
     * Rebuilds the slip from the grid and returns the total points, or -1 when a filled cell is
     * not a whole number.
     */
    private int buildList() {
        // Because the slip is cleared and refilled, its rows follow grid order 00 to 99, not the
        // order in which they were added.
        list.clear();
        int total = 0;
        boolean invalid = false;
        for (int i = 0; i < number_list.size(); i++) {
            String amount = number_list.get(i).getValue() == null ? "" : number_list.get(i).getValue().trim();
            if (amount.isEmpty()) {
                continue;
            }
            int value = parseAmount(amount, -1);
            // A negative or unparsable cell only sets the flag; the other valid cells are still
            // listed and shown.
            if (value < 0) {
                invalid = true;
                continue;
            }
            // 0 counts as no bet on that jodi.
            if (value == 0) {
                continue;
            }
            PlaceBetModel betModel = new PlaceBetModel();
            betModel.setDigit(number_list.get(i).getNumber());
            betModel.setAmount("" + value);
            list.add(betModel);
            total += value;
        }
        adapter.notifyDataSetChanged();
        showTotal();
        return invalid ? -1 : total;
    }

    /**
     * Recomputes the total from the slip amounts, treating any unparsable amount as 0.
     */
    private void showTotal() {
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += parseAmount(list.get(i).getAmount(), 0);
        }
        if (tv_total_points != null) {
            tv_total_points.setText("Total point : " + total);
        }
    }

    /**
     * Any filled jodi below 10 points fails the whole submit, as on the other star line screens;
     * the total must also fit in the wallet.
     */
    private void PlacebetApi() {
        // Rebuilding first makes the checks below see the current grid values rather than a stale
        // slip.
        int total = buildList();
        if (total < 0) {
            showErrorMsg("Please enter valid point");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // For example, jodi 05 at 20 points and jodi 37 at 5 points fails on 37 even though 05
            // is valid.
            if (parseAmount(list.get(i).getAmount(), 0) < 10) {
                showErrorMsg("Minimum Bet on any number should be 10x points");
                return;
            }
        }
        // An empty slip passes the minimum loop untouched, so emptiness is only caught here.
        if (list.size() == 0) {
            showErrorMsg("Please Place bet ");
            return;
        }
        // For example, a total of 150 against a wallet of 100 is refused before any request is
        // made.
        if (total > wallet) {
            showErrorMsg("Insufficient  amount");
            return;
        }

        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                // Each entry looks like {"number":"05","amount":"20"}, with both values sent as
                // strings.
                object.put("number", "" + list.get(i).getDigit());
                object.put("amount", "" + list.get(i).getAmount());
                arr.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.game_type = WebRequestConstants.GAME_TYPE_JODI;
        requestModel.bet_no = arr;
        // Star line bets always use bet_type "Open"; the slot is the market's start time.
        requestModel.bet_type = "Open";
        requestModel.bet_slot = marketModel.getStart_time();
        // Like the other star line screens, the rate comes from the main bhav list.
        if (MyApplication.getInstance().getBhavListData() != null
                && MyApplication.getInstance().getBhavListData().getJodi() != null) {
            requestModel.bhav = MyApplication.getInstance().getBhavListData().getJodi().getFull_bhav();
        }

        if (getWebRequestHelper() != null && marketModel != null) {
            // The progress bar shown here is dismissed in onWebRequestResponse for every response,
            // whatever its id.
            displayProgressBar(false);
            getWebRequestHelper().StarLinePlacebat(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_START_LINE_PLACE_BET) {
            handelplaceresponse(webRequest);
        }
    }

    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        // A response that cannot be parsed leaves the slip and grid as they are, with no message
        // shown.
        if (responseModel == null) {
            return;
        }

        if (responseModel.isStatus()) {
            list.clear();
            adapter.notifyDataSetChanged();
            for (int i = 0; i < number_list.size(); i++) {
                number_list.get(i).setValue("");
            }
            numberAdapter.notifyDataSetChanged();
            showTotal();

            showCustomToast(responseModel.getMessage());
            // The new balance goes into both the shared user model and the local field, so the
            // next submit is checked against it.
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            wallet = parseAmount(responseModel.getWallet(), 0);
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();
        } else {
            // On failure the slip and grid are kept so the user can change them and submit again.
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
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
                // Only the done button dismisses the dialog and leaves the screen by simulating a
                // back press.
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
     * Parses a whole number, returning the fallback for null, empty or non-numeric text.
     */
    private static int parseAmount(String value, int fallback) {
        // Examples: " 25 " gives 25 and "-5" gives -5, while "2.5", "abc" or a value beyond int
        // range throw NumberFormatException and return the fallback.
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
