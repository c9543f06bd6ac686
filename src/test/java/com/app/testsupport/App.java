package com.app.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.model.UserModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webrequestmodel.UserOtpRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.model.webresponsemodel.RegisterResponseModel;
import com.app.ui.MyApplication;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the tests share: waiting on the main looper for the stand-in's answers, a registered user,
 * the next activity the app started, and the texts a screen shows.
 */
public final class App {
    public static final String PASSWORD = "secret123";

    private App() {
    }

    /**
     * Runs the main looper until the condition holds; fails after 30 seconds.
     */
    public static void idleUntil(String what, BooleanSupplier done) {
        // The deadline is wall-clock time. Idling the looper only runs tasks posted so far, and a
        // response posted later from another thread needs another pass, so the loop idles again
        // until the condition holds.
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // This is checked only after the condition, so a condition that first holds on the
            // last pass still returns instead of failing.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the test as a failure rather than being
                // swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Sends a request and runs the main looper until its response arrives; fails unless it arrives
     * on the main thread.
     */
    public static WebRequest send(Consumer<WebServiceResponseListener> sender) {
        // These are one-element arrays because the anonymous listener can only capture effectively
        // final locals, yet it must hand its results back.
        WebRequest[] done = new WebRequest[1];
        boolean[] onMainThread = new boolean[1];
        sender.accept(new WebServiceResponseListener() {
            @Override
            public void onWebRequestCall(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                // The thread is checked inside the callback itself, since afterwards the test
                // thread is the main thread anyway.
                onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
                done[0] = webRequest;
            }
        });
        // Only onWebRequestResponse sets done[0]; the call and pre-response callbacks are ignored.
        idleUntil("a response", () -> done[0] != null);
        assertTrue("response not on the main looper", onMainThread[0]);
        return done[0];
    }

    public static String newMobile() {
        // The result is "9" followed by nine zero-padded digits, always ten digits. For example,
        // nextInt 42 gives "9000000042". Two calls can, rarely, give the same number.
        return String.format("9%09d", new Random().nextInt(1_000_000_000));
    }

    /**
     * Registers the mobile at the stand-in with PASSWORD and verifies the OTP it printed.
     */
    public static String register(String mobile) throws Exception {
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        RegisterRequestModel register = new RegisterRequestModel();
        register.name = "Test User";
        // The username is built from the mobile, so it is unique whenever the mobile is.
        register.username = "user" + mobile;
        register.mobile = mobile;
        register.password = PASSWORD;
        register.DeviceType = "A";
        register.UserType = "U";
        register.DeviceID = "device";
        register.DeviceToken = "token";
        RegisterResponseModel registered = send(listener -> helper.userRegister(register, listener))
                .getResponsePojo(RegisterResponseModel.class);
        // The server's message is the failure text, so a refused registration shows its reason.
        assertTrue(registered.getMessage(), registered.isStatus());
        UserOtpRequestModel otp = new UserOtpRequestModel();
        otp.user_id = registered.getData().getUser_id();
        // The OTP is read from the server's log, so this must come after the registration response
        // that makes the server print it.
        otp.otp = StandinServer.lastOtp(mobile);
        assertNotNull("no OTP for " + mobile + " in " + StandinServer.log(), otp.otp);
        assertTrue(send(listener -> helper.UserVerifyOtp(otp, listener)).getBaseResponsePojo().isStatus());
        return otp.user_id;
    }

    public static LoginRequestModel login(String mobile, String password) {
        LoginRequestModel login = new LoginRequestModel();
        login.mobile = mobile;
        login.password = password;
        login.DeviceType = "A";
        login.UserType = "U";
        login.DeviceID = "device";
        login.DeviceToken = "token";
        return login;
    }

    /**
     * A new user registered at the stand-in and saved as the app's logged-in user, as LoginActivity
     * saves it.
     */
    public static UserModel loggedInUser() throws Exception {
        String mobile = newMobile();
        register(mobile);
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        LoginResponseModel response = send(listener -> helper.userLogin(login(mobile, PASSWORD), listener))
                .getResponsePojo(LoginResponseModel.class);
        assertTrue(response.getMessage(), response.isStatus());
        UserModel user = response.getData();
        // The password is set before saving, so the stored user holds the one the account was
        // registered with.
        user.setPassword(PASSWORD);
        // The user is set in memory first, then written to the prefs, matching the order
        // LoginActivity saves it in.
        MyApplication.getInstance().userLoggedIn(user);
        MyApplication.getInstance().getUserPrefs().saveLoggedInUser(user);
        return user;
    }

    /**
     * The activity the app started last, checked to be of that class and created as Android would.
     */
    public static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call yields a later start.
        // A second call for the same start finds nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the intent so its extras reach onCreate. setup() runs create,
        // start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The texts of the visible text views under the view, one per line.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint. A hint is shown in brackets so an empty field can be told from
            // a filled one. With neither, nothing is added.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Runs the action while the app's HTTPS requests go to a proxy port where nothing listens, so
     * they fail as with no network.
     */
    public static void offline(Runnable action) {
        // Port 1 on the server's address has nothing listening, so connections made through this
        // proxy are refused. These properties are JVM-wide while set.
        System.setProperty("https.proxyHost", System.getProperty("standin.address", "127.0.0.1"));
        System.setProperty("https.proxyPort", "1");
        try {
            action.run();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
