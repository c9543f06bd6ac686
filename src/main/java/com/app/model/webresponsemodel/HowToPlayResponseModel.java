package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * How-to-play response; data is a single HTML string, not an object.
 */
public class HowToPlayResponseModel extends AppBaseResponseModel {

    /**
     * A String, not a bean: the reply's data is HTML text, and an object type would fail to parse
     * it.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
