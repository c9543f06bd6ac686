/*
 * Carries a user's payout details as a bean: bank account fields plus several wallet and contact
 * numbers. The four bank fields and three of the wallet numbers are read through the inherited
 * getValidString. upi_no, upi_id and whatsapp_no come back exactly as stored and may be null.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class UserAccountDetails extends AppBaseModel {

    private String account_no;
    private String bank_name;
    private String ifsc;
    private String account_holder_name;
    /**
     * Stored as a String, so leading zeros in the number survive exactly as set.
     */
    private String paytm_no;
    private String google_pay;
    private String phone_pay;
    private String upi_no;
    private String upi_id;

    public String getUpi_no() {
        return upi_no;
    }

    public void setUpi_no(String upi_no) {
        this.upi_no = upi_no;
    }

    public String getUpi_id() {
        return upi_id;
    }

    public void setUpi_id(String upi_id) {
        this.upi_id = upi_id;
    }

    public String getWhatsapp_no() {
        return whatsapp_no;
    }

    public void setWhatsapp_no(String whatsapp_no) {
        this.whatsapp_no = whatsapp_no;
    }

    /**
     * Declared after its accessors; Java resolves fields regardless of position, so the getter and
     * setter above still use it.
     */
    private String whatsapp_no;

    public String getAccount_no() {
        return getValidString(account_no);
    }

    /**
     * Setters here store the argument unchanged; no format checks happen on account numbers, codes
     * or names.
     */
    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getBank_name() {
        return getValidString(bank_name);
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getIfsc() {
        return getValidString(ifsc);
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccount_holder_name() {
        return getValidString(account_holder_name);
    }

    public void setAccount_holder_name(String account_holder_name) {
        this.account_holder_name = account_holder_name;
    }

    public String getPaytm_no() {
        return getValidString(paytm_no);
    }

    public void setPaytm_no(String paytm_no) {
        this.paytm_no = paytm_no;
    }

    public String getGoogle_pay() {
        return getValidString(google_pay);
    }

    public void setGoogle_pay(String google_pay) {
        this.google_pay = google_pay;
    }

    public String getPhone_pay() {
        return getValidString(phone_pay);
    }

    public void setPhone_pay(String phone_pay) {
        this.phone_pay = phone_pay;
    }
}
