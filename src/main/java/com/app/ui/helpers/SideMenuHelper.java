/*
 * Runs the dashboard's navigation drawer. It finds the drawer, header and menu views inside the
 * DashboardActivity it is given, fills the header from that activity's user model, and routes menu
 * taps to screens. Every menu row and social icon shares this object as its click listener, so
 * onClick works out which view was tapped from its id. After each tap onClick closes the drawer,
 * except when Home is tapped while Home is already showing. Screen changes go through the add
 * methods: each one builds a new fragment and hands it to DashboardActivity.changeFragment, and
 * the activity can call them directly too.
 */
package com.app.ui.helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.R;
import com.app.helper.ManagePhonePeActivity;
import com.app.model.UserModel;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.Home.HomeFragment;
import com.app.ui.main.sidemenu.cms.CmsFragment;
import com.app.ui.main.sidemenu.cms.HowToPlayFragment;
import com.app.ui.main.sidemenu.market.MarketFragment;
import com.app.ui.main.sidemenu.market.digitbasedjodi.DigitBasedJodiFragment;
import com.app.ui.main.sidemenu.market.digitbasedpanna.DigitBasedPanaFragment;
import com.app.ui.main.sidemenu.market.doublepatti.DoublePannaFragment;
import com.app.ui.main.sidemenu.market.familyJodi.FamilyJodiFragment;
import com.app.ui.main.sidemenu.market.familypanna.FamilyPannaFragment;
import com.app.ui.main.sidemenu.market.fullsangam.FullSangamDigitFragment;
import com.app.ui.main.sidemenu.market.halfsangam.HalfSangamFragment;
import com.app.ui.main.sidemenu.market.jodi.JodiDigitFragment;
import com.app.ui.main.sidemenu.market.moters.dpmoter.DpMoterFragment;
import com.app.ui.main.sidemenu.market.moters.spdptpmoter.SpDpTpMoterFragment;
import com.app.ui.main.sidemenu.market.moters.spmoter.SpMoterFragment;
import com.app.ui.main.sidemenu.market.oddevent.OddEvenFragment;
import com.app.ui.main.sidemenu.market.redbracket.RedbracketFragment;
import com.app.ui.main.sidemenu.market.single.SingleFragment;
import com.app.ui.main.sidemenu.market.singlepanna.SinglePannaFragment;
import com.app.ui.main.sidemenu.market.triplepatti.TriplePannaFragment;
import com.app.ui.main.sidemenu.market.twodigitpana_cp.TwoDigitPannaCpFragment;
import com.app.ui.main.sidemenu.myaccount.changepassword.ChangePasswordFragment;
import com.app.ui.main.sidemenu.myaccount.profile.EditProfileFragment;
import com.app.ui.main.sidemenu.myaccount.profile.ProfileFargment;
import com.app.ui.main.sidemenu.myaccount.setting.NotificationSettingFragment;
import com.app.ui.main.sidemenu.rules.RulesFragment;
import com.app.ui.main.sidemenu.starlinemarket.StartLineMarketFragment;
import com.app.ui.main.sidemenu.starlinemarket.StartLineMarketList;
import com.app.ui.main.sidemenu.starlinemarket.digitbasedpanna.DigitBasedPanaStarLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.doublepatti.StarLineDoublePannaFragment;
import com.app.ui.main.sidemenu.starlinemarket.familypanna.FamilyPannaStartLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.jodi.StartLineJodiDigitFragment;
import com.app.ui.main.sidemenu.starlinemarket.moters.dpmoter.DpMoterStarLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.moters.spdptpmoter.SpDpTpMoterStarLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.moters.spmoter.SpMoterStarLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.oddevent.OddEvenStarLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.single.StartLineSingleFragment;
import com.app.ui.main.sidemenu.starlinemarket.singlepanna.StartLineSinglePannaFragment;
import com.app.ui.main.sidemenu.starlinemarket.triplepanna.StartLineTriplePannaFragment;
import com.app.ui.main.sidemenu.starlinemarket.twodigitpana_cp.TwoDigitPannaCpStartLineFragment;
import com.app.ui.main.sidemenu.transferamount.TransferAmountFragment;
import com.app.ui.main.sidemenu.wallate.addcoin.AddCoinFragment;
import com.app.ui.main.sidemenu.wallate.bathistory.BatHistoryFargment;
import com.app.ui.main.sidemenu.wallate.starlinebethistory.StarLineBatHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.WallateHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.WinHistoryFargment;
import com.app.ui.main.sidemenu.wallate.withdrawal.WithdrawalCoinFragment;
import com.base.BaseFragment;
import com.google.android.material.navigation.NavigationView;
import com.preference.PowerPreference;
import com.utilities.Utils;

/**
 * Keeps references to the activity and to many views in its layout, so one instance belongs to one
 * DashboardActivity and its inflated drawer.
 */
public class SideMenuHelper implements View.OnClickListener {

    // views
    ImageView iv_user_image;
    /**
     * Filled by initSetUserData with the user's name, or cleared when no user is loaded.
     */
    TextView tv_user_name;
    /**
     * Despite the name, initSetUserData puts the user's mobile number here, not an email.
     */
    TextView tv_user_email;
    /**
     * drawer_layout and navigation_view_left are used together: every open, close and is-open
     * check names this drawer view inside this layout.
     */
    DrawerLayout drawer_layout;
    NavigationView navigation_view_left;
    LinearLayout ll_home_sidemenu;
    LinearLayout ll_editProfile;
    LinearLayout ll_contactUs;
    LinearLayout ll_logout;
    private ImageView img_close;
    TextView txtVersion;
    ImageView iv_facebook;
    ImageView iv_instagram;
    ImageView iv_youtube;
    ImageView iv_whatsapp_s;
    ImageView iv_telegram;
    LinearLayout ll_s_profile;
    LinearLayout ll_wallate;
    LinearLayout ll_history;
    LinearLayout ll_starline_history;
    LinearLayout ll_bal_enquiry;
    LinearLayout ll_game_rules;
    LinearLayout ll_add_coin;
    LinearLayout ll_withdrawn;
    LinearLayout ll_transfer_amount;
    LinearLayout ll_how_to_play;
    LinearLayout ll_notification_setting;
    LinearLayout ll_share;
    /**
     * Public, unlike most fields here, so callers outside this class can reach the logout label;
     * the logout tap itself is handled through ll_logout.
     */
    public TextView tv_logout;
    /**
     * Supplies the views, the user model, the latest fragment, the fragment manager,
     * changeFragment and callLogout; every action here goes through it.
     */
    DashboardActivity mainActivity;
    /**
     * Cached by initSetUserData and read by the add-coin branch of onClick, so it only reflects
     * the user at the last initSetUserData call.
     */
    UserModel userModel;
    /**
     * The single text view currently marked selected, so that setSelectedTextView can clear it
     * before it marks another.
     */
    private TextView sel_text_view;

    /**
     * Setup runs at once, so build this only after the activity has set its content view; before
     * that, every lookup returns null and the first setOnClickListener call throws a
     * NullPointerException.
     */
    public SideMenuHelper(DashboardActivity mainActivity) {
        this.mainActivity = mainActivity;
        initializeComponent();
    }

    private void initializeComponent() {
        // initView must come first, because initSetUserData writes into the header views it finds
        // and the drawer listener below is added to the drawer_layout it finds.
        initView();
        initSetUserData();
        // All four callbacks are empty, so no drawer slide, open, close or state event changes
        // anything in this class.
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Looks up every view by id in the activity's layout. An id missing from that layout leaves
     * its field null, and for a clickable view the matching setOnClickListener call below then
     * throws.
     */
    private void initView() {
        drawer_layout = mainActivity.findViewById(R.id.drawer_layout);
        navigation_view_left = mainActivity.findViewById(R.id.navigation_view_left);
        iv_user_image = mainActivity.findViewById(R.id.iv_user_image);
        tv_user_name = mainActivity.findViewById(R.id.tv_user_name);
        tv_user_email = mainActivity.findViewById(R.id.tv_user_email);
        ll_home_sidemenu = mainActivity.findViewById(R.id.ll_home_sidemenu);
        ll_editProfile = mainActivity.findViewById(R.id.ll_editProfile);
        ll_contactUs = mainActivity.findViewById(R.id.ll_contactUs);
        ll_logout = mainActivity.findViewById(R.id.ll_logout);
        img_close = mainActivity.findViewById(R.id.img_close);
        txtVersion = mainActivity.findViewById(R.id.txtVersion);
        iv_facebook = mainActivity.findViewById(R.id.iv_facebook);
        iv_instagram = mainActivity.findViewById(R.id.iv_instagram);
        iv_youtube = mainActivity.findViewById(R.id.iv_youtube);
        iv_whatsapp_s = mainActivity.findViewById(R.id.iv_whatsapp_s);
        iv_telegram = mainActivity.findViewById(R.id.iv_telegram);
        ll_s_profile = mainActivity.findViewById(R.id.ll_s_profile);
        ll_wallate = mainActivity.findViewById(R.id.ll_wallate);
        ll_history = mainActivity.findViewById(R.id.ll_history);
        ll_starline_history = mainActivity.findViewById(R.id.ll_starline_history);
        ll_bal_enquiry = mainActivity.findViewById(R.id.ll_bal_enquiry);
        ll_game_rules = mainActivity.findViewById(R.id.ll_game_rules);
        ll_add_coin = mainActivity.findViewById(R.id.ll_add_coin);
        ll_withdrawn = mainActivity.findViewById(R.id.ll_withdrawn);
        ll_transfer_amount = mainActivity.findViewById(R.id.ll_transfer_amount);
        ll_notification_setting = mainActivity.findViewById(R.id.ll_notification_setting);
        ll_share = mainActivity.findViewById(R.id.ll_share);
        ll_how_to_play = mainActivity.findViewById(R.id.ll_how_to_play);
        tv_logout = mainActivity.findViewById(R.id.tv_logout);

        // Each row and icon registers this same object, so onClick has to tell the taps apart by
        // view id; a view that is found but not registered here never reaches onClick.
        ll_home_sidemenu.setOnClickListener(this);
        ll_editProfile.setOnClickListener(this);
        ll_s_profile.setOnClickListener(this);
        ll_wallate.setOnClickListener(this);
        ll_history.setOnClickListener(this);
        ll_starline_history.setOnClickListener(this);
        ll_bal_enquiry.setOnClickListener(this);
        ll_add_coin.setOnClickListener(this);
        ll_withdrawn.setOnClickListener(this);
        ll_transfer_amount.setOnClickListener(this);
        ll_game_rules.setOnClickListener(this);
        ll_how_to_play.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_notification_setting.setOnClickListener(this);
        ll_contactUs.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        img_close.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_instagram.setOnClickListener(this);
        iv_youtube.setOnClickListener(this);
        iv_whatsapp_s.setOnClickListener(this);
        iv_telegram.setOnClickListener(this);
    }


    /**
     * Public so the activity can refresh the header after the user changes. With no user, only the
     * name and number texts are cleared, and the image and version text keep whatever they showed
     * before. With a user, the image, name, number and version are all set.
     */
    public void initSetUserData() {
        userModel = mainActivity.getUserModel();
        if (userModel == null) {
            tv_user_name.setText("");
            tv_user_email.setText("");
        } else {

            // The image is always the bundled placeholder resource; nothing from userModel chooses
            // it.
            iv_user_image.setImageResource(R.drawable.user_dummy);
            tv_user_name.setText(userModel.getName());
            tv_user_email.setText(userModel.getMobile());

            try {
                // Flags 0 asks for no extra package details; versionName is enough. For example, a
                // versionName of "1.4" gives the text "Version: 1.4".
                PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                txtVersion.setText("Version: " + packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Toggles the drawer. closeDrawer returns true only when it had to close the drawer, so
     * openDrawer runs just when it was closed. Open goes to closed, and closed goes to open.
     */
    public void handleDrawer() {
        if (!closeDrawer()) {
            drawer_layout.openDrawer(navigation_view_left);
        }
    }

    /**
     * Returns whether a close was needed. closeDrawers shuts every drawer in the layout, not only
     * navigation_view_left, but only the left view's state decides whether it runs.
     */
    public boolean closeDrawer() {
        if (drawer_layout.isDrawerOpen(navigation_view_left)) {
            drawer_layout.closeDrawers();
            return true;
        }
        return false;
    }

    public void drawerLock(boolean unlock) {
        // true lets the user swipe the drawer open and shut; false keeps it closed and stops swipe
        // gestures from opening it.
        int lock_mode = unlock ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        drawer_layout.setDrawerLockMode(lock_mode);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_home_sidemenu: {
                // The fragment on top decides the Home behaviour: already on Home means toggle,
                // anything else means navigate.
                BaseFragment baseFragment = mainActivity.getLatestFragment();
                // already on home: only toggle the drawer
                if (baseFragment instanceof HomeFragment) {
                    handleDrawer();
                    // Returning here skips the closeDrawer after the switch. Without it, a drawer
                    // that handleDrawer had just opened would be shut again at once.
                    return;
                }
                // Otherwise a new HomeFragment is shown and the drawer closes after the switch,
                // like any other menu choice.
                addHomeFragment();
                break;
            }
            // These two rows start nothing, so a tap on them only closes the drawer after the
            // switch.
            case R.id.ll_editProfile:

                break;

            case R.id.ll_contactUs:
                break;

            // Each social icon hands a fixed link to Utils.sendIntent, with the activity as
            // context; there is no screen change, and the drawer still closes afterwards.
            case R.id.iv_facebook:
                Utils.sendIntent(mainActivity, "https://app-links.example/facebook");
                break;

            case R.id.iv_instagram:
                Utils.sendIntent(mainActivity, "https://app-links.example/whatsapp-group");
                break;

            case R.id.iv_youtube:
                Utils.sendIntent(mainActivity, "https://app-links.example/youtube");
                break;

            case R.id.iv_whatsapp_s:
                Utils.sendIntent(mainActivity, "https://app-links.example/whatsapp");
                break;

            case R.id.iv_telegram:
                Utils.sendIntent(mainActivity, "https://app-links.example/telegram");
                break;

            case R.id.img_close:
                // Toggles the drawer. The closeDrawer after the switch then runs as it does for
                // every other tap.
                handleDrawer();
                break;

            case R.id.ll_s_profile:
                addViewProfileFragment();
                break;

            case R.id.ll_wallate:
                addWallateHistoryFargment();
                break;

            case R.id.ll_history:
                addBatHistoryFargment();
                break;


            case R.id.ll_starline_history:
                addStarLineBatHistoryFargment();
                break;

            case R.id.ll_game_rules:
                addRulesFragment();
                break;

            case R.id.ll_add_coin: {
                // The stored "paymentProcess" preference picks the add-coin route. "online", in
                // any letter case, starts ManagePhonePeActivity with the user's id, and does
                // nothing while no user is loaded. Any other value opens the in-app
                // AddCoinFragment instead.
                if(PowerPreference.getDefaultFile().getString("paymentProcess").equalsIgnoreCase("online")) {
                    // Skipped while userModel is null, because the extra needs the user's id. The
                    // drawer still closes afterwards.
                    if (userModel != null)
                        mainActivity.startActivity(new Intent(mainActivity, ManagePhonePeActivity.class).putExtra("userID",userModel.getId()));
                } else
                    addCoinFragment();
            }
            // The break sits outside the braces of the case block, so both branches above fall
            // through to the closeDrawer call.
            break;

            case R.id.ll_withdrawn:
                addWitdrawalCoinFragment();
                break;

            case R.id.ll_transfer_amount:
                addTransferAmount();
                break;

            case R.id.ll_how_to_play:
                addHowToPlay();
                break;

            case R.id.ll_notification_setting:
                addNotificationSetting();
                break;

            case R.id.ll_share:
                // Sharing goes through Utils.shareWithFriends with the activity as context, and
                // the current screen stays as it is.
                Utils.shareWithFriends(mainActivity);
                break;

            case R.id.ll_logout:
                // logout only shows a dialog and returns, so the drawer closes before the user has
                // answered.
                logout();
                break;

            default:
                break;
        }
        closeDrawer();
    }

    /**
     * textView must be non-null, because setSelected is called on it right away. Passing the view
     * that is already selected clears it and then selects it again, so it ends up selected.
     */
    public void setSelectedTextView(TextView textView) {
        if (sel_text_view != null) {
            sel_text_view.setSelected(false);
        }
        sel_text_view = textView;
        sel_text_view.setSelected(true);
    }


    /**
     * Home is the only screen here that passes false as the first and last arguments (false, true,
     * 0, false). What each argument means is set by DashboardActivity.changeFragment.
     */
    public void addHomeFragment() {
        HomeFragment homeFragment = new HomeFragment();
        mainActivity.changeFragment(homeFragment, false, true, 0, false);
    }

    /**
     * Account, wallet, history, rules, help, settings and content screens all pass (true, true, 0,
     * true), and a new instance is built on each call.
     */
    public void addViewProfileFragment() {
        ProfileFargment profileFargment = new ProfileFargment();
        mainActivity.changeFragment(profileFargment, true, true, 0, true);

    }

    /**
     * Market and game screens pass false as the second argument (true, false, 0, true), unlike the
     * account and wallet screens.
     */
    public void addViewMarketFragment() {
        MarketFragment marketFragment = new MarketFragment();
        mainActivity.changeFragment(marketFragment, true, false, 0, true);
    }

    /**
     * History screens are built with no arguments, so each visit starts from a new fragment with
     * no state kept from an earlier one.
     */
    public void addBatHistoryFargment() {
        BatHistoryFargment batHistoryFargment = new BatHistoryFargment();
        mainActivity.changeFragment(batHistoryFargment, true, true, 0, true);
    }

    public void addStarLineBatHistoryFargment() {
        StarLineBatHistoryFargment starLineBatHistoryFargment = new StarLineBatHistoryFargment();
        mainActivity.changeFragment(starLineBatHistoryFargment, true, true, 0, true);
    }

    /**
     * Shown with the same arguments as the other history screens; onClick never calls this, so
     * only outside callers reach it.
     */
    public void addBatWinHistoryFargment() {
        WinHistoryFargment winHistoryFargment = new WinHistoryFargment();
        mainActivity.changeFragment(winHistoryFargment, true, true, 0, true);
    }

    /**
     * Used by the add-coin row when the stored payment preference is not "online".
     */
    public void addCoinFragment() {
        AddCoinFragment addCoinFragment = new AddCoinFragment();
        mainActivity.changeFragment(addCoinFragment, true, true, 0, true);
    }

    public void addWitdrawalCoinFragment() {
        WithdrawalCoinFragment withdrawalCoinFragment = new WithdrawalCoinFragment();
        mainActivity.changeFragment(withdrawalCoinFragment, true, true, 0, true);
    }

    public void addTransferAmount() {
        TransferAmountFragment transferAmountFragment = new TransferAmountFragment();
        mainActivity.changeFragment(transferAmountFragment, true, true, 0, true);
    }

    public void addWallateHistoryFargment() {
        WallateHistoryFargment wallateHistoryFargment = new WallateHistoryFargment();
        mainActivity.changeFragment(wallateHistoryFargment, true, true, 0, true);
    }

    /**
     * Game entry screens from here down are built with no arguments and use the market flags; any
     * data they need must come from elsewhere, because nothing is passed in.
     */
    public void addSingleDigitFargment() {
        SingleFragment singleFragment = new SingleFragment();
        mainActivity.changeFragment(singleFragment, true, false, 0, true);
    }

    public void addDoublePannaFargment() {
        DoublePannaFragment doublePannaFragment = new DoublePannaFragment();
        mainActivity.changeFragment(doublePannaFragment, true, false, 0, true);
    }

    public void addTriplePannaFragment() {
        TriplePannaFragment triplePannaFragment = new TriplePannaFragment();
        mainActivity.changeFragment(triplePannaFragment, true, false, 0, true);
    }

    public void addJodiDigitFragment() {
        JodiDigitFragment jodiDigitFragment = new JodiDigitFragment();
        mainActivity.changeFragment(jodiDigitFragment, true, false, 0, true);
    }

    public void addFullSangamFragment() {
        FullSangamDigitFragment sangamDigitFragment = new FullSangamDigitFragment();
        mainActivity.changeFragment(sangamDigitFragment, true, false, 0, true);
    }

    public void addHalfSangamFragment() {
        HalfSangamFragment halfSangamFragment = new HalfSangamFragment();
        mainActivity.changeFragment(halfSangamFragment, true, false, 0, true);
    }


    public void addRulesFragment() {
        RulesFragment rulesFragment = new RulesFragment();
        mainActivity.changeFragment(rulesFragment, true, true, 0, true);
    }

    public void addHowToPlay() {
        HowToPlayFragment howToPlayFragment = new HowToPlayFragment();
        mainActivity.changeFragment(howToPlayFragment, true, true, 0, true);
    }

    public void addNotificationSetting() {
        NotificationSettingFragment notificationSettingFragment = new NotificationSettingFragment();
        mainActivity.changeFragment(notificationSettingFragment, true, true, 0, true);
    }

    public void addSinglePannaFragment() {
        SinglePannaFragment singlePannaFragment = new SinglePannaFragment();
        mainActivity.changeFragment(singlePannaFragment, true, false, 0, true);
    }

    /**
     * Changing the password and editing the profile use the market flags (second argument false),
     * not the account-screen flags used by the profile view.
     */
    public void addChangePasswordFragment() {
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        mainActivity.changeFragment(changePasswordFragment, true, false, 0, true);
    }


    public void addEditProfileFragment() {
        EditProfileFragment editProfileFragment = new EditProfileFragment();
        mainActivity.changeFragment(editProfileFragment, true, false, 0, true);
    }

    /**
     * type is handed unchanged to CmsFragment.setType before the fragment is shown, so it chooses
     * which content page that fragment loads.
     */
    public void addAboutFragment(String type) {
        CmsFragment cmsFragment = new CmsFragment();
        cmsFragment.setType(type);
        // Uses the account-screen flags, with setType already applied before the fragment is
        // handed over.
        mainActivity.changeFragment(cmsFragment, true, true, 0, true);
    }

    /**
     * Star line screens follow the market pattern: a new instance on each call, passed with (true,
     * false, 0, true).
     */
    public void addViewStarLinemarketList() {
        StartLineMarketList startLineMarketList = new StartLineMarketList();
        mainActivity.changeFragment(startLineMarketList, true, false, 0, true);
    }

    public void addViewStartLineMarketFragment() {
        StartLineMarketFragment startLineMarketFragment = new StartLineMarketFragment();
        mainActivity.changeFragment(startLineMarketFragment, true, false, 0, true);
    }

    /**
     * Each star line game method mirrors a main market method, but builds the star line variant of
     * that fragment.
     */
    public void addStartLineSingleDigitFargment(){
        StartLineSingleFragment startLineSingleFragment = new StartLineSingleFragment();
        mainActivity.changeFragment(startLineSingleFragment, true, false, 0, true);
    }
    public void addStartLineDoublePannaFargment(){
        StarLineDoublePannaFragment startLineDoublePannaFragment = new StarLineDoublePannaFragment();
        mainActivity.changeFragment(startLineDoublePannaFragment, true, false, 0, true);
    }
    public void addStartLineJodiFargment(){
        StartLineJodiDigitFragment startLineJodiDigitFragment = new StartLineJodiDigitFragment();
        mainActivity.changeFragment(startLineJodiDigitFragment, true, false, 0, true);
    }
    public void addStartLineSinglePannaFragment(){
        StartLineSinglePannaFragment startLineSinglePannaFragment = new StartLineSinglePannaFragment();
        mainActivity.changeFragment(startLineSinglePannaFragment, true, false, 0, true);
    }
    public void addStarLineTripplePannaFargment(){
        StartLineTriplePannaFragment startLineTriplePannaFragment = new StartLineTriplePannaFragment();
        mainActivity.changeFragment(startLineTriplePannaFragment, true, false, 0, true);
    }

    public void addFamilyJodiFragment(){
        FamilyJodiFragment familyJodiFragment = new FamilyJodiFragment();
        mainActivity.changeFragment(familyJodiFragment, true, false, 0, true);
    }

    public void addFamilyPannaFragment(){
        FamilyPannaFragment familyPannaFragment = new FamilyPannaFragment();
        mainActivity.changeFragment(familyPannaFragment, true, false, 0, true);
    }

    public void addRedBracketFragment(){
        RedbracketFragment redbracketFragment = new RedbracketFragment();
        mainActivity.changeFragment(redbracketFragment, true, false, 0, true);
    }

    /**
     * The three motor screens and the two-digit, digit-based and odd-even screens all share the
     * market flags and take no setup.
     */
    public void addSpMoterFragment(){
        SpMoterFragment spMoterFragment = new SpMoterFragment();
        mainActivity.changeFragment(spMoterFragment, true, false, 0, true);
    }

    public void addDpMoterFragment(){
        DpMoterFragment dpMoterFragment = new DpMoterFragment();
        mainActivity.changeFragment(dpMoterFragment, true, false, 0, true);
    }

    public void addSpDpTpMoterFragment(){
        SpDpTpMoterFragment spDpTpMoterFragment = new SpDpTpMoterFragment();
        mainActivity.changeFragment(spDpTpMoterFragment, true, false, 0, true);
    }

    public void addTwoDigitPannaCpFragment(){
        TwoDigitPannaCpFragment twoDigitPannaCpFragment = new TwoDigitPannaCpFragment();
        mainActivity.changeFragment(twoDigitPannaCpFragment, true, false, 0, true);
    }

    public void addDigitBasedJodiFragment(){
        DigitBasedJodiFragment digitBasedJodiFragment = new DigitBasedJodiFragment();
        mainActivity.changeFragment(digitBasedJodiFragment, true, false, 0, true);
    }

    public void addOddEvenFragment(){
        OddEvenFragment oddEvenFragment = new OddEvenFragment();
        mainActivity.changeFragment(oddEvenFragment, true, false, 0, true);
    }

    public void addDigitBasedPannaFragment(){
        DigitBasedPanaFragment digitBasedPanaFragment = new DigitBasedPanaFragment();
        mainActivity.changeFragment(digitBasedPanaFragment, true, false, 0, true);
    }

    /**
     * Star line motor and panna variants below use the same flags as their main market versions.
     */
    public void addSpDpTpStarLineMoterFragment(){
        SpDpTpMoterStarLineFragment spDpTpMoterStarLineFragment = new SpDpTpMoterStarLineFragment();
        mainActivity.changeFragment(spDpTpMoterStarLineFragment, true, false, 0, true);
    }

    public void addSpMoterStarLineMoterFragment(){
        SpMoterStarLineFragment spMoterStarLineFragment = new SpMoterStarLineFragment();
        mainActivity.changeFragment(spMoterStarLineFragment, true, false, 0, true);
    }

    public void addDPMoterStarLineMoterFragment(){
        DpMoterStarLineFragment dpMoterStarLineFragment = new DpMoterStarLineFragment();
        mainActivity.changeFragment(dpMoterStarLineFragment, true, false, 0, true);
    }

    public void addFamilyPannaStartlineFragment(){
        FamilyPannaStartLineFragment familyPannaStartLineFragment = new FamilyPannaStartLineFragment();
        mainActivity.changeFragment(familyPannaStartLineFragment, true, false, 0, true);
    }

    public void addOddEvenStartlineFragment(){
        OddEvenStarLineFragment oddEvenStarLineFragment = new OddEvenStarLineFragment();
        mainActivity.changeFragment(oddEvenStarLineFragment, true, false, 0, true);
    }

    public void addDigitBasedPannaStartlineFragment(){
        DigitBasedPanaStarLineFragment digitBasedPanaStarLineFragment = new DigitBasedPanaStarLineFragment();
        mainActivity.changeFragment(digitBasedPanaStarLineFragment, true, false, 0, true);
    }

    public void addTwoDigitPannaStartlineFragment(){
        TwoDigitPannaCpStartLineFragment twoDigitPannaCpStartLineFragment = new TwoDigitPannaCpStartLineFragment();
        mainActivity.changeFragment(twoDigitPannaCpStartLineFragment, true, false, 0, true);
    }

    /**
     * Builds a ConfirmationDialog whose text travels in its bundle under the key "message", then
     * attaches a listener that decides what each button does.
     */
    private void logout() {
        Bundle bundle = new Bundle();
        bundle.putString("message", "Are you sure want to logout?");
        ConfirmationDialog confirmationDialog = ConfirmationDialog.getInstance(bundle);
        confirmationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button logs out; any other button just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mainActivity.callLogout();

                }
                // Runs for every button, so the dialog always closes whichever one was pressed.
                dialog.dismiss();
            }
        });
        // Shown through the activity's fragment manager under the tag "Confirm Logout"; the call
        // returns at once, and the answer arrives later through the listener above.
        confirmationDialog.show(mainActivity.getFm(), "Confirm Logout");

    }


}
