package com.app.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;

/**
 * Launcher screen. It opens the dashboard when a logged-in user is stored, otherwise the login
 * screen, passing on any extras it was started with (e.g. "unAuth"), and then finishes.
 */
public class SplashActivity extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // A stored user skips the login screen; the choice is made again on every launch, so
        // logging out only has to clear the stored user.
        Class<?> next = getUserModel() != null ? DashboardActivity.class : LoginActivity.class;
        Intent intent = new Intent(this, next);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        // NEW_TASK with CLEAR_TASK starts the next screen in a fresh task, so Back from it cannot
        // return to the splash or to screens left from before.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
