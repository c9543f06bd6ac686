/*
 * Describes one market with its open and close betting windows, its result values, bet limits and
 * an active flag, all kept as strings. The window fields are full date-time strings. The short
 * getters cut out the time after the first space. isOpenBet and isCloseBet convert the windows to
 * milliseconds with Utils.getDateMiliSecond and test the device clock against them. The AmPm
 * getters format the end times with Utils.getDateAMPM.
 */
package com.app.model;

import android.util.Log;

import com.app.appbase.AppBaseModel;
import com.utilities.Utils;

public class MarketModel extends AppBaseModel {

    private String market_id;
    private String market_name;
    private String open_start_time;
    private String open_end_time;
    private String close_start_time;
    private String close_end_time;
    /**
     * Bet limits are strings and need parsing before numeric use.
     */
    private String max_bet_time;
    private String max_bet_amount;
    private String open_panna;
    private String open_result_value;
    private String close_panna;
    private String close_result_value;
    private String result;
    private String is_active;

    /**
     * Unlike most getters here, returns the raw field, so it can be null.
     */
    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getResult() {
        return getValidString(result);
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMarket_id() {
        return getValidString(market_id);
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getMarket_name() {
        return getValidString(market_name);
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getOpen_start_time() {
        return getValidString(open_start_time);
    }

    /**
     * Returns the second space-separated token, so "<date> 10:15:00" gives "10:15:00". An empty
     * value gives "", and a non-empty value with no space throws ArrayIndexOutOfBoundsException.
     */
    public String getOpenStatTime(){
        String start_time ="";
        if (!getOpen_start_time().isEmpty()) {
             start_time = getOpen_start_time().split(" ")[1];
        }
        return start_time;
    }
    /**
     * Same rule as getOpenStatTime, applied to open_end_time.
     */
    public String getOpenEndTime(){
        String end_time ="";
        if (!getOpen_end_time().isEmpty()) {
             end_time = getOpen_end_time().split(" ")[1];
        }
        return end_time;
    }
    public void setOpen_start_time(String open_start_time) {
        this.open_start_time = open_start_time;
    }

    public String getOpen_end_time() {
        return getValidString(open_end_time);
    }

    public void setOpen_end_time(String open_end_time) {
        this.open_end_time = open_end_time;
    }

    public String getClose_start_time() {
        return getValidString(close_start_time);
    }

    public void setClose_start_time(String close_start_time) {
        this.close_start_time = close_start_time;
    }

    public String getClose_end_time() {
        return getValidString(close_end_time);
    }

    /**
     * Same rule, applied to close_end_time.
     */
    public String getClosEndTime(){
        String time ="";
        if (!getClose_end_time().isEmpty()) {
             time = getClose_end_time().split(" ")[1];
        }
        return time;
    }
    public void setClose_end_time(String close_end_time) {
        this.close_end_time = close_end_time;
    }

    public String getMax_bet_time() {
        return getValidString(max_bet_time);
    }

    public void setMax_bet_time(String max_bet_time) {
        this.max_bet_time = max_bet_time;
    }

    public String getMax_bet_amount() {
        return getValidString(max_bet_amount);
    }

    public void setMax_bet_amount(String max_bet_amount) {
        this.max_bet_amount = max_bet_amount;
    }

    public String getOpen_panna() {
        return getValidString(open_panna);
    }

    public void setOpen_panna(String open_panna) {
        this.open_panna = open_panna;
    }

    public String getOpen_result_value() {
        return getValidString(open_result_value);
    }

    public void setOpen_result_value(String open_result_value) {
        this.open_result_value = open_result_value;
    }

    public String getClose_panna() {
        return getValidString(close_panna);
    }

    public void setClose_panna(String close_panna) {
        this.close_panna = close_panna;
    }

    public String getClose_result_value() {
        return getValidString(close_result_value);
    }

    public void setClose_result_value(String close_result_value) {
        this.close_result_value = close_result_value;
    }

    /**
     * Both bounds are inclusive. With a window of 1000 to 5000 ms, a clock of 5000 counts as open
     * and 5001 does not. The result follows the device clock, so a phone set to a different time
     * shifts it.
     */
    public boolean isOpenBet() {

        boolean is_open = false;
        long open_start_time = Utils.getDateMiliSecond(getOpen_start_time());
        long open_end_time = Utils.getDateMiliSecond(getOpen_end_time());
        long current_time = System.currentTimeMillis();
        Log.e("open_end_time",""+open_start_time);
        Log.e("open_start_time",""+open_end_time);
        Log.e("current_time",""+current_time);

        if (open_start_time <= current_time && current_time <= open_end_time) {
            is_open = true;
        }
        Log.e("is_open",""+is_open);
        return is_open;
    }

    /**
     * Same inclusive test against the close window. The two checks are independent, so both can be
     * true if the windows overlap.
     */
    public boolean isCloseBet() {
        boolean is_open = false;
        long close_start_time = Utils.getDateMiliSecond(getClose_start_time());
        long close_end_time = Utils.getDateMiliSecond(getClose_end_time());
        long current_time = System.currentTimeMillis();
        if (close_start_time <= current_time && current_time <= close_end_time) {
            is_open = true;
        }
        Log.e("is_close",""+is_open);
        return is_open;
    }


    /**
     * Formats the open window's end time, not its start.
     */
    public String getOpenTimeAmPm() {
        return Utils.getDateAMPM(getOpen_end_time());
    }

    /**
     * Likewise formats the close window's end time.
     */
    public String getCloseTimeAmPm() {
        return Utils.getDateAMPM(getClose_end_time());

    }

}
