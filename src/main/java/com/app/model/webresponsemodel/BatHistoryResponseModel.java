/*
 * Wraps the BatHistoryModel list in data; getData returns that same list object, so edits to it
 * change this response.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.BatHistoryModel;

import java.util.ArrayList;

public class BatHistoryResponseModel extends AppBaseResponseModel {

    ArrayList<BatHistoryModel> data;

    public ArrayList<BatHistoryModel> getData() {
        return data;
    }

    public void setData(ArrayList<BatHistoryModel> data) {
        this.data = data;
    }
}
