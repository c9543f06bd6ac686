/*
 * Holds the shared keys, fixed values, game and bet type strings, page slugs, amount limits and
 * integer request ids used when building web requests. WebRequestHelper implements this interface,
 * so its methods use these names without qualification. Every member is a compile-time constant,
 * so nothing here holds state.
 */
package com.rest;

public interface WebRequestConstants {


    int REQUEST_CODE_CHECK_SETTINGS = 1000;

    /**
     * Generic key names; WebRequestHelper uses DATA as the extra key under which the login model
     * is stored on its request.
     */
    String DATA = "DATA";
    String DATA1 = "DATA1";
    String DATA2 = "DATA2";
    String DATA3 = "DATA3";

    String DEVICE_TYPE = "A";
    String SMS_SENDER = "APP";
    String MOBILE_CODE = "+91";

    String VERIFICATION = "newreg";
    String FORGOT_PASSWORD = "forget";
    String REGISTER_MODEL = "RegisterModel";


    String SOCIAL_MODEL = "SocialModel";

    String OTP = "Otp";
    String MESSAGE = "message";
    String MESSAGE_SEC = "message_sec";
    String MOBILENO = "mobileno";
    String PASSWORD = "password";
    String USERID = "userid";

    //Game types
    String GAME_RED_BRACKET = "red_bracket";
    /**
     * The string values, not the constant names, are what gets used, and they do not always match:
     * GAME_FAMILY_PANA is "family_panna" and GAME_Two_Digit_Panna is "cp".
     */
    String GAME_DP_MOTER = "dp_moter";
    String GAME_SP_MOTER = "sp_moter";
    String GAME_SP_DP_TP = "sp_dp_tp";
    String GAME_FAMILY_JODI = "family_jodi";
    String GAME_FAMILY_PANA = "family_panna";
    String GAME_DIGIT_BASED_JODI = "dbj";
    String GAME_DIGIT_BASED_PANNA = "dbp";
    String GAME_Two_Digit_Panna = "cp";

    //CMS
    String CMS_PAGE_PRIVAEY = "privacy-policy";

    String CMS_PAGE_ABOUT_US = "about-us";

    String CMS_PAGE_TERMS = "terms-of-use";

    String CMS_PAGE_FAQ = "faq";

    //Bet type
    String GAME_TYPE_JODI = "jodi";

    //Bet type
    String GAME_HALF_SANGAM = "half-sangam";

    //Bet type
    String GAME_FULL_SANGAM = "full-sangam";

    String GAME_TYPE_SINGLE = "single";

    String GAME_TYPE_SINGLE_PATTI = "single-patti";

    String GAME_TYPE_DOUBLE_PATTI = "double-patti";

    String GAME_TYPE_TRIPLE_PATTI = "triple-patti";


    int MIN_AMOUNT = 200;
    int MAX_AMOUNT = 10000;


    /**
     * Request ids run from 1 to 31 with no gaps and no repeats. Each is passed as the first
     * argument of a WebRequest, so a new request type needs a number not already taken here.
     * WebRequestHelper still reuses some of these ids across different endpoints.
     */
    int ID_REGISTER = 1;
    int ID_USER_LOGIN = 2;

    int ID_OTPVERIFY = 3;
    int ID_OTPRESEND = 4;
    int ID_FORGET_PASSOWRD_OTP = 5;
    int ID_FORGET_PASSWORD_UPDATE = 6;


    int ID_CMS_PAGE = 7;
    int ID_MARKET_LIST = 8;
    int ID_WALLAT_HISTORY = 9;
    int ID_BET_HISTORY = 10;
    int ID_PROFILE_DETAILS = 11;
    int ID_SAVE_BAT = 12;
    int ID_BHAV_LIST = 13;
    int ID_CHANGE_PASSWORD = 14;
    int ID_GET_SETTING = 15;
    int ID_GET_SLIDER = 16;
    int ID_HOW_TO_PLAY = 17;

    //Star Line
    int ID_START_LINE_MARKET_LIST = 18;
    int ID_START_LINE_PLACE_BET = 19;
    int ID_START_LINE_BET_HISTORY = 20;
    int ID_START_LINE_BHAV = 21;

    //Extra Five Game
    int ID_EXTERA_FIVE_GAME_PLACE_BAT = 22;
    int ID_EXTERA_FIVE_SET_NUMBER = 23;

    //Update Notifction Services
    int ID_UPDATE_NOTIFCTION_SERVCIES = 24;

    //Payment details
    int ID_UPDATE_PAYMENT_DETAILS = 25;

    //Update User Name.
    int ID_UPDATE_USER_NAME = 26;

    //notice board
    int ID_GET_NOTICE_BOARD = 27;

    //transfer amount
    int ID_TANSFER_AMOUNT = 28;

    //result market.
    int ID_RESULT_MARKET = 29;

    int ID_ADD_AMOUNT_ONLINE = 30;
    int ID_ADD_WITHDRANN_AMOUNT = 31;

    String POS_BTN = "pos_btn";
    String NEG_BTN = "neg_btn";
    String NOT_BACK_BTN = "notification_back";

}
