/*
 * Wraps a MarketModel list in data; getData returns the stored list object itself, so edits to it
 * show here.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MarketModel;

import java.util.ArrayList;

public class MarketResponseModel extends AppBaseResponseModel {

    ArrayList<MarketModel> data;

    public ArrayList<MarketModel> getData() {
        return data;
    }

    public void setData(ArrayList<MarketModel> data) {
        this.data = data;
    }
}
