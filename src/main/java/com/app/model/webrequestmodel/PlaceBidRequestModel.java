/*
 * Gathers user, game, slot, market, bhav and bet_type strings for one bet.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import org.json.JSONArray;

public class PlaceBidRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String game_type;
    public String bet_slot;
    public String market_id;
    public String selected_game;
    /**
     * Only non-String field: an org.json JSONArray carrying several values together.
     */
    public JSONArray bet_no;
    public String bhav;
    public String bet_type;

}
