/*
 * Carries a single UserModel in data alongside a separate list of SupportModel entries in
 * support_data.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SupportModel;
import com.app.model.UserModel;

import java.util.ArrayList;

public class LoginResponseModel extends AppBaseResponseModel {

    /**
     * Both fields are package-private and stay null if never set, so either getter can return null
     * independently of the other.
     */
    ArrayList<SupportModel> support_data;
    UserModel data;

    public ArrayList<SupportModel> getSupport_data() {
        return support_data;
    }

    public void setSupport_data(ArrayList<SupportModel> support_data) {
        this.support_data = support_data;
    }

    public UserModel getData() {
        return data;
    }

    public void setData(UserModel data) {
        this.data = data;
    }
}
