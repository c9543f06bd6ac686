/*
 * Holds a private list of CmsModel entries in data, reached only through getData and setData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CmsModel;

import java.util.ArrayList;

public class CmsResponseModel extends AppBaseResponseModel {
    private ArrayList<CmsModel> data;

    public ArrayList<CmsModel> getData() {
        return data;
    }

    public void setData(ArrayList<CmsModel> data) {
        this.data = data;
    }
}
