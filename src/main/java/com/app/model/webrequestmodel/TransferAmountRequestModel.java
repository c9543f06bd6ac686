/*
 * Carries the sending user id, the target mobile number and the amount, all as strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class TransferAmountRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String transfer_mobile_no;
    public String transfer_amount;
}
