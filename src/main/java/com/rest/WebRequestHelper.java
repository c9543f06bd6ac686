/*
 * Turns each app action into one outgoing call. Each method builds a WebRequest from three things:
 * a request id from WebRequestConstants, a URL returned by a native method in WebServices, and an
 * HTTP verb. It then attaches a request model, a parameter or an extra where the call needs one,
 * and sends the request with the stored Context to the caller's listener. The GET calls carry no
 * body, while all but one of the POST calls set a request model. No method returns a value;
 * results reach the caller only through the supplied WebServiceResponseListener.
 */
package com.rest;

import android.content.Context;

import com.app.model.webrequestmodel.BatHistoryRequestModel;
import com.app.model.webrequestmodel.ChangesPasswordRequestModel;
import com.app.model.webrequestmodel.ExtraFiveSetNumberRequestModel;
import com.app.model.webrequestmodel.ForgotPasswordRequestModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webrequestmodel.TransferAmountRequestModel;
import com.app.model.webrequestmodel.UpdateNotifictionRequestModel;
import com.app.model.webrequestmodel.UpdatePasswordRequestModel;
import com.app.model.webrequestmodel.UpdatePaymentDetailsRequestModel;
import com.app.model.webrequestmodel.UpdateUserNameRequestModel;
import com.app.model.webrequestmodel.UserOtpRequestModel;
import com.app.model.webresponsemodel.CreateAddWithdrawnRequest;
import com.app.model.webresponsemodel.CreateOrderOwnServerRequestModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;

public class WebRequestHelper implements WebRequestConstants {
    private static final String TAG = WebRequestHelper.class.getSimpleName();

    /**
     * Captured once in the constructor and passed to every WebRequest.send call, so it stays
     * referenced for as long as this helper is.
     */
    private Context context;

    public WebRequestHelper(Context ctx) {
        context = ctx;
    }

    /**
     * Returns false for null, empty or whitespace-only input and true otherwise. trim() strips
     * surrounding whitespace before the emptiness test, so "  " gives false while " a" gives true.
     */
    public boolean isValidString(String arg) {
        return !(arg == null || arg.trim().isEmpty());
    }


    /**
     * Besides becoming the request body, the same login model is stored as an extra under DATA, so
     * it stays attached to the request object.
     */
    public void userLogin(LoginRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_USER_LOGIN, WebServices.UserLoginUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.addExtra(DATA, webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Follows the same pattern as login, but the extra key is REGISTER_MODEL instead of DATA.
     */
    public void userRegister(RegisterRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_REGISTER, WebServices.UserRegisterUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.addExtra(REGISTER_MODEL, webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    public void UserVerifyOtp(UserOtpRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_OTPVERIFY, WebServices.userVerifyOtp(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * UserResendOtp and UserForgetResendOtpUrl both send ID_OTPRESEND, each to a different URL, so
     * a listener that branches on the request id sees the same id for either resend.
     */
    public void UserResendOtp(UserOtpRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_OTPRESEND, WebServices.UserResendOtpUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    public void UserForgetResendOtpUrl(UserOtpRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_OTPRESEND, WebServices.UserForgetResendOtpUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    public void forgotPasswordUpdateUrl(UpdatePasswordRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_FORGET_PASSWORD_UPDATE, WebServices.forgotOtp(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    /**
     * Requests the OTP for a forgotten password under ID_FORGET_PASSOWRD_OTP; setting the new
     * password is a separate request with its own id, ID_FORGET_PASSWORD_UPDATE.
     */
    public void forgotPasswordOtpSendUrl(ForgotPasswordRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_FORGET_PASSOWRD_OTP, WebServices.forgotPasswordOtpSendUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    /**
     * Sends the page identifier as a single "slug" parameter instead of a request model. A null or
     * blank slug is passed along as given, since nothing here checks it.
     */
    public void getCmsPage(String slug, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_CMS_PAGE, WebServices.GetCmsUrl(), "POST");
        webRequest.addParam("slug", slug);
        webRequest.send(context, webServiceResponseListener);
    }


    /**
     * GET requests like this one add no model or parameters, so only the id and the URL
     * distinguish them from each other.
     */
    public void getmarketListUrl(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_MARKET_LIST, WebServices.getmarketListUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * BatHistoryRequestModel is the body for four requests: wallet history, bet history, profile
     * details and star line bet history. Only the id and the URL tell these four apart.
     */
    public void getWalletHistoryUrl(BatHistoryRequestModel batHistoryRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_WALLAT_HISTORY, WebServices.getWalletHistoryUrl(), "POST");
        webRequest.setRequestModel(batHistoryRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    public void getBetHistoryUrl(BatHistoryRequestModel batHistoryRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_BET_HISTORY, WebServices.getBetHistoryUrl(), "POST");
        webRequest.setRequestModel(batHistoryRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    public void getProfileDetailUrl(BatHistoryRequestModel batHistoryRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_PROFILE_DETAILS, WebServices.getProfileDetailUrl(), "POST");
        webRequest.setRequestModel(batHistoryRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    public void getBhavListUrl(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_BHAV_LIST, WebServices.getBhavListUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * PlaceBatUrl and PlaceBatHalfSangamUrl share ID_SAVE_BAT and the same model type and differ
     * only in URL, so code keyed on the id handles both responses the same way.
     */
    public void PlaceBatUrl(PlaceBidRequestModel placeBidRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_SAVE_BAT, WebServices.PlaceBatUrl(), "POST");
        webRequest.setRequestModel(placeBidRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    public void PlaceBatHalfSangamUrl(PlaceBidRequestModel placeBidRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_SAVE_BAT, WebServices.PlaceBatHalfSangamUrl(), "POST");
        webRequest.setRequestModel(placeBidRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    public void changePasswordUrl(ChangesPasswordRequestModel changesPasswordRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_CHANGE_PASSWORD, WebServices.changePasswordUrl(), "POST");
        webRequest.setRequestModel(changesPasswordRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    public void GetSettingUrl(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_GET_SETTING, WebServices.GetSettingUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }


    public void getSliderUrl(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_GET_SLIDER, WebServices.getSliderUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    public void howToPlayUrl(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_HOW_TO_PLAY, WebServices.howToPlayUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    //Star Line Url calling function
    public void getStarLineMarket(WebServiceResponseListener webServiceResponseListener) {
        // The star line calls follow the same shape as the main market calls but use their own
        // ids, 18 to 21, and their own URLs.
        WebRequest webRequest = new WebRequest(ID_START_LINE_MARKET_LIST, WebServices.StarLineMarketListUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    public void StarLinePlacebat(PlaceBidRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_START_LINE_PLACE_BET, WebServices.StarLinePlacebatUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    public void StarLineBhavList(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_START_LINE_BHAV, WebServices.StarLineBhavsUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }


    public void StarLineBetHistory(BatHistoryRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_START_LINE_BET_HISTORY, WebServices.StarLineBetHistoryUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    //Extra Five Games calling function
    public void PlaceBetExtraFiveGamesUrl(PlaceBidRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        // Uses ID_EXTERA_FIVE_GAME_PLACE_BAT, the same id that PlaceBetStarLineUrl below also
        // sends.
        WebRequest webRequest = new WebRequest(ID_EXTERA_FIVE_GAME_PLACE_BAT, WebServices.PlaceBetExtraFiveGamesUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    public void getExtraGameSetsUrl(ExtraFiveSetNumberRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_EXTERA_FIVE_SET_NUMBER, WebServices.getExtraGameSetsUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    /**
     * Posts to the star line bet URL under ID_EXTERA_FIVE_GAME_PLACE_BAT, the id
     * PlaceBetExtraFiveGamesUrl also uses, while StarLinePlacebat sends ID_START_LINE_PLACE_BET. A
     * listener switching on the id cannot tell this response from an extra-five bet.
     */
    public void PlaceBetStarLineUrl(PlaceBidRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_EXTERA_FIVE_GAME_PLACE_BAT, WebServices.PlaceBetStarLineUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    /**
     * This call and the two update calls after it each post their own model type under their own
     * id (24, 25 and 26), following the same build, set-model, send order.
     */
    public void UpdateNotifctionServices(UpdateNotifictionRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_UPDATE_NOTIFCTION_SERVCIES, WebServices.UpdateNotiftionServicesUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    public void UpdatePaymentDetails(UpdatePaymentDetailsRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_UPDATE_PAYMENT_DETAILS, WebServices.UpdatePaymentDetailsUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    public void UpdateUserName(UpdateUserNameRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_UPDATE_USER_NAME, WebServices.UpdateUserNameUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    public void getNoticeBoard(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_GET_NOTICE_BOARD, WebServices.getNoticeBoardUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }


    /**
     * No check against MIN_AMOUNT or MAX_AMOUNT happens here, so the transfer model is sent
     * exactly as the caller built it.
     */
    public void transferAmountUrl(TransferAmountRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_TANSFER_AMOUNT, WebServices.transferAmountUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    public void recentResultUrl(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_RESULT_MARKET, WebServices.recentResultUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    //Add Amount in Online Mode
    public void addAmountUrl(CreateOrderOwnServerRequestModel webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        // Both money calls take their model types from the webresponsemodel package, yet send them
        // as request bodies.
        WebRequest webRequest = new WebRequest(ID_ADD_AMOUNT_ONLINE, WebServices.addAmountOnlineUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    //Withdrawn request to Admin
    public void addWithdrawnRequestAdminUrl(CreateAddWithdrawnRequest webRequestModel, WebServiceResponseListener webServiceResponseListener) {
        // Posts the withdrawal model under ID_ADD_WITHDRANN_AMOUNT, which at 31 is the highest id
        // in WebRequestConstants.
        WebRequest webRequest = new WebRequest(ID_ADD_WITHDRANN_AMOUNT, WebServices.addWithdrawnRequestAdminUrl(), "POST");
        webRequest.setRequestModel(webRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }
}
