/*
 * Wires the dashboard's five footer tabs to fragment navigation. Each tap compares the dashboard's
 * latest fragment with the tab's fragment type and returns early when that fragment is already
 * shown. Otherwise it asks the toolbar helper (home) or the side menu helper (other tabs) to add
 * the fragment. The constructor looks up views on the activity, so the activity's layout must
 * already be inflated when it runs.
 */
package com.app.ui.helpers;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.R;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.Home.HomeFragment;
import com.app.ui.main.sidemenu.myaccount.profile.ProfileFargment;
import com.app.ui.main.sidemenu.wallate.bathistory.BatHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.WallateHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.WinHistoryFargment;
import com.base.BaseFragment;

public class FooterBarHelper implements View.OnClickListener {

    /**
     * The owning dashboard; all view lookups, resources and navigation go through it.
     */
    DashboardActivity mainActivity;
    RelativeLayout rl_footer;
    LinearLayout ll_home, ll_wallate_history, ll_bet_history, ll_win_history, ll_profile;

    public FooterBarHelper(DashboardActivity mainActivity) {
        this.mainActivity = mainActivity;
        initializeComponent();
    }

    private void initializeComponent() {
        rl_footer = mainActivity.findViewById(R.id.rl_footer);
        ll_home = mainActivity.findViewById(R.id.ll_home);
        ll_wallate_history = mainActivity.findViewById(R.id.ll_wallate_history);
        ll_bet_history = mainActivity.findViewById(R.id.ll_bet_history);
        ll_win_history = mainActivity.findViewById(R.id.ll_win_history);
        ll_profile = mainActivity.findViewById(R.id.ll_profile);
        // All five tabs share this object as their click listener, and onClick tells them apart by
        // view id.
        ll_home.setOnClickListener(this);
        ll_wallate_history.setOnClickListener(this);
        ll_bet_history.setOnClickListener(this);
        ll_win_history.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        // Runs the create hook once for whichever fragment is current at construction, which hides
        // the keyboard.
        onCreateViewFragment(mainActivity.getLatestFragment());
    }

    public void setUserData() {

    }

    /**
     * Changes visibility only when it differs from the current value, and does nothing for a null
     * view.
     */
    public void updateViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
        // Read once before the switch; instanceof on a null fragment is false, so with no fragment
        // every tab navigates.
        BaseFragment baseFragment = mainActivity.getLatestFragment();
        switch (view.getId()) {
            case R.id.ll_home:
                if (baseFragment instanceof HomeFragment) {
                    return;
                }
                // Each branch navigates only when the activity and its toolbar helper are
                // non-null.
                if (mainActivity != null && mainActivity.getToolBarHelper() != null) {
                    mainActivity.getToolBarHelper().addHomeFragment();
                }
                break;
            case R.id.ll_wallate_history:
                if (baseFragment instanceof WallateHistoryFargment) {
                    return;
                }
                if (mainActivity != null && mainActivity.getToolBarHelper() != null) {
                    mainActivity.getSideMenuHelper().addWallateHistoryFargment();
                }
                break;
            case R.id.ll_bet_history:
                if (baseFragment instanceof BatHistoryFargment) {
                    return;
                }
                if (mainActivity != null && mainActivity.getToolBarHelper() != null) {
                    mainActivity.getSideMenuHelper().addBatHistoryFargment();
                }

                break;
            case R.id.ll_win_history:
                if (mainActivity != null && mainActivity.getToolBarHelper() != null) {
                    if (baseFragment instanceof WinHistoryFargment) {
                        return;
                    }
                    mainActivity.getSideMenuHelper().addBatWinHistoryFargment();
                }
                break;
            case R.id.ll_profile:
                if (baseFragment instanceof ProfileFargment) {
                    return;
                }
                if (mainActivity != null && mainActivity.getToolBarHelper() != null) {
                    mainActivity.getSideMenuHelper().addViewProfileFragment();
                }

                break;
        }
    }

    public void onDestroyViewFragment(BaseFragment currentFragment) {
    }

    /**
     * Called for each new fragment; it hides the keyboard whichever fragment it is.
     */
    public void onCreateViewFragment(BaseFragment currentFragment) {
        mainActivity.hideKeyboard();
    }

    private Resources getResources() {
        return mainActivity.getResources();
    }
}
