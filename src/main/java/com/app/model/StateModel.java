package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A state or city entry for a picker; a state has a name, a city a city_name. Getters return
 * null when absent, which the adapter relies on to choose between them.
 */
public class StateModel extends AppBaseModel {

    private String name;
    private String city_name;

    /**
     * Returns the raw field rather than getValidString, because a null name marks a city entry.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity_name() {
        return city_name;
    }

}
