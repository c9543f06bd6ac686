package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

/**
 * Home banner response; data is a plain list of image URLs.
 */
public class SiderResponseModel extends AppBaseResponseModel {

    /**
     * Plain URL strings, not objects; null when the reply has no data.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
