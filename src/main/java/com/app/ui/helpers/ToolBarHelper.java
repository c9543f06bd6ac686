/*
 * Drives the dashboard's shared toolbar: it looks up the toolbar views from the DashboardActivity,
 * shows or hides them and sets the title for whichever fragment is on screen, and keeps the wallet
 * amount text current. Building it finds the views, wires their clicks, applies the state for the
 * activity's latest fragment and registers with UserPrefs, so login and user-update callbacks
 * refresh the wallet. Clicks are passed back to the activity: a back press, a drawer toggle or the
 * notification settings through the side-menu helper. onCreateViewFragment rebuilds the visible
 * state from the fragment's type each time it is called, and setTitile can replace the title
 * afterwards.
 */
package com.app.ui.helpers;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.model.NotificationModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.Home.HomeFragment;
import com.app.ui.main.sidemenu.cms.CmsFragment;
import com.app.ui.main.sidemenu.cms.HowToPlayFragment;
import com.app.ui.main.sidemenu.myaccount.profile.ProfileFargment;
import com.app.ui.main.sidemenu.myaccount.setting.NotificationSettingFragment;
import com.app.ui.main.sidemenu.rules.RulesFragment;
import com.app.ui.main.sidemenu.transferamount.TransferAmountFragment;
import com.app.ui.main.sidemenu.wallate.addcoin.AddCoinFragment;
import com.app.ui.main.sidemenu.wallate.bathistory.BatHistoryFargment;
import com.app.ui.main.sidemenu.wallate.starlinebethistory.StarLineBatHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.WallateHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.WinHistoryFargment;
import com.app.ui.main.sidemenu.wallate.withdrawal.WithdrawalCoinFragment;
import com.base.BaseFragment;

import java.util.List;

public class ToolBarHelper implements View.OnClickListener, UserPrefs.UserPrefsListener {

    /**
     * Every view lookup, resource, user model, back action and side-menu call goes through this
     * activity, so the helper must be built after the activity's layout holds these toolbar views.
     */
    DashboardActivity mainActivity;
    RelativeLayout rl_tool_bar;
    ImageView iv_menu_left,iv_back;
    TextView tv_title,tv_wallet_amount;
    /**
     * The refresh area shows only for HomeFragment or a null fragment; every other branch of
     * onCreateViewFragment hides it, including fragments it does not recognise.
     */
    LinearLayout ll_refersh;
    RelativeLayout rl_notification;

    public ToolBarHelper(DashboardActivity mainActivity) {
        this.mainActivity = mainActivity;
        initializeComponent();
    }

    /**
     * Order matters: the views must be found before any visibility call or listener wiring. The
     * state set here is only a starting point, because the onCreateViewFragment call below
     * overwrites it for the current fragment.
     */
    private void initializeComponent() {
        rl_tool_bar =  mainActivity.findViewById(R.id.rl_tool_bar);
        iv_menu_left    =   mainActivity.findViewById(R.id.iv_menu);
        iv_back   =   mainActivity.findViewById(R.id.iv_back);
        tv_title    =   mainActivity.findViewById(R.id.tv_header_name);
        tv_wallet_amount    =   mainActivity.findViewById(R.id.tv_wallet_amount);
        ll_refersh    =   mainActivity.findViewById(R.id.ll_refersh);
        rl_notification    =   mainActivity.findViewById(R.id.rl_notification);

        updateViewVisibility(tv_title, View.VISIBLE);
        iv_back.setVisibility(View.GONE);
        iv_menu_left.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_notification.setOnClickListener(this);

        // getLatestFragment may return null, which onCreateViewFragment treats as the home state
        // with the "HOME" title.
        onCreateViewFragment(mainActivity.getLatestFragment());

        // If UserPrefs is not yet available, no listener is added and the wallet text changes only
        // when setUserData runs on a fragment change.
        if(MyApplication.getInstance().getUserPrefs() != null ) {
            MyApplication.getInstance().getUserPrefs().addListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        // Ids other than these three are ignored.
        switch (view.getId()){
            case R.id.iv_back:
                mainActivity.onBackPressed();
                break;

            case R.id.iv_menu:
                mainActivity.getSideMenuHelper().handleDrawer();
                break;

            case R.id.rl_notification:
                // The notification area does not open a screen itself; the side-menu helper adds
                // the notification settings fragment.
                mainActivity.getSideMenuHelper().addNotificationSetting();
                break;
        }
    }

    /**
     * A new HomeFragment is created on every call, and the boolean and int arguments go unchanged
     * to the activity's changeFragment.
     */
    public void addHomeFragment() {
        HomeFragment homeFragment = new HomeFragment();
        mainActivity.changeFragment(homeFragment, false, true, 0, false);
    }

    private Resources getResources() {
        return mainActivity.getResources();
    }

    /**
     * A null view is tolerated, and setVisibility is skipped when the view already has the target
     * value. This is why the branches below can set all five views on every call without checking
     * their current state.
     */
    public void updateViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }



    @Override
    public void notificationListUpdate(List<NotificationModel> list) {

    }

    @Override
    public void userLoggedIn(UserModel user) {
        setUserData();
    }

    /**
     * Clearing the user does not touch the wallet text here. It becomes "0" only at the next
     * setUserData call, and only if the activity's user model is null by then.
     */
    @Override
    public void loggedInUserClear() {

    }

    @Override
    public void loggedInUserUpdate(UserModel user) {
        setUserData();
    }

    /**
     * Each call hides the keyboard and refreshes the wallet first, then sets the visibility of the
     * back arrow, title, menu icon, notification area and refresh area from the fragment's class.
     * Example: moving from HomeFragment to CmsFragment hides the menu icon and refresh area, shows
     * the back arrow and sets the title to the app_name string.
     */
    public void onCreateViewFragment(BaseFragment fragment) {
        mainActivity.hideKeyboard();
        setUserData();

        // With no fragment the toolbar gets exactly the HomeFragment state, so the early return
        // skips the type checks.
        if(fragment == null) {
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.VISIBLE);

            tv_title.setText("HOME");

            return;
        }


        // The instanceof checks run top to bottom and the first match wins, so a fragment that
        // extends one of the later classes from an earlier one gets the earlier branch.
        if (fragment instanceof HomeFragment) {
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.VISIBLE);

            tv_title.setText("HOME");

        }else if (fragment instanceof CmsFragment) {
            updateViewVisibility(iv_menu_left, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText(getResources().getString(R.string.app_name));
        }else if (fragment instanceof ProfileFargment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("Account");
        }else if (fragment instanceof WinHistoryFargment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("Win History");
        }else if (fragment instanceof WallateHistoryFargment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("Wallet History");
        }else if (fragment instanceof BatHistoryFargment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("Bid History");
        }else if (fragment instanceof WithdrawalCoinFragment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("Withdrawal POINTS");
        }else if (fragment instanceof AddCoinFragment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("Add POINTS");
        }else if (fragment instanceof StarLineBatHistoryFargment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("StarLine Bid History");
        }else if (fragment instanceof RulesFragment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("Games Rates");
        }else if (fragment instanceof TransferAmountFragment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("Games Rules");
        }else if (fragment instanceof HowToPlayFragment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("Notice Board");
        }else if (fragment instanceof NotificationSettingFragment) {
            updateViewVisibility(iv_menu_left, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(rl_notification, View.VISIBLE);
            updateViewVisibility(tv_title, View.VISIBLE);
            updateViewVisibility(ll_refersh, View.GONE);

            tv_title.setText("Notification Setting");
        }else {
            updateViewVisibility(ll_refersh, View.GONE);
        }

    }

    /**
     * The wallet text falls back to "0" when the activity has no user model; otherwise it shows
     * the model's wallet value.
     */
    public void setUserData() {
        UserModel currentUser = mainActivity.getUserModel();
        if(currentUser == null) {
            tv_wallet_amount.setText("0");
        }else {
            tv_wallet_amount.setText(currentUser.getWallet());
        }
    }

    /**
     * This title holds only until the next onCreateViewFragment call with a listed fragment type,
     * which overwrites it.
     */
    public void setTitile(String title)
    {
        tv_title.setText(title);
    }

    /**
     * Nothing is restored when a fragment's view is destroyed; the next onCreateViewFragment call
     * sets the toolbar again.
     */
    public void onDestroyViewFragment(BaseFragment baseFragment) {
    }
}
