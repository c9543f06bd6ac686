package com.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.model.UserModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webrequestmodel.UserOtpRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.model.webresponsemodel.RegisterResponseModel;
import com.app.testsupport.StandinServer;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;
import java.util.function.Consumer;

/**
 * The app's WebRequestHelper against the stand-in backend over HTTPS: register, verify the OTP the
 * server printed, then log in; responses come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRequestHelperTest {
    private static final String PASSWORD = "secret123";

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Test
    public void registeredUserLogsInAndWrongPasswordIsRefused() throws Exception {
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        String mobile = String.format("9%09d", new Random().nextInt(1_000_000_000));

        RegisterRequestModel register = new RegisterRequestModel();
        register.name = "Test User";
        register.username = "user" + mobile;
        register.mobile = mobile;
        register.password = PASSWORD;
        register.DeviceType = "A";
        register.UserType = "U";
        register.DeviceID = "device";
        register.DeviceToken = "token";
        WebRequest registered = send(listener -> helper.userRegister(register, listener));
        RegisterResponseModel registerResponse = registered.getResponsePojo(RegisterResponseModel.class);
        assertTrue(registerResponse.getMessage(), registerResponse.isStatus());

        UserOtpRequestModel otp = new UserOtpRequestModel();
        otp.user_id = registerResponse.getData().getUser_id();
        otp.otp = StandinServer.lastOtp(mobile);
        assertNotNull("no OTP for " + mobile + " in " + StandinServer.log(), otp.otp);
        assertTrue(send(listener -> helper.UserVerifyOtp(otp, listener)).getBaseResponsePojo().isStatus());

        LoginRequestModel login = login(mobile, PASSWORD);
        WebRequest loggedIn = send(listener -> helper.userLogin(login, listener));
        assertEquals(WebRequestConstants.ID_USER_LOGIN, loggedIn.getWebRequestId());
        assertEquals(200, loggedIn.getResponseCode());
        LoginResponseModel response = loggedIn.getResponsePojo(LoginResponseModel.class);
        assertTrue(response.getMessage(), response.isStatus());
        UserModel user = response.getData();
        assertEquals(mobile, user.getMobile());
        assertEquals(otp.user_id, String.valueOf(user.getId()));
        Integer.parseInt(user.getWallet());

        LoginRequestModel wrong = login(mobile, "wrong-password");
        LoginResponseModel refused = send(listener -> helper.userLogin(wrong, listener))
                .getResponsePojo(LoginResponseModel.class);
        assertFalse(refused.isStatus());
        assertFalse(refused.getMessage().trim().isEmpty());
    }

    private static LoginRequestModel login(String mobile, String password) {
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
     * Sends a request and runs the main looper until its response arrives; fails unless it arrives
     * on the main thread.
     */
    private static WebRequest send(Consumer<WebServiceResponseListener> sender) throws InterruptedException {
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
                onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
                done[0] = webRequest;
            }
        });
        long deadline = System.currentTimeMillis() + 30_000;
        while (done[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no response within 30 s", done[0]);
        assertTrue("response not on the main looper", onMainThread[0]);
        return done[0];
    }
}
