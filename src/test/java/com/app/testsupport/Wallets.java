package com.app.testsupport;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.webrequestmodel.BatHistoryRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.Home.HomeFragment;
import com.base.BaseFragment;
import com.preference.PowerPreference;
import com.rest.WebRequestHelper;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The wallet screens' tests share: the dashboard's home as a logged-in user sees it (with the saved
 * settings), a side-menu row clicked, the latest dialog's texts and the stand-in's wallet.
 */
public final class Wallets {
    /** A request's date as the UTR and withdraw lists show it. */
    public static final String DATE = "\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d: [AP]M";

    /**
     * Only static helpers; no instances.
     */
    private Wallets() {
    }

    /** The dashboard on its home screen, once home saved the settings and the profile's wallet. */
    public static DashboardActivity dashboard() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
        // The dashboard reads the saved settings, so they must be present before it is built.
        App.idleUntil("the settings", () -> MyApplication.getInstance().getUserPrefs().getGlobalSettting() != null);
        // Clear both values so the "home" wait below passes only once home saves them again.
        // Values left by an earlier test would satisfy it at once.
        PowerPreference.getDefaultFile().setString("wallet", null);
        PowerPreference.getDefaultFile().setBoolean("isActive", false);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        App.idleUntil("home", () -> dashboard.getLatestFragment() instanceof HomeFragment
                && PowerPreference.getDefaultFile().getBoolean("isActive")
                && !PowerPreference.getDefaultFile().getString("wallet").isEmpty());
        return dashboard;
    }

    /** Clicks the dashboard's menu row (side or footer) and returns the new screen it opened. */
    public static <T extends BaseFragment> T open(DashboardActivity dashboard, int row, Class<T> type) {
        // The new screen must differ from this one. Reopening a screen of the same type still
        // waits for the new instance.
        BaseFragment before = dashboard.getLatestFragment();
        dashboard.findViewById(row).performClick();
        App.idleUntil(type.getSimpleName(), () -> dashboard.getLatestFragment() != before && type.isInstance(dashboard.getLatestFragment()));
        return type.cast(dashboard.getLatestFragment());
    }

    /** The texts of the dialog shown last, or "" when none is showing. */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" both when there was never a dialog and when the last one is dismissed.
        return dialog == null || !dialog.isShowing() ? "" : App.texts(dialog.getWindow().getDecorView());
    }

    /** The user's wallet as the stand-in's profile reports it. */
    public static String wallet(Object userId) {
        BatHistoryRequestModel request = new BatHistoryRequestModel();
        request.user_id = "" + userId;
        return App.send(l -> new WebRequestHelper(RuntimeEnvironment.getApplication()).getProfileDetailUrl(request, l))
                .getResponsePojo(LoginResponseModel.class).getData().getWallet();
    }

    /** The list's rows, laid out on a phone-sized screen. */
    public static List<View> rows(RecyclerView list) {
        // Measure and lay out at a fixed 1080 x 5000 px, because the list has no real window to
        // size it. Only rows that fit in those 5000 px become children and are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Runs the step as if the network failed: the clients built in it (OkHttp takes the JVM's proxy
     * selector when built) reach the host through a closed port, after the first `passing` of their
     * requests to it (sockets, asked for as socket://, stay direct).
     */
    public static void offline(String host, int passing, Runnable step) {
        ProxySelector before = ProxySelector.getDefault();
        AtomicInteger connections = new AtomicInteger();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return !host.equals(uri.getHost()) || uri.getScheme().equals("socket")
                        || connections.getAndIncrement() < passing ? before.select(uri)
                        : Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("standin.address"), 1)));
            }

            // Ignored, so a failed connection only surfaces as the client's own error.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            // Restored even when the step throws, so later tests have the network again.
            ProxySelector.setDefault(before);
        }
    }
}
