/*
 * Calls WebRequestHelper.userLogin against StandinServer for a freshly registered mobile number,
 * through App.send, which returns the finished WebRequest. The test checks the request id, HTTP
 * 200, a true status, the returned mobile and id, and that the wallet parses as a whole number. It
 * then sends a wrong password and expects a false status with a message that is not blank.
 */
package com.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.model.UserModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.obvavo.retrofitwrapper.WebRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's WebRequestHelper against the stand-in backend over HTTPS: a registered user logs in,
 * with the reply on the main looper; a wrong password is refused with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRequestHelperTest {

    /**
     * Starts the server once, before the test runs.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Test
    public void registeredUserLogsInAndWrongPasswordIsRefused() throws Exception {
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        String mobile = App.newMobile();
        String userId = App.register(mobile);

        WebRequest loggedIn = App.send(listener -> helper.userLogin(App.login(mobile, App.PASSWORD), listener));
        // The id shows which request this reply belongs to, here the login.
        assertEquals(WebRequestConstants.ID_USER_LOGIN, loggedIn.getWebRequestId());
        assertEquals(200, loggedIn.getResponseCode());
        LoginResponseModel response = loggedIn.getResponsePojo(LoginResponseModel.class);
        assertTrue(response.getMessage(), response.isStatus());
        UserModel user = response.getData();
        assertEquals(mobile, user.getMobile());
        // register returns the id as a String, so the numeric id is converted before comparing.
        assertEquals(userId, String.valueOf(user.getId()));
        // A wallet value that is not a whole number throws NumberFormatException and fails the
        // test.
        Integer.parseInt(user.getWallet());

        LoginResponseModel refused = App.send(listener -> helper.userLogin(App.login(mobile, "wrong-password"), listener))
                .getResponsePojo(LoginResponseModel.class);
        assertFalse(refused.isStatus());
        // The message is trimmed first, so a reply of only spaces also fails.
        assertFalse(refused.getMessage().trim().isEmpty());
    }
}
