package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One row of a bet slip built on the client: the digit, the amount and a game label.
 */
public class PlaceBetModel extends AppBaseModel {

    private String digit;
    private String amount;
    /**
     * BetSlipFragment's bet_no carries only digit and amount, never game_type.
     */
    private String game_type;

    public String getDigit() {
        return getValidString(digit);
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }

    /**
     * Kept as text; BetSlipFragment parses it and counts text that does not parse as 0.
     */
    public String getAmount() {
        return getValidString(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGame_type() {
        return getValidString(game_type);
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }
}
