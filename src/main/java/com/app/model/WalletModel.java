/*
 * Holds one wallet history row with every field kept as text, amount included. Each getter passes
 * its field through getValidString. Only created_at and amount have setters; message and
 * transaction_type have none here, so they are filled only when the row is read in.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One wallet history row. transaction_type tells the kind, e.g. "Winning".
 */
public class WalletModel extends AppBaseModel {

    private String created_at;
    private String amount;
    private String message;
    private String transaction_type;

    public String getCreated_at() {
        return getValidString(created_at);
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getAmount() {
        return getValidString(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return getValidString(message);
    }

    public String getTransaction_type() {
        return getValidString(transaction_type);
    }

}
