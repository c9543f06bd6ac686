/*
 * Shows one market's game menu: each LinearLayout tile is found and wired in initializeComponent,
 * and onClick routes its id to a screen added through DashboardActivity's side menu helper. Some
 * tiles check only isOpenBet and add their screen at once. Others go through openGameIfBetting,
 * which also accepts isCloseBet and then shows a MarketDialog whose button callback dismisses it
 * and adds the screen. The bet flags are re-read from the MyApplication singleton's MarketModel on
 * each click, and every onResume posts the user id to check whether the session is still valid.
 */
package com.app.ui.main.sidemenu.market;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MarketModel;
import com.app.model.ModelForgot;
import com.app.retrofit.RetrofitAPI;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.MarketDialog;
import com.app.ui.main.dashboard.DashboardActivity;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MarketFragment extends AppBaseFragment {

    /**
     * Tile views, assigned only in initializeComponent; they stay null until it has run, so no
     * click can arrive before then.
     */
    LinearLayout ll_single_digit, ll_jodi,
            ll_single_patti, ll_double_patti, ll_triple_patti, ll_half_sangam, ll_full_sangam,
            ll_red_bracket, ll_digit_based_jodi, ll_sp_motor, ll_dp_moter, ll_sp_dp_tp_moter
            , ll_two_digit_pana, ll_jodi_family, ll_panna_family, ll_odd_even, ll_digit_based_pana
            ;
    /**
     * Snapshot of the application's market, taken once in initializeComponent and used only for
     * the toolbar title; click handling reads the singleton again instead.
     */
    MarketModel marketModel;
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_market;
    }

    @Override
    public void initializeComponent() {
        // The base setup runs first, and every lookup below uses getView(), so this must be called
        // after the fragment's view exists or the first lookup throws.
        super.initializeComponent();
        ll_single_digit = getView().findViewById(R.id.ll_single_digit);
        ll_jodi = getView().findViewById(R.id.ll_jodi);
        ll_single_patti = getView().findViewById(R.id.ll_single_patti);
        ll_double_patti = getView().findViewById(R.id.ll_double_patti);
        ll_triple_patti = getView().findViewById(R.id.ll_triple_patti);
        ll_half_sangam = getView().findViewById(R.id.ll_half_sangam);
        ll_full_sangam = getView().findViewById(R.id.ll_full_sangam);

        ll_red_bracket = getView().findViewById(R.id.ll_red_bracket);
        ll_digit_based_jodi = getView().findViewById(R.id.ll_digit_based_jodi);
        ll_sp_motor = getView().findViewById(R.id.ll_sp_motor);
        ll_dp_moter = getView().findViewById(R.id.ll_dp_moter);
        ll_sp_dp_tp_moter = getView().findViewById(R.id.ll_sp_dp_tp_moter);
        ll_two_digit_pana = getView().findViewById(R.id.ll_two_digit_pana);
        ll_jodi_family = getView().findViewById(R.id.ll_jodi_family);
        ll_panna_family = getView().findViewById(R.id.ll_panna_family);
        ll_odd_even = getView().findViewById(R.id.ll_odd_even);
        ll_digit_based_pana = getView().findViewById(R.id.ll_digit_based_pana);
        // Each tile gets this fragment as its listener, so all taps come to the single onClick
        // below and are told apart only by view id.
        ll_single_digit.setOnClickListener(this);
        ll_jodi.setOnClickListener(this);
        ll_single_patti.setOnClickListener(this);
        ll_double_patti.setOnClickListener(this);
        ll_triple_patti.setOnClickListener(this);
        ll_half_sangam.setOnClickListener(this);
        ll_full_sangam.setOnClickListener(this);
        ll_red_bracket.setOnClickListener(this);
        ll_digit_based_jodi.setOnClickListener(this);

        ll_sp_motor.setOnClickListener(this);
        ll_dp_moter.setOnClickListener(this);
        ll_sp_dp_tp_moter.setOnClickListener(this);
        ll_two_digit_pana.setOnClickListener(this);
        ll_jodi_family.setOnClickListener(this);
        ll_panna_family.setOnClickListener(this);
        ll_odd_even.setOnClickListener(this);
        ll_digit_based_pana.setOnClickListener(this);

        // The market must already be stored in MyApplication before this screen opens; its name
        // becomes the title of the hosting DashboardActivity's toolbar.
        marketModel = MyApplication.getInstance().getMarketModel();
        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(marketModel.getMarket_name());

    }

    @Override
    public void onClick(View v) {
        // An id with no case falls through the switch and the tap is ignored.
        switch (v.getId()) {
            // Cases that call openGameIfBetting go through the open/close check and then the
            // MarketDialog before any screen is added.
            case R.id.ll_single_digit:
                openGameIfBetting(v);
                break;
            case R.id.ll_jodi:
                // Direct cases need only the open flag and show no dialog; with isOpenBet false
                // and isCloseBet true, jodi shows "Market closed." while single digit still
                // reaches the dialog.
                if (MyApplication.getInstance().getMarketModel().isOpenBet()) {
                    ((DashboardActivity) getActivity()).getSideMenuHelper().addJodiDigitFragment();
                } else {
                    ErrorDialog("Market closed.");
                }
                break;
            case R.id.ll_single_patti:
                openGameIfBetting(v);
                break;
            case R.id.ll_double_patti:
                openGameIfBetting(v);
                break;
            case R.id.ll_triple_patti:
                openGameIfBetting(v);
                break;
            case R.id.ll_half_sangam:
                // Same open-only rule as jodi; half sangam opens its screen directly without the
                // MarketDialog step.
                if (MyApplication.getInstance().getMarketModel().isOpenBet()) {
                    ((DashboardActivity) getActivity()).getSideMenuHelper().addHalfSangamFragment();
                } else {
                    ErrorDialog("Market closed.");
                }
                break;

            case R.id.ll_full_sangam:
                if (MyApplication.getInstance().getMarketModel().isOpenBet()) {
                    ((DashboardActivity) getActivity()).getSideMenuHelper().addFullSangamFragment();
                } else {
                    ErrorDialog("Market closed.");
                }
                break;
            case R.id.ll_red_bracket:
                if (MyApplication.getInstance().getMarketModel().isOpenBet()) {
                    ((DashboardActivity) getActivity()).getSideMenuHelper().addRedBracketFragment();
                } else {
                    ErrorDialog("Market closed.");
                }
                break;
            case R.id.ll_digit_based_jodi:
                // Digit-based jodi also skips the dialog and depends only on the open flag.
                if (MyApplication.getInstance().getMarketModel().isOpenBet()) {
                    ((DashboardActivity) getActivity()).getSideMenuHelper().addDigitBasedJodiFragment();
                } else {
                    ErrorDialog("Market closed.");
                }
                break;
            case R.id.ll_sp_motor:
                openGameIfBetting(v);
                break;

            case R.id.ll_dp_moter:
                openGameIfBetting(v);
                break;
            case R.id.ll_sp_dp_tp_moter:
                openGameIfBetting(v);
                break;
            case R.id.ll_two_digit_pana:
                openGameIfBetting(v);
                break;

            case R.id.ll_jodi_family:
                // Jodi family follows the open-only rule, unlike panna family below, which goes
                // through the dialog.
                if (MyApplication.getInstance().getMarketModel().isOpenBet()) {
                    ((DashboardActivity) getActivity()).getSideMenuHelper().addFamilyJodiFragment();
                } else {
                    ErrorDialog("Market closed.");
                }
                break;
            case R.id.ll_panna_family:
                openGameIfBetting(v);
                break;
            case R.id.ll_odd_even:
                openGameIfBetting(v);
                break;
            case R.id.ll_digit_based_pana:
                openGameIfBetting(v);
                break;

        }
    }

    /**
     * Decides from the current bet flags whether the tapped tile may go on to the MarketDialog,
     * otherwise showing the closed-market error.
     */
    private void openGameIfBetting(View ll_view) {
        // Read fresh on every call so a flag changed after initializeComponent is honoured; this
        // local shadows the field.
        MarketModel marketModel = MyApplication.getInstance().getMarketModel();

        // A view with the ll_jodi id is held to the stricter open-only rule and, when allowed,
        // gets the jodi variant of the dialog.
        if (ll_view.getId()==R.id.ll_jodi){
            if (marketModel.isOpenBet())
                ShowDialog(ll_view);
            else
                ErrorDialog("Market closed.");
        }else {

            // Either session being open is enough: open false and close true passes, and only both
            // false gives "Market closed."
            if ((marketModel.isOpenBet()) || (marketModel.isCloseBet())) {
                ShowDialog(ll_view);
            } else {
                ErrorDialog("Market closed.");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a game screen, so an expired session is
        // noticed each time the menu comes back into view.
        getSessionExpire();
    }

    private void getSessionExpire() {
        Log.e("user_id", "" + getUserModel().getId());

        // A new Retrofit client is built on each check with a Gson converter so the reply parses
        // into ModelForgot.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        // The id is turned into a string by concatenation, so the JSON carries it quoted, for
        // example {"user_id":"42"} for id 42.
        jsonParams.put("user_id", "" + getUserModel().getId());

        // The map is serialised with org.json and sent as a raw UTF-8 JSON body rather than form
        // fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());

        Call<ModelForgot> call = retrofitAPI.checkUserAccess(body);

        // The call is asynchronous; on Android, Retrofit delivers these callbacks on the main
        // thread, so the logout below may touch the activity directly.
        call.enqueue(new Callback<ModelForgot>() {
            @Override
            public void onResponse(Call<ModelForgot> call, Response<ModelForgot> response) {
                // Replies outside the 2xx range are ignored, leaving the user logged in until a
                // later check says otherwise.
                if (response.isSuccessful()) {
                    Log.e("stuss", "" + response.body().status);
                    // status 10: session is no longer valid, log the user out
                    if (response.body().status == 10) {
                        // getActivity() is cast to DashboardActivity. This fragment is therefore
                        // assumed to be hosted only by that activity; a reply that comes after
                        // the screen was left is dropped, and the next resume checks again.
                        if (getActivity() != null) {
                            ((DashboardActivity) getActivity()).callLogout();
                        }
                    }
                    Log.e("status", "" + response);
                }
            }

            @Override
            public void onFailure(Call<ModelForgot> call, Throwable t) {
                // A network or parsing failure is only logged; the session stays as it is until
                // the next onResume tries again.
                Log.e("otpResponse", "" + t.getMessage());
            }
        });
    }

    /**
     * Builds and shows the MarketDialog for a tile that passed openGameIfBetting, and on its
     * button adds the screen matching the tile that was tapped.
     */
    private void ShowDialog(View v) {
        Bundle bundle = new Bundle();
        // An empty Bundle is passed, so the dialog gets no arguments from here; only the jodi flag
        // below changes its behaviour.
        final MarketDialog dialog = MarketDialog.getInstance(bundle);
        if (v.getId()==R.id.ll_jodi)
            dialog.setJodi(true);
        dialog.setOnClickListener(new MarketDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v1) {
                // The dialog is dismissed before the next screen is added so it does not stay on
                // top of that screen.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Switches on the tile view v captured from ShowDialog, not on v1, the dialog's
                // own button, so the choice of screen is fixed when the dialog is created.
                switch (v.getId()) {
                    case R.id.ll_single_digit:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addSingleDigitFargment();
                        break;
                    case R.id.ll_single_patti:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addSinglePannaFragment();
                        break;
                    case R.id.ll_double_patti:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addDoublePannaFargment();
                        break;
                    case R.id.ll_triple_patti:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addTriplePannaFragment();
                        break;
                    case R.id.ll_half_sangam:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addHalfSangamFragment();
                        break;
                    case R.id.ll_red_bracket:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addRedBracketFragment();
                        break;
                    case R.id.ll_digit_based_jodi:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addDigitBasedJodiFragment();
                        break;
                    case R.id.ll_sp_motor:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addSpMoterFragment();
                        break;
                    case R.id.ll_dp_moter:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addDpMoterFragment();
                        break;
                    case R.id.ll_sp_dp_tp_moter:

                        ((DashboardActivity) getActivity()).getSideMenuHelper().addSpDpTpMoterFragment();
                        break;
                    case R.id.ll_two_digit_pana:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addTwoDigitPannaCpFragment();
                        break;
                    case R.id.ll_jodi_family:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addFamilyJodiFragment();
                        break;
                    case R.id.ll_panna_family:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addFamilyPannaFragment();
                        break;
                    case R.id.ll_odd_even:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addOddEvenFragment();
                        break;
                    case R.id.ll_digit_based_pana:
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addDigitBasedPannaFragment();
                        break;

                }

            }
        });
        // Shown through this fragment's FragmentManager under the tag "MarketDialog"; a second
        // quick tap can show a second instance, because nothing checks for an existing tag.
        dialog.show(getFragmentManager(), "MarketDialog");
    }

}
