/*
 * Holds five strings for amount, number, side and game choices; amount and number stay unparsed
 * strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ExtraFiveSetNumberRequestModel extends AppBaseRequestModel {
    public   String amount;
    public   String number;
    public   String left_right;
    public   String game_name;
    public   String selected_games;
}
