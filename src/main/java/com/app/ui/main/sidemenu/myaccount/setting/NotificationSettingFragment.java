/*
 * Sends the user's notification preference to the server whenever the toggle changes, and reports
 * the result. The toggle listener turns the checked state into a status string,
 * callUpdateNotifctionServices puts it and the user id in a request and shows a progress bar, and
 * onWebRequestResponse hides the bar and passes this request's reply to handelresponse, which
 * shows a toast or an error dialog.
 */
package com.app.ui.main.sidemenu.myaccount.setting;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webrequestmodel.UpdateNotifictionRequestModel;
import com.app.model.webresponsemodel.AppBaseResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class NotificationSettingFragment extends AppBaseFragment {
    ToggleButton check_toggle;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_notifiction_setting;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        check_toggle = getView().findViewById(R.id.check_toggle);
        // Fires only on a change of checked state, so nothing is sent for the state the toggle
        // starts in. Checked sends "1" and unchecked sends "0".
        check_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    callUpdateNotifctionServices("1");

                } else {
                    callUpdateNotifctionServices("0");
                }
            }
        });
    }

    private void callUpdateNotifctionServices(String notificationStatus) {

        // Without a web request helper the change is dropped, with no progress bar and no message.
        if (getWebRequestHelper() != null) {

            displayProgressBar(false);
            UpdateNotifictionRequestModel requestModel = new UpdateNotifictionRequestModel();
            requestModel.notification_status = notificationStatus;
            // Appending an empty string turns the numeric id into text, so id 42 is sent as "42".
            requestModel.user_id = getUserModel().getId() + "";

            getWebRequestHelper().UpdateNotifctionServices(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The bar is dismissed for every reply, including request ids this fragment does not
        // handle.
        dismissProgressBar();

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_UPDATE_NOTIFCTION_SERVCIES:
                handelresponse(webRequest);
                break;
        }
    }

    private void handelresponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (responseModel.isStatus()) {
            showCustomToast(responseModel.getMessage());
        } else {
            String message = responseModel.getMessage();

            // A failed reply with no valid message shows nothing at all.
            if (isValidString(message)) {
                ErrorDialog(message);
            }
        }
    }
}
