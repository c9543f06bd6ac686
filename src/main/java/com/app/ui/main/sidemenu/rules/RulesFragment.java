/*
 * Fills the rules screen with the full_bhav value of each of seven entries, taken from bhav data
 * already cached in MyApplication rather than fetched here. initializeComponent binds the seven
 * text views and then calls setData to fill them.
 */
package com.app.ui.main.sidemenu.rules;

import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.BhavListResponseModel;
import com.app.ui.MyApplication;

public class RulesFragment extends AppBaseFragment {
    TextView tv_single_digit_bhav;
    TextView tv_jodi_digit_bhav;
    TextView tv_single_panna_bhav;
    TextView tv_double_panna_bhav;
    TextView tv_triple_panna_bhav;
    TextView tv_half_sangam_bhav;
    TextView tv_full_sangam_bhav;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_games_rules;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_single_digit_bhav = getView().findViewById(R.id.tv_single_digit_bhav);
        tv_jodi_digit_bhav = getView().findViewById(R.id.tv_jodi_digit_bhav);
        tv_single_panna_bhav = getView().findViewById(R.id.tv_single_panna_bhav);
        tv_double_panna_bhav = getView().findViewById(R.id.tv_double_panna_bhav);
        tv_triple_panna_bhav = getView().findViewById(R.id.tv_triple_panna_bhav);
        tv_half_sangam_bhav = getView().findViewById(R.id.tv_half_sangam_bhav);
        tv_full_sangam_bhav = getView().findViewById(R.id.tv_full_sangam_bhav);
        setData();

    }

    /**
     * Runs only when both the application instance and its cached bhav data exist. Otherwise the
     * views keep whatever text the layout gives them. Each view gets the literal prefix "1 Ka "
     * followed by the matching entry's full_bhav, so a full_bhav of "9.5" shows as "1 Ka 9.5".
     * Each of the seven entries must be non-null, or its getFull_bhav call throws.
     */
    private void setData() {
        if (MyApplication.getInstance() != null && MyApplication.getInstance().getBhavListData() != null) {

            BhavListResponseModel.DataBean dataBean = MyApplication.getInstance().getBhavListData();
            tv_single_digit_bhav.setText("1 Ka " + dataBean.getSingle().getFull_bhav());
            tv_jodi_digit_bhav.setText("1 Ka " + dataBean.getJodi().getFull_bhav());
            tv_single_panna_bhav.setText("1 Ka " + dataBean.getSinglepatti().getFull_bhav());
            tv_double_panna_bhav.setText("1 Ka " + dataBean.getDoublepatti().getFull_bhav());
            tv_triple_panna_bhav.setText("1 Ka " + dataBean.getTriplepatti().getFull_bhav());
            tv_half_sangam_bhav.setText("1 Ka " + dataBean.getHalfsangam().getFull_bhav());
            tv_full_sangam_bhav.setText("1 Ka " + dataBean.getFullsangam().getFull_bhav());
        }
    }
}
