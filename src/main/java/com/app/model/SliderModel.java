package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One home banner: an image URL, plus a drawable id the home screen sets but nothing reads.
 */
public class SliderModel extends AppBaseModel {

    private String image;
    /**
     * Has a setter but no getter, so nothing reads back a value set here.
     */
    private int imageResId;

    public String getImage() {
        return getValidString(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
