/*
 * Holds one entry of a bet history list: market, chosen number, amount on that number, slot, type
 * and timestamps. Most getters pass their field through the inherited getValidString.
 * getCreated_at and getBet_date return the raw field, and getDate derives a shorter text from
 * created_at.
 */
package com.app.model;

import android.text.TextUtils;

import com.app.appbase.AppBaseModel;

public class StarLineBatHistoryModel extends AppBaseModel {

    private String id;
    private String patti_type;
    private String market_name;
    private String selected_number;
    private String value_on_number;
    private String bet_slot;
    private String created_at;
    private String bet_date;
    private String bet_type;

    public String getBet_slot() {
        return getValidString(bet_slot);
    }

    public void setBet_slot(String bet_slot) {
        this.bet_slot = bet_slot;
    }

    /**
     * Returns the raw field, so it may be null; getDate guards against that with TextUtils.isEmpty
     * before splitting.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getId() {
        return getValidString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatti_type() {
        return getValidString(patti_type);
    }

    public void setPatti_type(String patti_type) {
        this.patti_type = patti_type;
    }

    public String getMarket_name() {
        return getValidString(market_name);
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getSelected_number() {
        return getValidString(selected_number);
    }

    public void setSelected_number(String selected_number) {
        this.selected_number = selected_number;
    }

    public String getValue_on_number() {
        return getValidString(value_on_number);
    }

    public void setValue_on_number(String value_on_number) {
        this.value_on_number = value_on_number;
    }

    public String getBet_date() {
        return bet_date;
    }

    public void setBet_date(String bet_date) {
        this.bet_date = bet_date;
    }

    public String getBet_type() {
        return getValidString(bet_type);
    }

    /**
     * Keeps only the text before the first space of created_at, so "X Y" gives "X". With no space
     * the whole value is returned, and a null or empty value gives an empty string.
     */
    public String getDate() {
        String date ="";
        if (!TextUtils.isEmpty(getCreated_at())) {
            date=getCreated_at().split(" ")[0];
        }
        return date;
    }

    public void setBet_type(String bet_type) {
        this.bet_type = bet_type;
    }
}
