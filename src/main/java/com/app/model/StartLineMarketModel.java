/*
 * Describes one market slot: its start and end times, its drawn panna and result value, and
 * whether betting on it has closed. getResultNumber combines two fields into one key, and
 * isCloseBet compares end_time_date with the device clock.
 */
package com.app.model;

import android.util.Log;

import com.app.appbase.AppBaseModel;
import com.utilities.Utils;

public class StartLineMarketModel extends AppBaseModel {

    private String start_time;
    private String end_time;
    private String panna;
    private String result_value;
    private String market_id;
    private String end_time_date;

    public String getStart_time() {
        return getValidString(start_time);
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return getValidString(end_time);
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPanna() {
        return getValidString(panna);
    }

    public void setPanna(String panna) {
        this.panna = panna;
    }

    public String getResult_value() {
        return result_value;
    }

    public void setResult_value(String result_value) {
        this.result_value = result_value;
    }

    public String getMarket_id() {
        return getValidString(market_id);
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    /**
     * Joins panna and result value with an underscore, so "123" and "6" give "123_6". result_value
     * is not passed through getValidString, so a null one appears as the text null.
     */
    public String getResultNumber() {
        return getPanna() + "_" + getResult_value();
    }

    public String getEnd_time_date() {
        return end_time_date;
    }

    public void setEnd_time_date(String end_time_date) {
        this.end_time_date = end_time_date;
    }

    /**
     * Returns true once the end time is at or before the current time. The result is logged on
     * every call.
     */
    public boolean isCloseBet() {
        boolean is_close = false;
        // Depends on end_time_date holding text that Utils.getDateMiliSecond can turn into epoch
        // milliseconds.
        long close_end_time = Utils.getDateMiliSecond(getEnd_time_date());
        long current_time = System.currentTimeMillis();
        // Uses <= so the exact end instant already counts as closed.
        if (close_end_time <= current_time) {
            is_close = true;
        }
        Log.e("is_close", "" + is_close);
        return is_close;
    }

}
