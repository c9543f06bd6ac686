/*
 * Wraps a StartLineMarketModel list in data; getData returns that same list, not a copy, so edits
 * show here.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.StartLineMarketModel;

import java.util.ArrayList;

public class StartLineMarketResponseModel extends AppBaseResponseModel {

    ArrayList<StartLineMarketModel> data;

    public ArrayList<StartLineMarketModel> getData() {
        return data;
    }

    public void setData(ArrayList<StartLineMarketModel> data) {
        this.data = data;
    }
}
