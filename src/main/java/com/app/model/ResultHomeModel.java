package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A recent result shown on the home screen: market name and result text, e.g. "123-68-890".
 */
public class ResultHomeModel extends AppBaseModel {

    private String market_name;
    /**
     * Display text with dashes, e.g. "123-68-890". It is neither split nor parsed here.
     */
    private String result;

    public String getMarket_name() {
        return getValidString(market_name);
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getResult() {
        return getValidString(result);
    }

    public void setResult(String result) {
        this.result = result;
    }
}
