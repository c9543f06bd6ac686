/*
 * Shows the signed-in user's profile details read-only and refreshes them from the server. On
 * setup the labels are first filled from the cached user model, then a profile-details request is
 * sent for the user id. A successful response replaces the cached user model app-wide and in the
 * saved preferences, and the labels are filled again from it. Two buttons open the change-password
 * and edit-profile screens through the dashboard's side menu helper.
 */
package com.app.ui.main.sidemenu.myaccount.profile;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserAccountDetails;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.BatHistoryRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class ProfileFargment extends AppBaseFragment {
    TextView tv_name, tv_mobile_number,
            tv_bank_name,
            tv_account_holder_name,
            tv_account_number, tv_ifsc_code,
    tv_google_pay_number,tv_phonepay_number,
            tv_paytm_number,
            tv_whatapp_number, tv_username,tvUpiId,tvUpiNo;
    TextView tv_change_password, tv_edit_profile;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_name = getView().findViewById(R.id.tv_name);

        tv_mobile_number = getView().findViewById(R.id.tv_mobile_number);
        tv_username = getView().findViewById(R.id.tv_username);

        tv_bank_name = getView().findViewById(R.id.tv_bank_name);
        tvUpiId = getView().findViewById(R.id.tvUpiId);
        tvUpiNo = getView().findViewById(R.id.tvUpiNo);
        tv_account_holder_name = getView().findViewById(R.id.tv_account_holder_name);
        tv_account_number = getView().findViewById(R.id.tv_account_number);
        tv_whatapp_number = getView().findViewById(R.id.tv_whatapp_number);
        tv_ifsc_code = getView().findViewById(R.id.tv_ifsc_code);
        tv_google_pay_number = getView().findViewById(R.id.tv_google_pay_number);
        tv_phonepay_number = getView().findViewById(R.id.tv_phonepay_number);
        tv_paytm_number = getView().findViewById(R.id.tv_paytm_number);
        tv_change_password = getView().findViewById(R.id.tv_change_password);
        tv_edit_profile = getView().findViewById(R.id.tv_edit_profile);
        tv_change_password.setOnClickListener(this);
        tv_edit_profile.setOnClickListener(this);
        setdata();
        getProfileDetailUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_password:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addChangePasswordFragment();
                return;
            case R.id.tv_edit_profile:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addEditProfileFragment();
                return;
        }
    }

    /**
     * A missing user model leaves every label as inflated, and missing account details leave only
     * name, mobile and username filled. Empty or null UPI values are written as "" so the labels
     * never show stale text.
     */
    private void setdata() {
        if (getUserModel() == null) {
            return;
        }
        tv_name.setText(getUserModel().getName());
        tv_mobile_number.setText(getUserModel().getMobile());
        tv_username.setText(getUserModel().getUsername());

        if (getUserModel().getUser_detail() == null) {
            return;
        }
        UserAccountDetails user_detail = getUserModel().getUser_detail();
        Log.e("user_detail",""+user_detail.getUpi_id());
        tv_bank_name.setText(user_detail.getBank_name());
        tv_account_holder_name.setText(user_detail.getAccount_holder_name());
        tv_account_number.setText(user_detail.getAccount_no());
        tv_ifsc_code.setText(user_detail.getIfsc());
        tv_google_pay_number.setText(user_detail.getGoogle_pay());
        tv_phonepay_number.setText(user_detail.getPhone_pay());
        tv_paytm_number.setText(user_detail.getPaytm_no());
        tv_whatapp_number.setText(user_detail.getWhatsapp_no());
        if(!TextUtils.isEmpty(user_detail.getUpi_id())){
            tvUpiId.setText(user_detail.getUpi_id());
        }else{
            tvUpiId.setText("");
        }
        if(!TextUtils.isEmpty(user_detail.getUpi_no())){
            tvUpiNo.setText(user_detail.getUpi_no());
        }else{
            tvUpiNo.setText("");
        }
    }


    /**
     * The user id goes out as a string inside a BatHistoryRequestModel. The progress bar shown
     * here is dismissed in onWebRequestResponse on any response.
     */
    private void getProfileDetailUrl() {
        if (getWebRequestHelper() == null) {
            return;
        }
        displayProgressBar(false);
        BatHistoryRequestModel requestModel = new BatHistoryRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        getWebRequestHelper().getProfileDetailUrl(requestModel, this);
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_PROFILE_DETAILS:
                handelprofiledetailsresponse(webRequest);
                break;
        }
    }

    /**
     * A response that cannot be parsed is ignored. A failed status, or a success without data,
     * shows the server message as a custom toast if isValidString accepts it.
     */
    private void handelprofiledetailsresponse(WebRequest webRequest) {
        LoginResponseModel responsePojo = webRequest.getResponsePojo(LoginResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isStatus() && responsePojo.getData() != null) {
            UserModel currentUser = MyApplication.getInstance().getUserModel();
            UserModel userModel = responsePojo.getData();
            // The password is copied from the current model onto the fetched one before anything
            // is stored, so the stored password survives the replacement. This step reads the
            // current model, so it needs one to exist.
            userModel.setPassword(currentUser.getPassword());
            MyApplication.getInstance().setUserModel(userModel);
            MyApplication.getInstance().userLoggedIn(userModel);
            MyApplication.getInstance().getUserPrefs().updateLoggedInUser(userModel);
            // Refilled after storing, so the labels show the same model that was saved.
            setdata();

        }else{
            String message = responsePojo.getMessage();
            if (isValidString(message)) {
                showCustomToast(message);
            }

        }

    }

}
