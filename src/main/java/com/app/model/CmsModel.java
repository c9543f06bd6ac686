package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A content page: its title and its body as HTML.
 */
public class CmsModel extends AppBaseModel {

    private String title;
    private String description;

    public String getTitle() {
        return getValidString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * description has no setter, so only reflection-based parsing fills it; the HTML comes back as
     * received.
     */
    public String getDescription() {
        return getValidString(description);
    }

}
