package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * Request body reporting a finished online payment: amount, orderid, user_id and transaction_id.
 * It lives with the response models although it is sent, not received.
 */
public class CreateOrderOwnServerRequestModel extends AppBaseRequestModel {

    /**
     * Amount as text, e.g. "500".
     */
    private String amount;
    private String orderid;
    private String user_id;
    private String transaction_id;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * orderid and transaction_id have setters but no getters. They reach the server only through
     * serialisation under these field names, so the names must stay as they are.
     */
    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
