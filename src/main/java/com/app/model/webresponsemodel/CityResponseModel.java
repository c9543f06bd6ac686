/*
 * Wraps a nested ResponseBean whose city_list holds StateModel entries, so the cities sit one
 * level below data.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.StateModel;

import java.util.ArrayList;

public class CityResponseModel extends AppBaseResponseModel {

    private ResponseBean data;

    /**
     * The accessors are named Response while the field is data, so callers reach the list via
     * getResponse().getCity_list().
     */
    public ResponseBean getResponse() {
        return data;
    }

    public void setResponse(ResponseBean Response) {
        this.data = Response;
    }

    public static class ResponseBean {
        private ArrayList<StateModel> city_list;

        public ArrayList<StateModel> getCity_list() {
            return city_list;
        }

        public void setCity_list(ArrayList<StateModel> city_list) {
            this.city_list = city_list;
        }
    }
}
