/*
 * Holds one declared result record and the market it belongs to, as a plain bean that other code
 * fills through its setters and reads through its getters. Only getResult routes its value through
 * the inherited getValidString. Every other getter hands back the stored field exactly as set, so
 * those values can come back null.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * Extends AppBaseModel, which supplies the getValidString used by getResult.
 */
public class ResultModel extends AppBaseModel {

    /**
     * Kept as an int, so a record built without setId reports 0 rather than null.
     */
    private int id;
    private String market_id;
    private String patti_type;
    private String bet_type;
    private String panna;
    private String result_value;
    private String final_value;
    private String market_start_time;
    private String market_end_time;
    private String random_series;
    private String declare_date;
    private String created_date;
    private MarketsBean markets;
    private String result;

    public String getResult() {
        return getValidString(result);
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getPatti_type() {
        return patti_type;
    }

    public void setPatti_type(String patti_type) {
        this.patti_type = patti_type;
    }

    public String getBet_type() {
        return bet_type;
    }

    public void setBet_type(String bet_type) {
        this.bet_type = bet_type;
    }

    public String getPanna() {
        return panna;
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

    public String getFinal_value() {
        return final_value;
    }

    public void setFinal_value(String final_value) {
        this.final_value = final_value;
    }

    /**
     * Typed as Object although the field and setter use String, so callers must cast or call
     * toString to get text back.
     */
    public Object getMarket_start_time() {
        return market_start_time;
    }

    public void setMarket_start_time(String market_start_time) {
        this.market_start_time = market_start_time;
    }

    /**
     * Has the same Object return type as getMarket_start_time, even though the field is a String.
     */
    public Object getMarket_end_time() {
        return market_end_time;
    }

    public void setMarket_end_time(String market_end_time) {
        this.market_end_time = market_end_time;
    }

    public String getRandom_series() {
        return random_series;
    }

    public void setRandom_series(String random_series) {
        this.random_series = random_series;
    }

    public String getDeclare_date() {
        return declare_date;
    }

    public void setDeclare_date(String declare_date) {
        this.declare_date = declare_date;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    /**
     * Returns the stored MarketsBean reference itself, which is null until setMarkets is called.
     */
    public MarketsBean getMarkets() {
        return markets;
    }

    public void setMarkets(MarketsBean markets) {
        this.markets = markets;
    }

    /**
     * Nested holder for the market's numeric id and name, attached to a result through setMarkets.
     */
    public static class MarketsBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
