/*
 * Wraps a WalletModel list in data; getData returns that same list object, not a copy.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

import java.util.ArrayList;

public class WalletResponseModel extends AppBaseResponseModel {

    ArrayList<WalletModel> data;

    public ArrayList<WalletModel> getData() {
        return data;
    }

    public void setData(ArrayList<WalletModel> data) {
        this.data = data;
    }
}
