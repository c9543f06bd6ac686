package com.app.ui.main.sidemenu.market.fullsangam;

import android.view.View;

import com.app.model.VariationMaxMinModel;
import com.app.model.VariationSettingModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.main.sidemenu.market.halfsangam.HalfSangamFragment;
import com.rest.WebRequestConstants;

/**
 * Bet entry screen for "full sangam": an open panna with a close panna. Each added pair is one bet
 * whose number is "open-close", e.g. "123-456". It is the half sangam screen without the digit
 * side: it opens only while the open session is betting, and is sent through PlaceBatUrl after the
 * popup_bet confirmation.
 */
public class FullSangamDigitFragment extends HalfSangamFragment {

    @Override
    protected String getGameName() {
        return "Full Sangam";
    }

    @Override
    protected VariationMaxMinModel getLimits(VariationSettingModel settings) {
        return settings.getFull_sangam();
    }

    /**
     * Both sides are pannas, so the digit/panna choice is hidden.
     */
    @Override
    protected void updateLabels() {
        ((View) rb_digit_panna.getParent()).setVisibility(View.GONE);
        tv_open_label.setText("Open Panna");
        tv_close_label.setText("Close Panna");
        et_open.setHint("Panna (e.g. 123)");
        et_close.setHint("Panna (e.g. 456)");
    }

    /**
     * Both entries must be pannas whatever the hidden radio buttons hold, so the parent's open
     * digit mode never applies here. A pair reads like "123-456".
     */
    @Override
    protected String checkEntry(String open, String close) {
        if (!isValidPanna(open)) {
            return "Please enter valid open panna";
        }
        if (!isValidPanna(close)) {
            return "Please enter valid close panna";
        }
        return null;
    }

    /**
     * Sends the bet with the full sangam game type and bhav.
     */
    @Override
    protected void send(PlaceBidRequestModel requestModel) {
        requestModel.game_type = WebRequestConstants.GAME_FULL_SANGAM;
        requestModel.bet_type = "Open";
        // When the bhav list or its full sangam entry is missing, bhav stays unset and the bet is
        // still sent.
        if (MyApplication.getInstance().getBhavListData() != null
                && MyApplication.getInstance().getBhavListData().getFullsangam() != null) {
            requestModel.bhav = MyApplication.getInstance().getBhavListData().getFullsangam().getFull_bhav();
        }
        // Full sangam goes through PlaceBatUrl, not the half sangam request.
        getWebRequestHelper().PlaceBatUrl(requestModel, this);
    }
}
