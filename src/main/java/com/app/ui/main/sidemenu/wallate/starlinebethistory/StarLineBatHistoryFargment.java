/*
 * Loads the signed-in user's star line bet history and lists it. On initializeComponent it
 * attaches a StarLineBatHistoryAdapter that shares this fragment's list, then sends a star line
 * history request built from the same request model as regular bet history. onWebRequestResponse
 * hides the progress bar and sends the star line request id to the handler. The handler swaps the
 * shared list's contents and refreshes the adapter, or shows the server's message.
 */
package com.app.ui.main.sidemenu.wallate.starlinebethistory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.StarLineBatHistoryModel;
import com.app.model.webrequestmodel.BatHistoryRequestModel;
import com.app.model.webresponsemodel.StarLineBatHistoryResponseModel;
import com.app.ui.main.sidemenu.wallate.starlinebethistory.adapter.StarLineBatHistoryAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class StarLineBatHistoryFargment extends AppBaseFragment {

    RecyclerView recycler_view;
    StarLineBatHistoryAdapter adapter;
    /**
     * Owned here and passed by reference to the adapter. Its contents are replaced on each
     * successful response.
     */
    ArrayList<StarLineBatHistoryModel> list=new ArrayList<StarLineBatHistoryModel>();

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_starline_bathistory;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        // The order matters: the adapter has to be set before the request, because the response
        // handler calls adapter.updateData.
        setAdapter();
        getBetHistoryUrl();
    }

    private void setAdapter()
    {
        // The fragment's view must already exist, because getView() is used without a null check.
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new StarLineBatHistoryAdapter(getActivity(),list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {

            }
        });
    }

    private void getBetHistoryUrl()
    {
        // If there is no request helper, nothing is sent and the progress bar is never shown.
        if (getWebRequestHelper() != null)
        {
            displayProgressBar(false);
            BatHistoryRequestModel requestModel = new BatHistoryRequestModel();
            // The id is concatenated into a String; an id of 7 is sent as "7".
            requestModel.user_id= ""+getUserModel().getId();
            getWebRequestHelper().StarLineBetHistory(requestModel,this);
        }
    }

    @Override
    public void onWebRequestResponse(final WebRequest webRequest)
    {
        // This is done before the switch, so a response with any id still clears the progress bar.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId())
        {
            // star line bet history request
            case WebRequestConstants.ID_START_LINE_BET_HISTORY:
                handelbathistoryresponse(webRequest);
                break;
        }
    }

    private void handelbathistoryresponse(WebRequest webRequest)
    {
        StarLineBatHistoryResponseModel responseModel = webRequest.getResponsePojo(StarLineBatHistoryResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // Rows are replaced only on a true status with at least one item. Any other case keeps the
        // earlier rows and shows the message only when isValidString accepts it.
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
