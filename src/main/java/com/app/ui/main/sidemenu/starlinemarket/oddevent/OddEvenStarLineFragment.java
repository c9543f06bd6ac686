/*
 * Builds a star line odd/even bet slip: one of two check boxes picks the five even digits or the
 * five odd digits, and the add button fills the slip with one row per digit, each carrying the
 * entered points. Ticking either box empties the slip, so the slip holds the digits of the latest
 * add. Submitting groups the rows by amount and sends them with the market read from the
 * application at setup. The response handler clears the slip, updates the wallet and toolbar, and
 * shows a success dialog whose button leaves the screen.
 */
package com.app.ui.main.sidemenu.starlinemarket.oddevent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.PlaceBetModel;
import com.app.model.StartLineMarketModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webresponsemodel.BetPlaceResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.BatPlaceSuccessDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class OddEvenStarLineFragment extends AppBaseFragment {
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    EditText et_points;
    TextView tv_submit;
    TextView tv_add;
    CheckBox cb_even,cb_odd;
    /**
     * Digits added while the odd box is ticked; five entries, so one add gives five rows.
     */
    public String[] OddDigitArray = {"1","3","5","7","9",};
    /**
     * Digits added while the even box is ticked, also five rows per add.
     */
    public String[] EvenDigitArray = {"0","2","4","6","8"};
    RecyclerView recycler_view;
    PlaceBetAdapter adapter;
    TextView tv_game_date;
    TextView tv_session_type;
    Calendar calendar_selected;
    StartLineMarketModel marketModel;
    ArrayList<Calendar> current7Days = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> battype = new ArrayList<>();
    @Override
    public int getLayoutResourceId() {
        return  R.layout.fragment_odd_even;
    }

    @Override
    public void initializeComponent() {
        // Views come from getView(), so this needs the fragment's view to exist. Clicks on the
        // date, session, boxes, add and submit all go to onClick, which has no case for date or
        // session.
        super.initializeComponent();
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        cb_odd = getView().findViewById(R.id.cb_odd);
        cb_even = getView().findViewById(R.id.cb_even);
        tv_game_date = getView().findViewById(R.id.tv_game_date);
        tv_session_type = getView().findViewById(R.id.tv_session_type);
        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        cb_odd.setOnClickListener(this);
        cb_even.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        initializeRecyclerView();
        // The market is read once here; PlacebetApi sends nothing if it is null.
        marketModel = MyApplication.getInstance().getStartLineMarketModel();
    }


    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);
        // Only a row's delete control acts: it removes that row from the same list the adapter
        // shows.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()){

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
            case R.id.cb_even:
                // Switching parity discards the rows already built, so rows added under the other
                // box are not kept.
                if (list.size() > 0) {
                    list.clear();
                }
                adapter.notifyDataSetChanged();
                // The boxes act as a pair: the clicked one is forced on and the other off, even
                // when the click had just unticked it.
                cb_odd.setChecked(false);
                cb_even.setChecked(true);
                break;
            case R.id.cb_odd:
                if (list.size() > 0) {
                    list.clear();
                }
                adapter.notifyDataSetChanged();
                cb_even.setChecked(false);
                cb_odd.setChecked(true);
                break;
            case R.id.tv_add:
                AddData();
                break;
            case R.id.tv_submit:
                PlacebetApi();
                break;
        }
    }

    private void AddData() {
        String amount = et_points.getText().toString();
        // Points are only checked for being non-empty; any text, such as 0 or letters, is copied
        // to every row as it is.
        if(TextUtils.isEmpty(et_points.getText().toString())){
            ErrorDialog("Please enter point");
            return;
        }


        // The slip is cleared before the box check, so an add that then fails that check still
        // leaves the list empty.
        if (list.size()>0){
            list.clear();
        }

        if(!cb_even.isChecked() && !cb_odd.isChecked()){
            ErrorDialog("Please select check box");
            return;
        }
        // With the even box on, points 50 give five rows for 0, 2, 4, 6 and 8, each at 50; if both
        // boxes were on, the odd rows would follow them.
        if(cb_even.isChecked()){
            for(int i = 0; i< EvenDigitArray.length; i++) {
                PlaceBetModel betModel = new PlaceBetModel();
                betModel.setDigit(EvenDigitArray[i]);
                betModel.setAmount(amount);
                list.add(betModel);
            }
        }
        if(cb_odd.isChecked()){
            for(int i = 0; i< OddDigitArray.length; i++) {
                PlaceBetModel betModel = new PlaceBetModel();
                betModel.setDigit(OddDigitArray[i]);
                betModel.setAmount(amount);
                list.add(betModel);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void PlacebetApi() {

        if (list == null || list.size() == 0) {
            ErrorDialog("Please Place bet ");
            return;
        }

        // Rows are merged by amount, compared ignoring case. The first row with an amount is kept,
        // and each later row with that amount adds its digit after a comma. Since one add gives
        // every row the same points, 50 on the even digits becomes a single entry "0,2,4,6,8" at
        // 50.
        ArrayList<PlaceBetModel> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String amount = list.get(i).getAmount();
            if (data.size() != 0) {
                boolean is_found = false;
                int pos = 0;
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getAmount().equalsIgnoreCase(amount)) {
                        is_found = true;
                        pos = j;
                        break;
                    }
                }
                if (is_found) {
                    // The joined entry is a new row, so the rows in the slip keep their own digit.
                    String digit_new = data.get(pos).getDigit() + "," + list.get(i).getDigit();
                    PlaceBetModel joined = new PlaceBetModel();
                    joined.setDigit(digit_new);
                    joined.setAmount(amount);
                    data.set(pos, joined);
                } else {
                    data.add(list.get(i));
                }
            } else {
                data.add(list.get(i));
            }

        }

        JSONArray arr = new JSONArray();
        try {
            // The request is built from the grouped entries, one object per amount, with digits
            // and amount sent as strings.
            for (int i = 0; i < data.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", "" + data.get(i).getDigit());
                object.put("amount", "" + data.get(i).getAmount());
                arr.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a market (e.g. after the process was restored) nothing is sent.
        if (marketModel == null) {
            return;
        }
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        // game_type is the single type, bet_type is "Open" and bet_slot is the market's start
        // time. No bhav is set on this screen.
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.game_type = WebRequestConstants.GAME_TYPE_SINGLE ;
        requestModel.bet_no = arr;
        requestModel.bet_type = "Open";
        requestModel.bet_slot = marketModel.getStart_time();

        // With no web helper no request is sent, and the progress bar is not shown.
        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBetStarLineUrl(requestModel, this);
        }

    }



    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for any response, but only the
        // ID_EXTERA_FIVE_GAME_PLACE_BAT id is handled; other ids are ignored.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_EXTERA_FIVE_GAME_PLACE_BAT:
                handelplaceresponse(webRequest);
                break;
        }
    }

    private void handelplaceresponse(WebRequest webRequest) {

        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);

        // A response that could not be parsed is dropped without a message.
        if (responseModel == null) {
            return;
        }

        // On success the slip is emptied, the shared user model's wallet is replaced with the
        // returned value, and the toolbar's user data is refreshed before the dialog opens.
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

            // A failure shows the server's message only if isValidString accepts it; otherwise
            // nothing is shown.
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                ErrorDialog(message);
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
