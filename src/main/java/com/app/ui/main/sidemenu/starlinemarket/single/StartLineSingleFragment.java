/*
 * Takes single digit star line bets from two sources: rows typed into the digit and points fields,
 * and a ten-cell grid. Added rows go straight into the slip list. The grid's rows join that list
 * only on submit, where gridList records them so the next submit can replace them. A submit checks
 * every row against a 10 point minimum, totals them, and sends the slip with the market read at
 * setup and the single-digit bhav. The response handler clears the slip, updates the wallet and
 * toolbar, and shows a success dialog.
 */
package com.app.ui.main.sidemenu.starlinemarket.single;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.NumberModel;
import com.app.model.PlaceBetModel;
import com.app.model.StartLineMarketModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webresponsemodel.BetPlaceResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.BatPlaceSuccessDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetAdapter;
import com.app.ui.main.sidemenu.starlinemarket.single.adapter.NumberAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single digit star line screen: a grid holds one amount field per digit 0 to 9, and only filled
 * fields are sent as bets, with the rows added with the digit and points fields.
 */
public class StartLineSingleFragment extends AppBaseFragment {
    EditText et_single_panna;
    TextView tv_add;
    TextView tv_submit;
    EditText et_points;
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    // The rows of list that PlacebetApi built from the grid; the others were added with tv_add.
    ArrayList<PlaceBetModel> gridList = new ArrayList<>();
    RecyclerView recycler_view;
    PlaceBetAdapter adapter;
    RecyclerView recycler_view_number;
    NumberAdapter numberAdapter;
    /**
     * One entry per grid cell, in order 0 to 9.
     */
    public String[] singleDigitsArray = {"0","1", "2", "3", "4", "5", "6","7","8","9" };
    /**
     * Shows the total of a submit that passed the minimum check.
     */
    TextView tv_total_points;
     StartLineMarketModel marketModel;


    TextView tv_game_date;
    TextView tv_session_type;

    /**
     * Backs the grid; each model's value is the text its cell holds, empty at start.
     */
    ArrayList<NumberModel> number_list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_single_digit;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_single_panna = getView().findViewById(R.id.et_single_panna);
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);

        tv_game_date = getView().findViewById(R.id.tv_game_date);
        tv_session_type = getView().findViewById(R.id.tv_session_type);
        tv_total_points = getView().findViewById(R.id.tv_total_points);



        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);


        initializeRecyclerView();
        // The market is read once here and used by each submit; the toolbar title on the next line
        // reads it again from the application.
        marketModel = MyApplication.getInstance().getStartLineMarketModel();
        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(" ("+MyApplication.getInstance().getStartLineMarketModel().getStart_time()+")");

        initializeNumberRecyclerView();


    }


    private void initializeNumberRecyclerView() {



        // Cells are created in digit order with empty values, so an untouched cell counts as no
        // bet on submit.
        for(int i=0 ; i<singleDigitsArray.length;i++){
            NumberModel model = new NumberModel();
            model.setNumber(singleDigitsArray[i]);
            model.setValue("");
            number_list.add(model);
        }


        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        // Two columns, so the ten cells form five rows.
        recycler_view_number.setLayoutManager(getGridLayoutManager(2));
        numberAdapter = new NumberAdapter(number_list);
        recycler_view_number.setAdapter(numberAdapter);
        // This listener is attached to the number grid and does nothing for
        // any view id.
        ItemClickSupport.addTo(recycler_view_number).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()){
                    default:
                        break;
                }

            }
        });

    }


    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()){

                    // Deleting removes the row from the slip only. A grid row deleted here keeps
                    // its value in number_list, so the next submit adds it back.
                    case R.id.tv_delete:
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        break;

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                AddData();
                break;
            case R.id.tv_submit:
                PlacebetApi();
                break;
        }
    }

    private void AddData() {

        // Neither field is checked beyond being non-empty; the 10 point minimum is applied to
        // these rows only at submit.
        String digit = et_single_panna.getText().toString();
        String amount = et_points.getText().toString();
        if(TextUtils.isEmpty(et_single_panna.getText().toString())){
            showErrorMsg("Please enter valid digit");
            return;
        }
        if(TextUtils.isEmpty(et_points.getText().toString())){
            showErrorMsg("Please enter point");
            return;
        }

        PlaceBetModel  betModel = new PlaceBetModel();
        betModel.setDigit(digit);
        betModel.setAmount(amount);
        list.add(betModel);
        adapter.notifyDataSetChanged();

    }

    /**
     * The grid's rows of the slip are rebuilt on each submit; rows added through AddData stay and
     * are sent with them.
     */
    private void PlacebetApi() {

        // The grid rows from the last submit are dropped first, so a cell is not sent twice when
        // submit is pressed again, for example after a failed minimum check or a server error.
        list.removeAll(gridList);
        gridList.clear();
        int total = 0;
        boolean amount_limit_error = false;
        // Rows added with tv_add stay and are sent with the grid's rows; they count toward the
        // total and need 10 points too.
        for (int i = 0; i < list.size(); i++) {
            // NumberModel.toInt gives null for text that is not a whole number, which counts as an
            // error here. Unlike the grid loop, this loop does not stop at the first error.
            Integer value = NumberModel.toInt(list.get(i).getAmount());
            if (value == null || value < 10) {
                amount_limit_error = true;
            } else {
                total += value;
            }
        }
        for(int i=0 ; i<number_list.size();i++){
            String digit = number_list.get(i).getNumber();
            String amount = number_list.get(i).getValue();
            Log.e("amount",amount+"====================");
            PlaceBetModel  betModel = new PlaceBetModel();
            betModel.setDigit(digit);
            betModel.setAmount(amount);
            // Any value from 1 to 9, or text that is no whole number, stops the loop and fails the
            // whole submit; a blank or 0 counts as no bet, and 10 or more passes.
            if(!amount.isEmpty() && (number_list.get(i).getValuesInt() == null || number_list.get(i).getValuesInt() != 0 && number_list.get(i).getValuesInt()<10)){
                amount_limit_error = true;
                break;
            }
            // Only non-empty, non-zero fields become rows and count toward the total, e.g. 10 on "2"
            // and 20 on "7" give two rows and a total of 30.
            if(!amount.isEmpty() && number_list.get(i).getValuesInt() != 0){
                total+= number_list.get(i).getValuesInt();
                list.add(betModel);
                gridList.add(betModel);
            }
        }
        // The adapter is refreshed before the error check, so grid rows added before an error are
        // shown. They are removed at the next submit through gridList.
        adapter.notifyDataSetChanged();

        if(amount_limit_error){
            showErrorMsg("Minimum Bet on any number should be 10x points");
            return;
        }

        // The total is shown only after the minimum check passes. For example, an added row of 20
        // plus 10 on "2" shows "Total point : 30".
        tv_total_points.setText("Total point : " + total);
        // An empty slip here means there were no added rows and every cell was blank or 0.
        if (list == null || list.size() == 0) {
            showErrorMsg("Please Place bet ");
            return;
        }

        JSONArray arr = new JSONArray();
        try {
            // Each row is sent as its own entry with no merging by amount, so the same digit from
            // an added row and from a cell is sent twice.
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", "" + list.get(i).getDigit());
                object.put("amount", "" + list.get(i).getAmount());
                arr.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.game_type = WebRequestConstants.GAME_TYPE_SINGLE ;
        requestModel.bet_no = arr;
        requestModel.bet_type = "Open";
        requestModel.bet_slot = marketModel.getStart_time();
        // bhav is the single type's full rate from the application's bhav data; the odd/even
        // screen does not set it.
        requestModel.bhav = MyApplication.getInstance().getBhavListData().getSingle().getFull_bhav();

        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().StarLinePlacebat(requestModel, this);
        }

    }



    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // Only ID_START_LINE_PLACE_BET responses are handled; for any other id only the
            // progress bar is dismissed.
            case WebRequestConstants.ID_START_LINE_PLACE_BET:
                handelplaceresponse(webRequest);
                break;
        }
    }

    private void handelplaceresponse(WebRequest webRequest) {

        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);

        if (responseModel == null) {
            return;
        }

        // Success clears the slip but not gridList or the cell values, which stay in number_list.
        if (responseModel.isStatus()) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();

            showCustomToast(responseModel.getMessage());
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();
        } else {

            // A failure shows the server's message only if isValidString accepts it.
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }

    }




    private void BatPlaceSuccessDialog() {


        Bundle bundle = new Bundle();

        // The dialog gets an empty bundle. Its done button dismisses it and then backs out of the
        // screen through the activity.
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v) {
                switch (v.getId()) {
                    case R.id.tv_done:
                        if (dialog != null)
                            dialog.dismiss();
                        getActivity().onBackPressed();

                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");


    }

}
