package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Payout rates of the main market, one entry per game under data.
 */
public class BhavListResponseModel extends AppBaseResponseModel {

    /**
     * null when the reply has no data object, so check it before reading any rate.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The rate of each game, keyed by the JSON names single, jodi, singlepatti, doublepatti,
     * triplepatti, halfsangam and fullsangam.
     */
    public static class DataBean {

        /**
         * Any of these is null when the server leaves that game out; check before calling
         * getFull_bhav.
         */
        private BhavBean single;
        private BhavBean jodi;
        private BhavBean singlepatti;
        private BhavBean doublepatti;
        private BhavBean triplepatti;
        private BhavBean halfsangam;
        private BhavBean fullsangam;

        public BhavBean getSingle() {
            return single;
        }

        public void setSingle(BhavBean single) {
            this.single = single;
        }

        public BhavBean getJodi() {
            return jodi;
        }

        public void setJodi(BhavBean jodi) {
            this.jodi = jodi;
        }

        /**
         * Only single and jodi have setters; the other rates are filled only by parsing.
         */
        public BhavBean getSinglepatti() {
            return singlepatti;
        }

        public BhavBean getDoublepatti() {
            return doublepatti;
        }

        public BhavBean getTriplepatti() {
            return triplepatti;
        }

        public BhavBean getHalfsangam() {
            return halfsangam;
        }

        public BhavBean getFullsangam() {
            return fullsangam;
        }

        /**
         * One game's rate; full_bhav is kept as the server's text, e.g. "9.5".
         */
        public static class BhavBean {

            /**
             * Text keeps fractional rates such as "9.5" as sent. Integer parsing would fail on it,
             * so use a decimal parse.
             */
            private String full_bhav;

            public String getFull_bhav() {
                return full_bhav;
            }

            public void setFull_bhav(String full_bhav) {
                this.full_bhav = full_bhav;
            }
        }
    }
}
