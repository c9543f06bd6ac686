package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One generated set row of an extra game as the server sends it: number, amount (an integer
 * string) and patti_type; the client sends the rows back unchanged when it places the bet.
 */
public class PlaceBetNewFiveModel extends AppBaseModel {

    private String number;
    /**
     * Kept as a string, so a row goes back to the server in exactly the form it arrived.
     */
    private String amount;
    /**
     * The field name is the JSON key; renaming it changes what is read and what is sent back.
     */
    private String patti_type;

    public String getNumber() {
        return getValidString(number);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return getValidString(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPatti_type() {
        return getValidString(patti_type);
    }

    public void setPatti_type(String patti_type) {
        this.patti_type = patti_type;
    }
}
