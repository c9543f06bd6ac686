/*
 * Shows the entries of one Starline market, titles the toolbar with that market's start time, and
 * opens the matching screen for a tapped entry. initializeComponent binds eleven layouts and makes
 * the fragment their click listener. It then reads the StartLineMarketModel that
 * StartLineMarketList stores in MyApplication when a row is tapped, so a market must already be
 * selected. onClick maps the tapped view id to a side-menu helper call on DashboardActivity that
 * adds the next fragment. The fragment must be hosted by DashboardActivity for these casts to
 * succeed.
 */
package com.app.ui.main.sidemenu.starlinemarket;

import android.view.View;
import android.widget.LinearLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MarketModel;
import com.app.model.StartLineMarketModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;

public class StartLineMarketFragment extends AppBaseFragment {


    LinearLayout ll_single_digit;
    LinearLayout ll_two_digit_pana;
    LinearLayout ll_triple_patti;
    LinearLayout ll_single_patti;
    LinearLayout ll_double_patti;
    LinearLayout ll_sp_motor;
    LinearLayout ll_dp_moter;
    LinearLayout ll_sp_dp_tp_moter;
    LinearLayout ll_panna_family;
    LinearLayout ll_odd_even;
    LinearLayout ll_digit_based_pana;
    MarketModel marketModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_market_start_line;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Each of these ids must exist in the layout. A missing one makes findViewById return
        // null, and the setOnClickListener call below it then throws.
        ll_single_digit = getView().findViewById(R.id.ll_single_digit);
        ll_triple_patti = getView().findViewById(R.id.ll_triple_patti);
        ll_single_patti = getView().findViewById(R.id.ll_single_patti);
        ll_double_patti = getView().findViewById(R.id.ll_double_patti);
        ll_sp_motor = getView().findViewById(R.id.ll_sp_motor);
        ll_dp_moter = getView().findViewById(R.id.ll_dp_moter);
        ll_sp_dp_tp_moter = getView().findViewById(R.id.ll_sp_dp_tp_moter);
        ll_two_digit_pana = getView().findViewById(R.id.ll_two_digit_pana);
        ll_panna_family=getView().findViewById(R.id.ll_panna_family);
        ll_odd_even=getView().findViewById(R.id.ll_odd_even);
        ll_digit_based_pana=getView().findViewById(R.id.ll_digit_based_pana);

        // The fragment itself is the listener for all eleven layouts, so every click reaches
        // onClick and is told apart only by its view id.
        ll_single_digit.setOnClickListener(this);
        ll_triple_patti.setOnClickListener(this);
        ll_single_patti.setOnClickListener(this);
        ll_double_patti.setOnClickListener(this);
        ll_sp_motor.setOnClickListener(this);
        ll_dp_moter.setOnClickListener(this);
        ll_sp_dp_tp_moter.setOnClickListener(this);
        ll_two_digit_pana.setOnClickListener(this);
        ll_panna_family.setOnClickListener(this);
        ll_odd_even.setOnClickListener(this);
        ll_digit_based_pana.setOnClickListener(this);
        marketModel= MyApplication.getInstance().getMarketModel();

        // getStart_time is called with no null check, so opening this screen before any market is
        // selected throws here. The title is the time in parentheses with a leading space, so a
        // start time of "10:00 AM" gives " (10:00 AM)".
        StartLineMarketModel model=MyApplication.getInstance().getStartLineMarketModel();
        String time=model.getStart_time();
        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile( " ("+time+")");

    }

    @Override
    public void onClick(View v) {
        // A view id with no case here does nothing. Each case passes no data to the helper, so any
        // screen it opens must take the selected market from shared state.
        switch (v.getId()){
            case R.id.ll_digit_based_pana:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addDigitBasedPannaStartlineFragment();
                break;
            case R.id.ll_double_patti:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addStartLineDoublePannaFargment();
                break;
            case R.id.ll_dp_moter:
                ((DashboardActivity) getActivity()).getSideMenuHelper().
                        addDPMoterStarLineMoterFragment();
                break;
            case R.id.ll_jodi:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addStartLineJodiFargment();
                break;
            case R.id.ll_odd_even:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addOddEvenStartlineFragment();
                break;
            case R.id.ll_panna_family:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addFamilyPannaStartlineFragment();
                break;
            case R.id.ll_single_digit:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addStartLineSingleDigitFargment();
                break;
            case R.id.ll_single_patti:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addStartLineSinglePannaFragment();
                break;
            case R.id.ll_triple_patti:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addStarLineTripplePannaFargment();
                break;
            case R.id.ll_sp_dp_tp_moter:
                ((DashboardActivity) getActivity()).getSideMenuHelper().
                        addSpDpTpStarLineMoterFragment();
                break;
            case R.id.ll_sp_motor:
                ((DashboardActivity) getActivity()).getSideMenuHelper().
                        addSpMoterStarLineMoterFragment();
                break;
            case R.id.ll_two_digit_pana:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addTwoDigitPannaStartlineFragment();
                break;
        }
    }


}
