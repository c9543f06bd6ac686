/*
 * Reads the open and close flags from the application-wide market model when the views are set up,
 * and shows a button for each market that is allowed. A tap stores the chosen type, "Open" or
 * "Close", in the application object before calling the listener, so the callback can read the
 * type back from there. setJodi must be called before the views are set up, because the flag is
 * only read at that point.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MarketModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;

/**
 * Lets the user pick the open or close market; which buttons appear depends on the shared market
 * model and on setJodi.
 */
public class MarketDialog extends AppBaseDialogFragment {

    TextView tv_open_market, tv_close_market;
    OnClickListener onClickListener;
    MarketModel marketModel;
    boolean isjodi = false;

    public static MarketDialog getInstance(Bundle bundle) {
        MarketDialog marketDialog = new MarketDialog();
        marketDialog.setArguments(bundle);
        return marketDialog;
    }


    public void setJodi(boolean isjodi) {
        this.isjodi = isjodi;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_market_selection;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.8f;
        wlmp.gravity = Gravity.CENTER;
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlmp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_open_market = getView().findViewById(R.id.tv_open_market);
        tv_close_market = getView().findViewById(R.id.tv_close_market);
        // Fetched again each time the views are set up. The application must already hold a model,
        // since a null one would throw on the next line.
        marketModel = MyApplication.getInstance().getMarketModel();
        // Visibility is only ever set to VISIBLE here; when a flag is false, the button keeps
        // whatever visibility the layout gives it.
        if (marketModel.isOpenBet())
            updateViewVisibitity(tv_open_market, View.VISIBLE);

        // In jodi mode the close button is not made visible even when close bets are allowed. For
        // example, isjodi true and isCloseBet true still leave it as the layout has it.
        if (!isjodi && marketModel.isCloseBet())
            updateViewVisibitity(tv_close_market, View.VISIBLE);
        tv_open_market.setOnClickListener(this);
        tv_close_market.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close_market:
                // The market type is stored only when a listener exists, so without one the tap
                // changes nothing at all.
                if (onClickListener != null) {
                    MyApplication.getInstance().setMarketType("Close");
                    onClickListener.OnclickButton(tv_close_market);
                }
                break;
            case R.id.tv_open_market:
                // Writing the type before the callback keeps the order the listener relies on if
                // it reads the market type.
                if (onClickListener != null) {
                    MyApplication.getInstance().setMarketType("Open");
                    onClickListener.OnclickButton(tv_open_market);
                }
                break;

        }
    }

    public interface OnClickListener {
        public void OnclickButton(View view);
    }

}
