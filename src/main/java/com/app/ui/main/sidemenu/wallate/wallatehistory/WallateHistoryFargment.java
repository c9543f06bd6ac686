/*
 * Shows every wallet transaction of the signed-in user in a vertical list. initializeComponent
 * sets up a WalletHistoryAdapter over this fragment's list, then requests wallet history. The user
 * id goes in the same request model the bet history screens use. onWebRequestResponse hides the
 * progress bar and routes the wallet-history id to the handler. The handler copies all returned
 * transactions into the shared list and redraws, or shows the server's message.
 */
package com.app.ui.main.sidemenu.wallate.wallatehistory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.BatHistoryRequestModel;
import com.app.model.webresponsemodel.WalletResponseModel;
import com.app.ui.main.sidemenu.wallate.wallatehistory.adapter.WalletHistoryAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class WallateHistoryFargment extends AppBaseFragment {

    RecyclerView recycler_view;
    WalletHistoryAdapter adapter;
    /**
     * The adapter receives this same ArrayList, so the handler changes what is displayed by
     * mutating it in place.
     */
    ArrayList<WalletModel> list=new ArrayList<WalletModel>();

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_wallate_history;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        // The adapter is created first, because the response handler calls adapter.updateData and
        // it must not be null by then.
        setAdapter();
        getWalletHistoryUrl();
    }

    private void setAdapter()
    {
        // getView() has to be non-null here, so this runs only after the fragment's view is
        // created.
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new WalletHistoryAdapter(getActivity(),list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {

            }
        });
    }

    private void getWalletHistoryUrl()
    {
        if (getWebRequestHelper() != null)
        {
            displayProgressBar(false);
            BatHistoryRequestModel requestModel = new BatHistoryRequestModel();
            // The user id is turned into text; an id of 15 is sent as "15".
            requestModel.user_id= ""+getUserModel().getId();
            getWebRequestHelper().getWalletHistoryUrl(requestModel,this);
        }
    }

    @Override
    public void onWebRequestResponse(final WebRequest webRequest)
    {
        // The progress bar is hidden for every response that reaches this fragment, before the id
        // is matched.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId())
        {
            // wallet history request
            case WebRequestConstants.ID_WALLAT_HISTORY:
                handleWalletHistoryResponse(webRequest);
                break;
        }
    }

    private void handleWalletHistoryResponse(WebRequest webRequest)
    {
        WalletResponseModel responseModel = webRequest.getResponsePojo(WalletResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // Only a true status with a non-empty list replaces the rows. Otherwise the previous rows
        // stay, and a toast appears only if the message passes isValidString.
        if (responseModel.isStatus() && responseModel.getData() != null && responseModel.getData().size()>0)
        {
            if(list!=null && list.size()>0)
                list.clear();

            list.addAll(responseModel.getData());
            adapter.updateData(list);
        } else
        {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showCustomToast(message);
            }
        }
    }
}
