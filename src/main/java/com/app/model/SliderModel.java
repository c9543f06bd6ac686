package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One home banner: an image URL, plus a drawable id the home screen sets but nothing reads.
 */
public class SliderModel extends AppBaseModel {

    private String image;
    private int image_url;

    public String getImage() {
        return getValidString(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_url(int image_url) {
        this.image_url = image_url;
    }
}
