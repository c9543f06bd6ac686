package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;

/**
 * One report reason in a checkbox list: its name and whether it is ticked.
 */
public class ReportModel extends AppBaseModel {

    private String name;
    /**
     * Starts false. It has a getter but no setter in this class.
     */
    private boolean isselcted;

    public String getName() {
        return getValidString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsselcted() {
        return isselcted;
    }

}
