/*
 * Wraps a ResultHomeModel list in data; getData hands back that very list, not a copy.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ResultHomeModel;

import java.util.ArrayList;

public class HomeResultResponseModel extends AppBaseResponseModel {

    ArrayList<ResultHomeModel> data;

    public ArrayList<ResultHomeModel> getData() {
        return data;
    }

    public void setData(ArrayList<ResultHomeModel> data) {
        this.data = data;
    }
}
