package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * Request body asking the admin to add or withdraw points; request_type is "add" or "withdraw".
 * It lives with the response models although it is sent, not received.
 */
public class CreateAddWithdrawnRequest extends AppBaseRequestModel {

    /**
     * Sent as strings, e.g. amount "500" and user_id "42".
     */
    private String amount;
    private String user_id;
    private String request_type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Only "add" and "withdraw" are meaningful. With no getter, only serialisation reads this
     * field.
     */
    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }
}
