package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The market nested in a bet history row; only its name is shown.
 */
public class BatHistoryMarketModel extends AppBaseModel {

    private String name;

    /**
     * getValidString comes from the base model; this getter does not return the raw field.
     */
    public String getName() {
        return getValidString(name);
    }

    public void setName(String name) {
        this.name = name;
    }
}
