/*
 * Wraps a ReportListModel list in data; getData returns the stored list object itself, not a copy.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ReportListModel;

import java.util.ArrayList;

public class ReportListResponeModel extends AppBaseResponseModel {

    ArrayList<ReportListModel> data;

    public ArrayList<ReportListModel> getData() {
        return data;
    }

    public void setData(ArrayList<ReportListModel> data) {
        this.data = data;
    }
}
