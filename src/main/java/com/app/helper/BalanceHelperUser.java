/*
 * Keeps the signed-in user's wallet balance fresh by re-sending the login request in a loop while
 * started. start() posts getUserBalance to the Handler at once. Each login response that passes
 * the checks in onWebRequestResponse posts it again after PAGE_REFRESH_TIME, so requests run one
 * at a time, about a second apart plus the round trip. The started flag is shared by the Handler
 * task and all three callbacks. stop() clears it and drops the pending post, and any response that
 * arrives later is ignored and schedules nothing.
 */
package com.app.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.app.model.UserModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.ui.MyApplication;
import com.fcm.NotificationPrefs;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceUtil;

public class BalanceHelperUser implements WebServiceResponseListener {

    Handler handler;
    Runnable runnable;
    boolean started;
    Context context;
    final int PAGE_REFRESH_TIME = 1000; // in milliseconds
    /**
     * Optional outside listener. The wallet is updated only when one is set, and it receives each
     * accepted response before the wallet is parsed.
     */
    WebServiceResponseListener webServiceResponseListener;

    public BalanceHelperUser(Context context) {
        this.context = context;
        // The no-argument constructor binds the Handler to the Looper of the thread that builds
        // this object, so that thread must have one, and every run of the task happens on it.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                getUserBalance();
            }
        };
    }

    /**
     * Any early return here sends nothing, so no response comes back and the loop ends until
     * start() is called again.
     */
    private void getUserBalance() {
        if (MyApplication.getInstance() == null) {
            return;
        }
        if (!started) {
            return;
        }
        UserModel userModel = MyApplication.getInstance().getUserModel();

        if (userModel == null) {
            return;
        }
        WebRequestHelper webRequestHelper = MyApplication.getInstance().getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        LoginRequestModel requestModel = new LoginRequestModel();
        if (userModel == null) {
            return;
        }
        // The stored mobile number and password are sent again as a login, and the login response
        // carries the current wallet.
        requestModel.mobile = userModel.getMobile();
        requestModel.password = userModel.getPassword();
        requestModel.DeviceID = DeviceUtil.getUniqueDeviceId();// device unique id
        requestModel.DeviceToken = NotificationPrefs.getInstance(context).getNotificationToken();
        requestModel.DeviceType = WebRequestConstants.DEVICE_TYPE;
        requestModel.UserType = "U";
        DeviceUtil.getUniqueDeviceId();
        webRequestHelper.userLogin(requestModel, this);
    }
    public void start() {
        started = true;
        if (handler != null) {
            // Removing any queued run first means calling start() twice does not launch two
            // parallel polling loops.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    public void stop() {
        started = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void setWebServiceResponseListener(WebServiceResponseListener webServiceResponseListener) {
        this.webServiceResponseListener = webServiceResponseListener;
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
        if (!started) {
            return;
        }
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().onWebRequestCall(webRequest);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (!started) {
            return;
        }
        if (MyApplication.getInstance() == null) {
            return;
        }
        MyApplication.getInstance().onWebRequestResponse(webRequest);
        // A response with an invalid code returns before the reschedule below, which ends polling
        // until start() runs again. The same holds when the user model has been cleared.
        if (!MyApplication.getInstance().isValidResponseCode(webRequest)) {
            return;
        }
        if (MyApplication.getInstance().getUserModel() == null) {
            return;
        }

        if (webServiceResponseListener != null) {
            webServiceResponseListener.onWebRequestResponse(webRequest);
            LoginResponseModel responseModel = webRequest.getResponsePojo(LoginResponseModel.class);
            if (responseModel == null) {
                return;
            }
            if (responseModel.isStatus() && responseModel.getData() != null) {
                String balance = responseModel.getData().getWallet();
                Log.e("bal",balance+"--");
                // The new balance goes into the shared user model, which is then handed to
                // userLoggedIn and persisted through the user prefs so both copies agree.
                MyApplication.getInstance().getUserModel().setWallet(balance);
                UserModel userModel = MyApplication.getInstance().getUserModel();
                MyApplication.getInstance().userLoggedIn(userModel);
                MyApplication.getInstance().getUserPrefs().updateLoggedInUser(userModel);
            }
        }

        // reschedule the refresh after a balance request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_USER_LOGIN) {
            // Only login responses reschedule, so responses with other request ids routed here add
            // no extra runs. Removing first keeps a single pending post.
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, PAGE_REFRESH_TIME);
            }
        }
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        if (!started) {
            return;
        }
        if (MyApplication.getInstance() == null) {
            return;
        }
        MyApplication.getInstance().onWebRequestPreResponse(webRequest);
        if (!MyApplication.getInstance().isValidResponseCode(webRequest)) {
            return;
        }
        if (MyApplication.getInstance().getUserModel() == null) {
            return;
        }
    }
}
