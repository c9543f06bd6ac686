package com.app.ui.main.sidemenu.market.halfsangam;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.R;
import com.app.model.PlaceBetModel;
import com.app.model.VariationMaxMinModel;
import com.app.model.VariationSettingModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.main.sidemenu.market.BetSlipFragment;
import com.rest.WebRequestConstants;

/**
 * Bet entry screen for "half sangam": an open digit with a close panna, or an open panna with a
 * close digit (chosen with the two radio buttons). Each added pair is one bet whose number is
 * "open-close", e.g. "5-123" or "123-5". It opens only while the open session is betting, and is
 * sent through PlaceBatHalfSangamUrl after the popup_bet confirmation. Full sangam is the same
 * screen with other entries, limits and request (FullSangamDigitFragment overrides those parts).
 */
public class HalfSangamFragment extends BetSlipFragment {
    protected EditText et_open, et_close, et_points;
    protected TextView tv_open_label, tv_close_label;
    protected RadioButton rb_digit_panna, rb_panna_digit;
    TextView tv_add, tv_submit;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_half_sangam;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_open = getView().findViewById(R.id.et_open);
        et_close = getView().findViewById(R.id.et_close);
        et_points = getView().findViewById(R.id.et_points);
        tv_open_label = getView().findViewById(R.id.tv_open_label);
        tv_close_label = getView().findViewById(R.id.tv_close_label);
        rb_digit_panna = getView().findViewById(R.id.rb_digit_panna);
        rb_panna_digit = getView().findViewById(R.id.rb_panna_digit);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);

        rb_digit_panna.setOnClickListener(this);
        rb_panna_digit.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        initializeSlip();
        updateLabels();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Switching the radio buttons only relabels the fields. Pairs already in the slip keep
        // their numbers.
        if (id == R.id.rb_digit_panna || id == R.id.rb_panna_digit) {
            updateLabels();
        } else if (id == R.id.tv_add) {
            AddData();
        } else if (id == R.id.tv_submit) {
            confirmBets();
        }
    }

    @Override
    protected String getGameName() {
        return "Half Sangam";
    }

    @Override
    protected VariationMaxMinModel getLimits(VariationSettingModel settings) {
        return settings.getHalf_sangam();
    }

    /**
     * Sends the bet with the half sangam game type and bhav. The screen is only offered in the
     * open session, so bet_type is "Open".
     */
    @Override
    protected void send(PlaceBidRequestModel requestModel) {
        requestModel.game_type = WebRequestConstants.GAME_HALF_SANGAM;
        requestModel.bet_type = "Open";
        // When the bhav list or its half sangam entry is missing, bhav stays unset and the request
        // is still sent.
        if (MyApplication.getInstance().getBhavListData() != null
                && MyApplication.getInstance().getBhavListData().getHalfsangam() != null) {
            requestModel.bhav = MyApplication.getInstance().getBhavListData().getHalfsangam().getFull_bhav();
        }
        getWebRequestHelper().PlaceBatHalfSangamUrl(requestModel, this);
    }

    /**
     * The open digit side is the default; the labels follow the checked radio button.
     */
    private boolean isOpenDigit() {
        return rb_panna_digit == null || !rb_panna_digit.isChecked();
    }

    protected void updateLabels() {
        if (isOpenDigit()) {
            tv_open_label.setText("Open Digit");
            tv_close_label.setText("Close Panna");
            et_open.setHint("Digit (0-9)");
            et_close.setHint("Panna (e.g. 123)");
        } else {
            tv_open_label.setText("Open Panna");
            tv_close_label.setText("Close Digit");
            et_open.setHint("Panna (e.g. 123)");
            et_close.setHint("Digit (0-9)");
        }
    }

    /**
     * The message for an invalid open or close entry, or null when both are valid.
     */
    protected String checkEntry(String open, String close) {
        // The mode is read once, so both checks and their messages follow the same side.
        boolean openDigit = isOpenDigit();
        if (openDigit ? !isValidDigit(open) : !isValidPanna(open)) {
            return openDigit ? "Please enter valid open digit" : "Please enter valid open panna";
        }
        if (openDigit ? !isValidPanna(close) : !isValidDigit(close)) {
            return openDigit ? "Please enter valid close panna" : "Please enter valid close digit";
        }
        return null;
    }

    /**
     * Adds one "open-close" pair; the same pair added again replaces its earlier points.
     */
    private void AddData() {
        String open = et_open.getText().toString().trim();
        String close = et_close.getText().toString().trim();
        String amount = et_points.getText().toString().trim();

        String error = checkEntry(open, close);
        if (error != null) {
            ErrorDialog(error);
            return;
        }
        if (TextUtils.isEmpty(amount) || parseAmount(amount, -1) <= 0) {
            ErrorDialog("Please enter point");
            return;
        }

        // The number keeps the entry order, so "5-123" and "123-5" are separate bets.
        String number = open + "-" + close;
        PlaceBetModel betModel = null;
        // With no break, the last matching row is the one updated. The points replace its amount
        // rather than adding to it, so 20 then 30 on "5-123" leaves 30.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDigit().equals(number)) {
                betModel = list.get(i);
            }
        }
        if (betModel == null) {
            betModel = new PlaceBetModel();
            betModel.setDigit(number);
            betModel.setGame_type(marketModel.getMarket_name());
            list.add(betModel);
        }
        betModel.setAmount("" + parseAmount(amount, 0));
        adapter.notifyDataSetChanged();
        showTotal();

        // Fields are cleared only after a successful add, so a rejected entry stays on screen for
        // correction.
        et_open.setText("");
        et_close.setText("");
        et_points.setText("");
    }

    private static boolean isValidDigit(String value) {
        // Exactly one character from 0 to 9. The input is already trimmed, so " 5" arrives as "5".
        return value.length() == 1 && value.charAt(0) >= '0' && value.charAt(0) <= '9';
    }

    /**
     * A panna is three digits in rising order where 0 ranks after 9, e.g. "123", "118", "550",
     * "000" (220 pannas in all).
     */
    protected static boolean isValidPanna(String value) {
        if (value.length() != 3) {
            return false;
        }
        // Starting at 0 lets any first digit pass, since every rank is at least 1.
        int last = 0;
        for (int i = 0; i < 3; i++) {
            char c = value.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            // Mapping 0 to 10 puts it after 9. "190" ranks 1, 9, 10 and passes, while "109" ranks
            // 1, 10, 9 and fails. "550" ranks 5, 5, 10 and passes.
            int rank = c == '0' ? 10 : c - '0';
            // Equal ranks are allowed, so repeated digits as in "118" or "000" pass.
            if (rank < last) {
                return false;
            }
            last = rank;
        }
        return true;
    }
}
