/*
 * Holds one wallet string with a defaulting getter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class BetPlaceResponseModel extends AppBaseResponseModel {
    private String wallet;

    public String getWallet() {
        // Yields "0" whenever the inherited isValidString check rejects the stored value;
        // otherwise returns the value passed through getValidString.
        return isValidString(wallet) ?getValidString(wallet):"0";
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }
}
