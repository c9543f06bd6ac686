/*
 * Loads the list of Starline markets from the server and lets the user pick one.
 * initializeComponent builds the adapter over the shared list before it sends the request, so a
 * reply always has an adapter to update. handelmarketlist replaces the list contents when a reply
 * succeeds with data. A tap stores the chosen market in MyApplication, where
 * StartLineMarketFragment reads it, and then asks the side-menu helper to open the market view.
 */
package com.app.ui.main.sidemenu.starlinemarket;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.StartLineMarketModel;
import com.app.model.webresponsemodel.StartLineMarketResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.Home.adapter.StartLineMarketadapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class StartLineMarketList extends AppBaseFragment {

    RecyclerView recycler_view;
    StartLineMarketadapter adapter;
    /**
     * The adapter and the click handler share this list, and the handler indexes it by adapter
     * position. It must therefore be changed in place, never replaced, so both keep the same rows.
     */
    ArrayList<StartLineMarketModel> list = new ArrayList<>();

    @Override

    public int getLayoutResourceId() {
        return R.layout.fragment_start_line_market;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setAdapter();
        getMarketList();
        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile("StarLine");
    }


    private void getMarketList() {
        if (getWebRequestHelper() != null) {

            displayProgressBar(false);
            getWebRequestHelper().getStarLineMarket(this);
        }
    }

    private void setAdapter() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new StartLineMarketadapter(getActivity(), list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // Only a default branch exists, so a tap on any view in a row selects that row's
                // market.
                switch (v.getId()){
                    default:
                        MyApplication.getInstance().setStartLineMarketModel(list.get(position));
                        ((DashboardActivity) getActivity()).getSideMenuHelper().addViewStartLineMarketFragment();
                }

            }
        });
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // Progress is dismissed before the base class handles the reply. The switch then handles
        // only the market-list id.
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_START_LINE_MARKET_LIST:
                handelmarketlist(webRequest);
                break;
        }
    }

    private void handelmarketlist(WebRequest webRequest) {
        StartLineMarketResponseModel responseModel = webRequest.getResponsePojo(StartLineMarketResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // A reply with status true but a null or empty data list is treated like a failure. The
        // old rows stay, and the message is shown as a toast only if it is valid.
        if (responseModel.isStatus() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(responseModel.getData());
            adapter.updateData(list);
        } else {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showCustomToast(message);
            }
        }
    }

}
