/*
 * Wraps a single AppSettingModel object, not a list, in data; getData returns null until something
 * sets it.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.AppSettingModel;

public class AppsettingResponeModel extends AppBaseResponseModel {

    AppSettingModel data;

    public AppSettingModel getData() {
        return data;
    }

    public void setData(AppSettingModel data) {
        this.data = data;
    }
}
