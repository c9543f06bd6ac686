/*
 * Wraps a nested ResponseBean holding state_list of StateModel entries, with the same shape as the
 * city response.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.StateModel;

import java.util.ArrayList;

public class StateResponseModel extends AppBaseResponseModel {
    private ResponseBean data;

    /**
     * The field is data but the accessors say Response, so callers go through
     * getResponse().getState_List().
     */
    public ResponseBean getResponse() {
        return data;
    }

    public void setResponse(ResponseBean Response) {
        this.data = Response;
    }

    public static class ResponseBean {
        private ArrayList<StateModel> state_list;

        /**
         * Accessor names spell State_List with a capital L while the field is state_list.
         */
        public ArrayList<StateModel> getState_List() {
            return state_list;
        }

        public void setState_List(ArrayList<StateModel> State_List) {
            this.state_list = State_List;
        }
    }
}
