package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.ArrayList;

/**
 * A named group of number cells, e.g. the pannas whose digits add up to one ank.
 */
public class MulitNumberModel extends AppBaseModel {

    private String name;
    /**
     * Starts empty, not null, so callers can iterate or add before any setList call; setList(null)
     * would undo that.
     */
    private ArrayList<NumberModel> list = new ArrayList<>();

    public String getName() {
        return getValidString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<NumberModel> getList() {
        return list;
    }

    public void setList(ArrayList<NumberModel> list) {
        this.list = list;
    }
}
