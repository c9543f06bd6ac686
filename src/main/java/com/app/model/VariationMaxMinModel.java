/*
 * Holds a min and a max limit, both as text, plus a visibility flag for one bet variation. min and
 * max are read through getValidString, while visiable_status is returned raw.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class VariationMaxMinModel extends AppBaseModel {

    private String min;
    private String max;
    private String visiable_status;

    public String getVisiable_status() {
        return visiable_status;
    }

    public void setVisiable_status(String visiable_status) {
        this.visiable_status = visiable_status;
    }

    public String getMin() {
        return getValidString(min);
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return getValidString(max);
    }

    public void setMax(String max) {
        this.max = max;
    }
}
