/*
 * Wraps a list of DataBean rows, each with an int id and strings for patti_type, full_bhav and
 * modified_time.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

public class StartLineBhavListResponseModel extends AppBaseResponseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so rows can be created without an enclosing response instance.
     */
    public static class DataBean {
        /**
         * The only numeric field; as an int it reads 0 when never set, while the String fields
         * read null.
         */
        private int id;
        private String patti_type;
        /**
         * Kept as a String, so any arithmetic on full_bhav needs parsing first.
         */
        private String full_bhav;
        private String modified_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPatti_type() {
            return patti_type;
        }

        public void setPatti_type(String patti_type) {
            this.patti_type = patti_type;
        }

        public String getFull_bhav() {
            return full_bhav;
        }

        public void setFull_bhav(String full_bhav) {
            this.full_bhav = full_bhav;
        }

        public String getModified_time() {
            return modified_time;
        }

        public void setModified_time(String modified_time) {
            this.modified_time = modified_time;
        }
    }
}
