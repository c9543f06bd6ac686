/*
 * Carries bank, UPI and several payment contact numbers with a name, user id and otp, all as
 * strings, so account_no keeps any leading zeros.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdatePaymentDetailsRequestModel extends AppBaseRequestModel {
   public String upi_id;
   public String bank_name;
   public String account_no;
   public String ifsc;
   public String account_holder_name;
   public String upi_no;
   public String google_pay;
   public String paytm_no;
   public String phone_pay;
   public String whatsapp_no;
   public String name;
   public String user_id;
   public String otp;
}
