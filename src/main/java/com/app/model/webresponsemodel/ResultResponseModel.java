/*
 * Wraps a ResultModel list in data; getData returns the stored list object itself, not a copy.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ResultModel;

import java.util.ArrayList;

public class ResultResponseModel extends AppBaseResponseModel {

    ArrayList<ResultModel> data;

    public ArrayList<ResultModel> getData() {
        return data;
    }

    public void setData(ArrayList<ResultModel> data) {
        this.data = data;
    }
}
