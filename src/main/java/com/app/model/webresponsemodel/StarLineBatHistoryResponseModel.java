/*
 * Wraps a StarLineBatHistoryModel list in data; getData and setData read and replace that one
 * reference, with no copying.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.StarLineBatHistoryModel;

import java.util.ArrayList;

public class StarLineBatHistoryResponseModel extends AppBaseResponseModel {

    ArrayList<StarLineBatHistoryModel> data;

    public ArrayList<StarLineBatHistoryModel> getData() {
        return data;
    }

    public void setData(ArrayList<StarLineBatHistoryModel> data) {
        this.data = data;
    }
}
