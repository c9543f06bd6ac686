/*
 * Runs the Starline two-digit-panna bet screen: the user enters a number and points, and Add asks
 * the server to expand them into a set of bet rows that replace the list shown. Submit turns those
 * rows into a JSON array and places them against the market held in the application-wide store.
 * Both calls answer through onWebRequestResponse, which routes by request id. A successful
 * placement clears the rows, stores the new wallet balance on the shared user model, refreshes the
 * dashboard toolbar and shows a dialog whose Done button leaves the screen.
 */
package com.app.ui.main.sidemenu.starlinemarket.twodigitpana_cp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.PlaceBetNewFiveModel;
import com.app.model.StartLineMarketModel;
import com.app.model.webrequestmodel.ExtraFiveSetNumberRequestModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webresponsemodel.BetPlaceResponseModel;
import com.app.model.webresponsemodel.FiveGameSetResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.BatPlaceSuccessDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetNewAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwoDigitPannaCpStartLineFragment extends AppBaseFragment
{
    EditText et_digit, et_points;
    TextView tv_add, tv_submit, tv_total_points;
    RecyclerView recycler_view;
    /**
     * Holds the bet rows from the latest Add reply. The adapter is built on this same list object,
     * so it is only ever cleared and refilled, never reassigned.
     */
    ArrayList<PlaceBetNewFiveModel> list = new ArrayList<>();
    PlaceBetNewAdapter adapter;
    StartLineMarketModel marketModel;

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_two_digit_panna_cp;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        // Read once here. Submit uses whatever market was stored when the view was built.
        marketModel = MyApplication.getInstance().getStartLineMarketModel();
        et_digit = getView().findViewById(R.id.et_digit);
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_total_points = getView().findViewById(R.id.tv_total_points);
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        initializeRecyclerView();
    }

    private void initializeRecyclerView()
    {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetNewAdapter(list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                // Only a tap on a row's delete view removes that row. Taps elsewhere on the row do
                // nothing.
                if (v.getId() == R.id.tv_delete)
                {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    // The total is rebuilt from the remaining rows, so each row's amount must
                    // parse as an int. Example: three rows of 10 with one deleted gives "Total
                    // point : 20".
                    int amount = 0;
                    for (PlaceBetNewFiveModel model : list)
                    {
                        amount += Integer.parseInt(model.getAmount());
                    }
                    tv_total_points.setText("Total point : " + amount);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_add:
                getExtraGameSetsUrl();
                break;

            case R.id.tv_submit:
                PlacebetApi();
                break;
        }
    }

    private void getExtraGameSetsUrl()
    {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String amount = et_points.getText().toString().trim();
        String number = et_digit.getText().toString().trim();
        if (TextUtils.isEmpty(amount))
        {
            ErrorDialog("Please enter point");
            return;
        }
        if (TextUtils.isEmpty(number))
        {
            ErrorDialog("Please enter number");
            return;
        }

        if (getWebRequestHelper() != null)
        {
            displayProgressBar(false);
            ExtraFiveSetNumberRequestModel requestModel = new ExtraFiveSetNumberRequestModel();
            requestModel.game_name = WebRequestConstants.GAME_Two_Digit_Panna;
            requestModel.amount = amount;
            requestModel.number = number;
            // The reply arrives as ID_EXTERA_FIVE_SET_NUMBER and is handled in
            // handelgetsetresponse.
            getWebRequestHelper().getExtraGameSetsUrl(requestModel, this);
        }
    }

    private void PlacebetApi()
    {
        // An empty list is refused before any request is built.
        if (list == null || list.size() == 0)
        {
            ErrorDialog("Please Place bet ");
            return;
        }

        JSONArray arr = new JSONArray();
        try
        {
            for (int i = 0; i < list.size(); i++)
            {
                JSONObject object = new JSONObject();
                object.put("number", "" + list.get(i).getNumber());
                object.put("amount", "" + list.get(i).getAmount());
                object.put("patti_type", "" + list.get(i).getPatti_type());
                arr.put(object);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Without a market (e.g. after the process was restored) nothing is sent.
        if (marketModel == null)
        {
            return;
        }
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        // The same game constant fills both selected_game and game_type.
        requestModel.selected_game = WebRequestConstants.GAME_Two_Digit_Panna;
        requestModel.game_type = WebRequestConstants.GAME_Two_Digit_Panna;
        requestModel.bet_no = arr;
        // Every bet is sent as an "Open" bet, in the slot given by the market's start time.
        requestModel.bet_type = "Open";
        requestModel.bet_slot = marketModel.getStart_time();
        if (getWebRequestHelper() != null && marketModel != null)
        {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetStarLineUrl(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // The progress bar shown by either request is dismissed before the id is checked.
        dismissProgressBar();
        switch (webRequest.getWebRequestId())
        {
            // place bet (starline)
            case WebRequestConstants.ID_EXTERA_FIVE_GAME_PLACE_BAT:
                handelplaceresponse(webRequest);
                break;

            // extra game sets
            case WebRequestConstants.ID_EXTERA_FIVE_SET_NUMBER:
                handelgetsetresponse(webRequest);
                break;
        }
    }

    private void handelplaceresponse(WebRequest webRequest)
    {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (responseModel == null)
            return;

        // On success the list is emptied and the total label reset, which stops the same rows
        // being submitted twice.
        if (responseModel.isStatus())
        {
            if (list != null && list.size() > 0)
            {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            tv_total_points.setText("Total point : 0");
            showCustomToast(responseModel.getMessage());
            // The wallet value from the response is written into the shared user model, and the
            // toolbar is redrawn from it. The cast requires the host activity to be
            // DashboardActivity.
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity)getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();
        }
        else
        {
            String message = responseModel.getMessage();
            if (isValidString(message))
                ErrorDialog(message);
        }
    }

    private void BatPlaceSuccessDialog()
    {
        Bundle bundle = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener()
        {
            @Override
            public void OnclickButton(View v)
            {
                switch (v.getId())
                {
                    case R.id.tv_done:
                        if (dialog != null)
                            dialog.dismiss();
                        // Closing the dialog with Done also navigates back, leaving this screen.
                        getActivity().onBackPressed();
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

    private void handelgetsetresponse(WebRequest webRequest)
    {
        FiveGameSetResponseModel responsePojo = webRequest.getResponsePojo(FiveGameSetResponseModel.class);
        if (responsePojo == null)
            return;

        // Rows are taken only when status is true and data is non-empty. Otherwise the server
        // message, if there is one, is shown as a toast.
        if (responsePojo.isStatus() && responsePojo.getData() != null && responsePojo.getData().size() > 0)
        {
            if (list != null && list.size() > 0)
            {
                list.clear();
            }
            // Each Add replaces the earlier rows instead of appending to them.
            list.addAll(responsePojo.getData());
            adapter.notifyDataSetChanged();
            // The total is the row count times the per-row bet amount, e.g. 4 rows at "10" shows
            // 40. With an empty bet amount the label keeps its earlier text.
            if (!responsePojo.getBetAmount().isEmpty())
            {
                int bat_amount = Integer.parseInt(responsePojo.getBetAmount());
                int amount = list.size() * bat_amount;
                tv_total_points.setText("Total point : " + amount);
            }
        }
        else
        {
            String message = responsePojo.getMessage();
            if (isValidString(message))
                showCustomToast(message);
        }
    }
}
