/*
 * Lists only the signed-in user's winning wallet transactions. It sends the same wallet-history
 * request and uses the same layout, adapter and response id as WallateHistoryFargment. The
 * response then goes through onWebRequestResponse to a handler that keeps only the transactions
 * typed as winnings. The adapter shares this fragment's list, so clearing and refilling the list
 * and then calling updateData is how the screen changes.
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

public class WinHistoryFargment extends AppBaseFragment {

    RecyclerView recycler_view;
    WalletHistoryAdapter adapter;
    /**
     * This list is handed by reference to the adapter, so it is the one the adapter draws from.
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
        // The adapter has to be set before the request goes out, because the handler calls
        // adapter.updateData.
        setAdapter();
        getWalletHistoryUrl();
    }

    private void setAdapter()
    {
        // The fragment's view must already be created, since getView() is dereferenced without a
        // check.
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
            // The progress bar is shown only when a request helper is present, which is the same
            // condition under which a request is sent.
            displayProgressBar(false);
            BatHistoryRequestModel requestModel = new BatHistoryRequestModel();
            requestModel.user_id= ""+getUserModel().getId();
            getWebRequestHelper().getWalletHistoryUrl(requestModel,this);
        }
    }

    @Override
    public void onWebRequestResponse(final WebRequest webRequest)
    {
        // This runs before the id switch, so any delivered response hides the progress bar.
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
        // The filter runs only when the status is true and at least one transaction came back.
        // Otherwise the old rows stay, and the message is shown if it passes isValidString.
        if (responseModel.isStatus() && responseModel.getData() != null && responseModel.getData().size()>0)
        {
            if(list!=null && list.size()>0)
                list.clear();
            // keep only winning transactions
            ArrayList<WalletModel>walletModelArrayList=new ArrayList<>();
            for(int i=0;i<responseModel.getData().size();i++)
            {
                // The match ignores case, so "WINNING" and "winning" are kept too. Every other
                // type is dropped.
                if(responseModel.getData().get(i).getTransaction_type().equalsIgnoreCase("Winning"))
                {
                    walletModelArrayList.add(responseModel.getData().get(i));
                }
            }
            // If the response has transactions but none are winnings, the list ends up empty and
            // the redraw shows no rows.
            list.addAll(walletModelArrayList);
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
