/*
 * Wraps a list of AnimalInjectTypeModel entries in data. getData returns the stored list itself,
 * not a copy, so changes to it show in this response.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.AnimalInjectTypeModel;

import java.util.ArrayList;

public class AnimalInjectTypeResponseModel extends AppBaseResponseModel {

    ArrayList<AnimalInjectTypeModel> data;

    public ArrayList<AnimalInjectTypeModel> getData() {
        return data;
    }

    public void setData(ArrayList<AnimalInjectTypeModel> data) {
        this.data = data;
    }
}
