/*
 * Pairs a bet amount string with a list of PlaceBetNewFiveModel entries.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlaceBetNewFiveModel;

import java.util.List;

public class FiveGameSetResponseModel extends AppBaseResponseModel {

	private String betAmount;
	private List<PlaceBetNewFiveModel> data;

	public String getBetAmount() {
		// Each read passes the amount through the inherited getValidString, while the setter
		// stores the raw value unchanged.
		return getValidString(betAmount);
	}

	public void setBetAmount(String betAmount) {
		this.betAmount = betAmount;
	}

	public List<PlaceBetNewFiveModel> getData() {
		return data;
	}

	public void setData(List<PlaceBetNewFiveModel> data) {
		this.data = data;
	}
}
