package com.app.ui.main.sidemenu.market.jodi;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.NumberModel;
import com.app.model.PlaceBetModel;
import com.app.model.VariationMaxMinModel;
import com.app.model.VariationSettingModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.main.sidemenu.market.BetSlipFragment;
import com.app.ui.main.sidemenu.market.single.adapter.NumberAdapter;
import com.rest.WebRequestConstants;

import java.util.ArrayList;

/**
 * Bet entry screen for the "jodi" game (two-digit number 00-99) of the main market. It opens only
 * while the open session is betting (MarketFragment checks that). One amount field per jodi builds
 * the bet list; the typed jodi and points fields fill the same grid cell, and deleting a slip row
 * empties its cell. Submission goes through the popup_bet confirmation before the request is sent
 * through PlaceBatUrl.
 */
public class JodiDigitFragment extends BetSlipFragment {
    EditText et_single_panna, et_points;
    TextView tv_add, tv_submit;
    TextView tv_game_date, tv_session_type;

    /**
     * The hundred jodis "00" to "99", in grid order.
     */
    public String[] jodiDigitsArray = new String[100];
    ArrayList<NumberModel> number_list = new ArrayList<>();
    RecyclerView recycler_view_number;
    NumberAdapter numberAdapter;

    @Override
    public int getLayoutResourceId() {
        // The single digit layout holds exactly the views this screen needs.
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

        et_single_panna.setHint("Jodi (00-99)");
        tv_session_type.setText("Jodi");

        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        initializeSlip();
        initializeNumberRecyclerView();
    }

    private void initializeNumberRecyclerView() {
        for (int i = 0; i < jodiDigitsArray.length; i++) {
            // Zero-padding gives "00" to "09" for the first ten, so every jodi is two characters
            // and matches the padded typed entry.
            jodiDigitsArray[i] = (i < 10 ? "0" : "") + i;
            NumberModel model = new NumberModel();
            model.setNumber(jodiDigitsArray[i]);
            // An empty value means no bet on that jodi.
            model.setValue("");
            number_list.add(model);
        }

        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getGridLayoutManager(2));
        numberAdapter = new NumberAdapter(number_list);
        recycler_view_number.setAdapter(numberAdapter);
    }

    @Override
    protected void onRowDeleted(PlaceBetModel row) {
        NumberModel model = findNumber(row.getDigit());
        if (model != null) {
            model.setValue("");
            numberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onBetsPlaced() {
        // All cells are emptied so the next rebuild starts with no bets.
        for (int i = 0; i < number_list.size(); i++) {
            number_list.get(i).setValue("");
        }
        numberAdapter.notifyDataSetChanged();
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
        // Only a single character is padded, so "5" becomes "05". Empty text and anything not in
        // the grid, such as "100" or "5a", finds no cell and is refused.
        if (digit.length() == 1) {
            digit = "0" + digit;
        }
        NumberModel model = findNumber(digit);
        if (TextUtils.isEmpty(digit) || model == null) {
            ErrorDialog("Please enter valid jodi");
            return;
        }
        if (TextUtils.isEmpty(amount) || parseAmount(amount, -1) <= 0) {
            ErrorDialog("Please enter point");
            return;
        }
        // The typed points replace the cell's value rather than adding to it. The trimmed text is
        // stored and parsed again when the slip is rebuilt.
        model.setValue(amount);
        numberAdapter.notifyDataSetChanged();
        et_single_panna.setText("");
        et_points.setText("");
        buildList();
    }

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
        // The slip is rebuilt from the grid every time, so its rows follow grid order 00 to 99,
        // not the order entries were added.
        list.clear();
        int total = 0;
        boolean invalid = false;
        for (int i = 0; i < number_list.size(); i++) {
            String amount = number_list.get(i).getValue() == null ? "" : number_list.get(i).getValue().trim();
            if (amount.isEmpty()) {
                continue;
            }
            int value = parseAmount(amount, -1);
            // A negative value marks the cell invalid. It is left out while the other cells are
            // still listed, and the -1 result blocks the submit.
            if (value < 0) {
                invalid = true;
                continue;
            }
            // A zero amount counts as no bet on that jodi.
            if (value == 0) {
                continue;
            }
            PlaceBetModel betModel = new PlaceBetModel();
            betModel.setDigit(number_list.get(i).getNumber());
            betModel.setAmount("" + value);
            betModel.setGame_type(marketModel.getMarket_name());
            list.add(betModel);
            total += value;
        }
        adapter.notifyDataSetChanged();
        showTotal();
        return invalid ? -1 : total;
    }

    /**
     * Rebuilds the slip from the grid, then checks and confirms it.
     */
    private void PlacebetApi() {
        // Rebuilding first makes the confirmed slip match the grid, including amounts typed
        // straight into grid cells since the last add.
        if (buildList() < 0) {
            ErrorDialog("Please enter valid point");
            return;
        }
        confirmBets();
    }

    @Override
    protected String getGameName() {
        return "Jodi";
    }

    @Override
    protected VariationMaxMinModel getLimits(VariationSettingModel settings) {
        return settings.getJodi();
    }

    /**
     * Sends the bet with the jodi game type and bhav. Jodi is played across both sessions, so
     * bet_type is "Jodi", like the other jodi games.
     */
    @Override
    protected void send(PlaceBidRequestModel requestModel) {
        requestModel.game_type = WebRequestConstants.GAME_TYPE_JODI;
        requestModel.bet_type = "Jodi";
        if (MyApplication.getInstance().getBhavListData() != null
                && MyApplication.getInstance().getBhavListData().getJodi() != null) {
            requestModel.bhav = MyApplication.getInstance().getBhavListData().getJodi().getFull_bhav();
        }
        getWebRequestHelper().PlaceBatUrl(requestModel, this);
    }
}
