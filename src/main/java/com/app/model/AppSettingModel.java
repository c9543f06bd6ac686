/*
 * Holds the app settings sent by the server: display texts, wallet limits, chart and share links,
 * contact and payment details, plus nested variation and payment settings. Most accessors return
 * the field as stored. getWithdrawn_process and getContact_no pass it through the base class's
 * getValidString instead. Two derived flags, isStarLineEnable and isPaymentOnline, turn text
 * settings into booleans by a case-insensitive comparison.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class AppSettingModel extends AppBaseModel {

    private String whats_app_button_redirection;
    private String add_point_text;
    private String withdrawal_point_text;
    /**
     * Wallet limits are kept as strings, so callers must parse them before any numeric comparison.
     */
    private String min_add_wallet_amount;
    private String share_url;
    private String panel_chart_url;
    private String jodi_chart_url;
    private String starling_games;
    private String max_withdrawal_wallet_amount;
    private String default_message;
    /**
     * A primitive, so it is false until set.
     */
    private boolean withdrawal_is_active;
    /**
     * Exposed as getPayment_upi and setPayment_upi; the accessor names drop the _id suffix that
     * the field keeps.
     */
    private String payment_upi_id;
    private String payment_process;
    private String withdrawn_process;
    private String contact_no;
    private VariationSettingModel variation_settings;
    /**
     * Public as well as having a getter and setter, so it can be read or replaced directly.
     */
    public PaymentSetting payment_setting;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPayment_upi() {
        return payment_upi_id;
    }

    public void setPayment_upi(String payment_upi) {
        this.payment_upi_id = payment_upi;
    }

    public String getMax_withdrawal_wallet_amount() {
        return max_withdrawal_wallet_amount;
    }

    public void setMax_withdrawal_wallet_amount(String max_withdrawal_wallet_amount) {
        this.max_withdrawal_wallet_amount = max_withdrawal_wallet_amount;
    }

    public String getDefault_message() {
        return default_message;
    }

    public void setDefault_message(String default_message) {
        this.default_message = default_message;
    }

    public boolean getWithdrawal_is_active() {
        return withdrawal_is_active;
    }

    public void setWithdrawal_is_active(boolean withdrawal_is_active) {
        this.withdrawal_is_active = withdrawal_is_active;
    }

    public String getAdd_point_text() {
        return add_point_text;
    }

    public void setAdd_point_text(String add_point_text) {
        this.add_point_text = add_point_text;
    }

    public String getWithdrawal_point_text() {
        return withdrawal_point_text;
    }

    public void setWithdrawal_point_text(String withdrawal_point_text) {
        this.withdrawal_point_text = withdrawal_point_text;
    }

    public String getWhats_app_button_redirection() {
        return whats_app_button_redirection;
    }

    public void setWhats_app_button_redirection(String whats_app_button_redirection) {
        this.whats_app_button_redirection = whats_app_button_redirection;
    }

    public String getMin_add_wallet_amount() {
        return min_add_wallet_amount;
    }

    public void setMin_add_wallet_amount(String min_add_wallet_amount) {
        this.min_add_wallet_amount = min_add_wallet_amount;
    }

    public String getPanel_chart_url() {
        return panel_chart_url;
    }

    public void setPanel_chart_url(String panel_chart_url) {
        this.panel_chart_url = panel_chart_url;
    }

    public String getJodi_chart_url() {
        return jodi_chart_url;
    }

    public void setJodi_chart_url(String jodi_chart_url) {
        this.jodi_chart_url = jodi_chart_url;
    }

    public PaymentSetting getPayment_setting() {
        return payment_setting;
    }

    public void setPayment_setting(PaymentSetting payment_setting) {
        this.payment_setting = payment_setting;
    }

    public VariationSettingModel getVariation_settings() {
        return variation_settings;
    }

    public void setVariation_settings(VariationSettingModel variation_settings) {
        this.variation_settings = variation_settings;
    }

    /**
     * One of the two getters here that go through getValidString rather than returning the raw
     * field.
     */
    public String getWithdrawn_process() {
        return getValidString(withdrawn_process);
    }

    public void setWithdrawn_process(String withdrawn_process) {
        this.withdrawn_process = withdrawn_process;
    }

    public String getStarling_games() {
        return starling_games;
    }

    public void setStarling_games(String starling_games) {
        this.starling_games = starling_games;
    }

    /**
     * True only when starling_games equals "Active" ignoring case, so "ACTIVE" and "active" both
     * enable it while "Inactive" and "" do not. The raw getter is used, so the field must be set
     * before this is called.
     */
    public boolean isStarLineEnable() {
        return !getStarling_games().isEmpty() && getStarling_games().equalsIgnoreCase("Active");
    }

    public String getPayment_process() {
        return payment_process;
    }

    public void setPayment_process(String payment_process) {
        this.payment_process = payment_process;
    }

    /**
     * Same test on payment_process against "online": "Online" gives true and any other text gives
     * false. The field must be set before the call.
     */
    public boolean isPaymentOnline() {
        return !getPayment_process().isEmpty() && getPayment_process().equalsIgnoreCase("online");
    }

    public String getContact_no() {
        return getValidString(contact_no);
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing AppSettingModel. It
     * carries the qr_code and phonepe_id values of the payment settings.
     */
    public class PaymentSetting{
        String  qr_code;
        String phonepe_id;

        public String getQr_code() {
            return qr_code;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }

        public String getPhonepe_id() {
            return phonepe_id;
        }

        public void setPhonepe_id(String phonepe_id) {
            this.phonepe_id = phonepe_id;
        }
    }

}
