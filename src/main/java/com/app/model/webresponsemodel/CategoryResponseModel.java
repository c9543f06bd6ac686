/*
 * Wraps a list of ComonModel items in a private field, so access goes only through getData and
 * setData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ComonModel;

import java.util.ArrayList;

public class CategoryResponseModel extends AppBaseResponseModel {

    private   ArrayList<ComonModel> data;

    public ArrayList<ComonModel> getData() {
        return data;
    }

    public void setData(ArrayList<ComonModel> data) {
        this.data = data;
    }
}
