/*
 * A bet screen for single-panna numbers in a star line market, with two ways to build bets. The
 * autocomplete picker and the points field add PlaceBetModel rows to list through tv_add. The grid
 * holds ten groups of numbers, and the value of each NumberModel in it holds the points typed
 * beside that number. On submit, PlacebetApi rebuilds the grid's rows in list, checks every row
 * against a 10-point minimum, shows the total, and sends all rows in one request. The response
 * handler then clears list, updates the wallet and shows a dialog that leaves the screen.
 */
package com.app.ui.main.sidemenu.starlinemarket.singlepanna;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MulitNumberModel;
import com.app.model.NumberModel;
import com.app.model.PlaceBetModel;
import com.app.model.StartLineMarketModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webresponsemodel.BetPlaceResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.BatPlaceSuccessDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetAdapter;
import com.app.ui.main.sidemenu.starlinemarket.singlepanna.adapter.MultiNumberAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartLineSinglePannaFragment extends AppBaseFragment {

    /**
     * Read from the application at start-up; it supplies the market id and start time for the
     * title and the request.
     */
    StartLineMarketModel marketModel;
    /**
     * Backs PlaceBetAdapter and is the exact set of rows sent on submit, so any change to it needs
     * an adapter refresh.
     */
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    // The rows of list that PlacebetApi built from the grid; the others were added with tv_add.
    ArrayList<PlaceBetModel> gridList = new ArrayList<>();
    PlaceBetAdapter adapter;
    MultiNumberAdapter multiNumberAdapter;

    RecyclerView recycler_view;
    RecyclerView recycler_view_number;
    TextView tv_submit, tv_game_date, tv_session_type, tv_add;
    AutoCompleteTextView et_single_panna;
    EditText et_points;

    TextView tv_total_points;


    /**
     * 120 numbers: the picker's suggestions, and the only values that the picker's watcher and
     * AddData accept.
     */
    public String[] singlePannaArray = {
            "127", "128", "129", "120",
            "130", "140", "123", "124",
            "125", "126", "136", "137",
            "138", "139", "149", "159",
            "150", "160", "134", "135",
            "145", "146", "147", "148",
            "158", "168", "169", "179",
            "170", "180", "190", "236",
            "156", "157", "167", "230",
            "178", "250", "189", "234",
            "235", "245", "237", "238",
            "239", "249", "240", "269",
            "260", "270", "280", "290",
            "246", "247", "248", "258",
            "259", "278", "279", "289",
            "370", "380", "345", "256",
            "257", "267", "268", "340",
            "350", "360", "389", "470",
            "390", "346", "347", "348",
            "349", "359", "369", "379",
            "460", "489", "480", "490",
            "356", "357", "358", "368",
            "378", "450", "479", "560",
            "570", "580", "590", "456",
            "367", "458", "459", "469",
            "569", "579", "589", "670",
            "680", "690", "457", "467",
            "468", "478", "578", "678",
            "679", "689", "789", "780",
            "790", "890", "567", "568",
    };


    /**
     * Filled by makeList and handed to MultiNumberAdapter; the values the user types in the grid
     * are read back from these models on submit.
     */
    ArrayList<MulitNumberModel> number_list = new ArrayList<>();


    /**
     * Each arry_ group holds 12 numbers whose digit sum ends in the group's digit, e.g. 128 gives
     * 1+2+8=11, so it sits in group 1, and 489 gives 21.
     */
    public String[] arry_1 = {
            "128", "137", "146", "236",
            "245", "290", "380", "470",
            "489", "560", "678", "579",

    };
    public String[] arry_2 = {
            "129", "138", "147", "156",
            "237", "246", "345", "390",
            "480", "570", "679", "589",
    };
    public String[] arry_3 = {
            "120", "139", "148", "157",
            "238", "247", "256", "346",
            "490", "580", "670", "689",
    };
    public String[] arry_4 = {
            "130", "149", "158", "167",
            "239", "248", "257", "347",
            "356", "590", "680", "789",
    };
    public String[] arry_5 = {
            "140", "159", "168", "230",
            "249", "258", "267", "348",
            "357", "456", "690", "780",
    };
    public String[] arry_6 = {
            "123", "150", "169", "178",
            "240", "259", "268", "349",
            "358", "457", "367", "790",
    };
    public String[] arry_7 = {
            "124", "160", "179", "250",
            "269", "278", "340", "359",
            "368", "458", "467", "890",
    };
    public String[] arry_8 = {
            "125", "134", "170", "189",
            "260", "279", "350", "369",
            "378", "459", "567", "468",

    };
    public String[] arry_9 = {
            "126", "135", "180", "234",
            "270", "289", "360", "379",
            "450", "469", "478", "568",
    };
    public String[] arry_0 = {
            "127", "136", "145", "190",
            "235", "280", "370", "479",
            "460", "569", "389", "578",
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_single_panna;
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

        // Creates the bet-list adapter that AddData and PlacebetApi refresh, so it must exist
        // before any click can arrive.
        initializeRecyclerView();
        marketModel = MyApplication.getInstance().getStartLineMarketModel();

        et_single_panna.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, singlePannaArray));
        et_single_panna.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the text is exactly three characters long, and it only shows a
                // toast, so an invalid entry can stay in the field until AddData rejects it.
                if (s.length() == 3) {
                    boolean check = Arrays.asList(singlePannaArray).contains(et_single_panna.getText().toString().trim());
                    if (check) {
                        showCustomToast(et_single_panna.getText().toString());
                    } else {

                        showCustomToast("please select valid digit");
                    }
                }
            }
        });
        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(" (" + MyApplication.getInstance().getStartLineMarketModel().getStart_time() + ")");

        // Must run before initializeNumberRecyclerView, which hands number_list to its adapter.
        makeList();

        initializeNumberRecyclerView();
    }

    /**
     * Appends ten groups named "1" to "9" and then "0", in that order, each with one NumberModel
     * per number in its array and no value set yet.
     */
    private void makeList() {
        MulitNumberModel model_1 = new MulitNumberModel();
        ArrayList<NumberModel> list_1 = new ArrayList<>();
        for (int i = 0; i < arry_1.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_1[i]);
            list_1.add(model);
        }
        model_1.setName("1");
        model_1.setList(list_1);
        number_list.add(model_1);
        MulitNumberModel model_2 = new MulitNumberModel();
        ArrayList<NumberModel> list_2 = new ArrayList<>();
        for (int i = 0; i < arry_2.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_2[i]);
            list_2.add(model);
        }
        model_2.setName("2");
        model_2.setList(list_2);
        number_list.add(model_2);
        MulitNumberModel model_3 = new MulitNumberModel();
        ArrayList<NumberModel> list_3 = new ArrayList<>();
        for (int i = 0; i < arry_3.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_3[i]);
            list_3.add(model);
        }
        model_3.setName("3");
        model_3.setList(list_3);
        number_list.add(model_3);
        MulitNumberModel model_4 = new MulitNumberModel();
        ArrayList<NumberModel> list_4 = new ArrayList<>();
        for (int i = 0; i < arry_4.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_4[i]);
            list_4.add(model);
        }
        model_4.setName("4");
        model_4.setList(list_4);
        number_list.add(model_4);
        MulitNumberModel model_5 = new MulitNumberModel();
        ArrayList<NumberModel> list_5 = new ArrayList<>();
        for (int i = 0; i < arry_5.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_5[i]);
            list_5.add(model);
        }
        model_5.setName("5");
        model_5.setList(list_5);
        number_list.add(model_5);
        MulitNumberModel model_6 = new MulitNumberModel();
        ArrayList<NumberModel> list_6 = new ArrayList<>();
        for (int i = 0; i < arry_6.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_6[i]);
            list_6.add(model);
        }
        model_6.setName("6");
        model_6.setList(list_6);
        number_list.add(model_6);
        MulitNumberModel model_7 = new MulitNumberModel();
        ArrayList<NumberModel> list_7 = new ArrayList<>();
        for (int i = 0; i < arry_7.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_7[i]);
            list_7.add(model);
        }
        model_7.setName("7");
        model_7.setList(list_7);
        number_list.add(model_7);
        MulitNumberModel model_8 = new MulitNumberModel();
        ArrayList<NumberModel> list_8 = new ArrayList<>();
        for (int i = 0; i < arry_8.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_8[i]);
            list_8.add(model);
        }
        model_8.setName("8");
        model_8.setList(list_8);
        number_list.add(model_8);
        MulitNumberModel model_9 = new MulitNumberModel();
        ArrayList<NumberModel> list_9 = new ArrayList<>();
        for (int i = 0; i < arry_9.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_9[i]);
            list_9.add(model);
        }
        model_9.setName("9");
        model_9.setList(list_9);
        number_list.add(model_9);
        MulitNumberModel model_0 = new MulitNumberModel();
        ArrayList<NumberModel> list_0 = new ArrayList<>();
        for (int i = 0; i < arry_0.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_0[i]);
            list_0.add(model);
        }
        model_0.setName("0");
        model_0.setList(list_0);
        number_list.add(model_0);


    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());

        adapter = new PlaceBetAdapter(list);

        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_delete:
                        // Removes the tapped row from the bet list, whichever way that row was
                        // added.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void initializeNumberRecyclerView() {
        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getVerticalLinearLayoutManager());

        multiNumberAdapter = new MultiNumberAdapter(number_list);

        recycler_view_number.setAdapter(multiNumberAdapter);

        ItemClickSupport.addTo(recycler_view_number).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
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

    /**
     * Checks that the number is filled in and appears in singlePannaArray, after trimming, and
     * that points are entered; the 10-point minimum is only checked later, on submit.
     */
    private void AddData() {
        String digit = et_single_panna.getText().toString();
        String amount = et_points.getText().toString();


        if (TextUtils.isEmpty(et_single_panna.getText().toString())) {
            showErrorMsg("Please enter valid digit");
            return;
        }
        boolean check = Arrays.asList(singlePannaArray).contains(et_single_panna.getText().toString().trim());
        if (!check) {
            showErrorMsg("Please enter valid digit");
            return;

        }

        if (TextUtils.isEmpty(et_points.getText().toString())) {
            showErrorMsg("Please enter point");
            return;
        }

        PlaceBetModel model = new PlaceBetModel();
        model.setDigit(digit);
        model.setAmount(amount);
        model.setGame_type("");
        // The new row goes into list without entering gridList, so PlacebetApi keeps it when it
        // rebuilds the grid's rows.
        list.add(model);
        adapter.notifyDataSetChanged();


    }

    /**
     * Adds up the integer values of all grid entries with non-empty text and shows the sum; rows
     * added through tv_add are not counted here.
     */
    private void showTotoalAmount() {
        int total = 0;

        for (int j = 0; j < number_list.size(); j++) {

            for (int k = 0; k < number_list.get(j).getList().size(); k++) {
                String digit = number_list.get(j).getList().get(k).getNumber();
                String amount = number_list.get(j).getList().get(k).getValue();

                Log.e("amount", amount + "===");

                PlaceBetModel model = new PlaceBetModel();
                model.setDigit(digit);
                model.setAmount(amount);
                model.setGame_type("");

                if (!amount.isEmpty()) {

                    total = total + number_list.get(j).getList().get(k).getValuesInt();


                }

            }


        }

        tv_total_points.setText("Total point : " + total);


    }

    /**
     * Builds the grid's rows of the bet list; picker rows already in the list stay and are sent
     * with them.
     */
    private void PlacebetApi() {

        // Drops the grid rows from an earlier submit before rebuilding them, so submitting again,
        // for example after an error, does not send a number twice.
        list.removeAll(gridList);
        gridList.clear();

        int total = 0;
        boolean needBreak = false;
        // Rows added with tv_add stay and are sent with the grid's rows; they count toward the
        // total and need 10 points too.
        for (int i = 0; i < list.size(); i++) {
            // NumberModel.toInt gives null for text it cannot read as a whole number, and that
            // case counts as an error just like a value under 10.
            Integer value = NumberModel.toInt(list.get(i).getAmount());
            if (value == null || value < 10) {
                needBreak = true;
            } else {
                total += value;
            }
        }

        for (int j = 0; j < number_list.size(); j++) {

            for (int k = 0; k < number_list.get(j).getList().size(); k++) {
                String digit = number_list.get(j).getList().get(k).getNumber();
                String amount = number_list.get(j).getList().get(k).getValue();

                Log.e("amount", amount + "===");

                PlaceBetModel model = new PlaceBetModel();
                model.setDigit(digit);
                model.setAmount(amount);
                model.setGame_type("");

                // any non-zero bet must be a whole number of at least 10 points
                if (!amount.isEmpty() && (number_list.get(j).getList().get(k).getValuesInt() == null || number_list.get(j).getList().get(k).getValuesInt() != 0 && number_list.get(j).getList().get(k).getValuesInt() < 10)) {
                    needBreak = true;
                    // This exits only the loop over one group; the needBreak check after it exits
                    // the loop over the groups.
                    break;
                }

                // Only entries with non-empty text become bets; an entry typed as "0" counts as no
                // bet.
                if (!amount.isEmpty() && number_list.get(j).getList().get(k).getValuesInt() != 0) {
                    total = total + number_list.get(j).getList().get(k).getValuesInt();

                    list.add(model);
                    gridList.add(model);


                }
            }

            if (needBreak) {
                break;
            }


        }
        // The list is refreshed before the error check, so the grid rows added before a failing
        // entry stay on screen; the next submit clears them through gridList.
        adapter.notifyDataSetChanged();

        if (needBreak) {
            showErrorMsg("Minimum Bet on any number should be 10x points");
            return;
        }
        // For example, a picker row of 20 plus grid entries 128=10 and 137=0 gives 30, and 137
        // sends no bet.
        tv_total_points.setText("Total point : " + total);


        // Fails when neither the picker nor the grid gave any bet.
        if (list == null || list.size() == 0) {
            showErrorMsg("Please Place bet ");
            return;
        }


        JSONArray arrayBat = new JSONArray();
        JSONObject objectBat;
        try {

            // Each row becomes {"number": digit, "amount": amount}, with both written as strings;
            // a JSON error is only logged and the request still goes out.
            for (int i = 0; i < list.size(); i++) {
                objectBat = new JSONObject();

                objectBat.put("number", list.get(i).getDigit() + "");
                objectBat.put("amount", list.get(i).getAmount() + "");
                arrayBat.put(objectBat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = getUserModel().getId() + "";
        requestModel.market_id = marketModel.getMarket_id() + "";
        requestModel.game_type = WebRequestConstants.GAME_TYPE_SINGLE;
        requestModel.game_type = WebRequestConstants.GAME_TYPE_SINGLE_PATTI;
        requestModel.bet_no = arrayBat;
        requestModel.bet_type = "Open";
        requestModel.bet_slot = marketModel.getStart_time();
        // The rate comes from the application's cached rate data for single patti.
        requestModel.bhav = MyApplication.getInstance().getBhavListData().getSinglepatti().getFull_bhav();

        // The progress bar is shown only when the request is actually sent; onWebRequestResponse
        // dismisses it.
        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().StarLinePlacebat(requestModel, this);
        }


    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_START_LINE_PLACE_BET) {
            handelplaceresponse(webRequest);
        }
    }

    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        // A reply that cannot be parsed is ignored without a message.
        if (responseModel == null) {
            return;
        }

        if (responseModel.isStatus()) {

            // On success every row is cleared, both picker rows and grid rows; the values typed
            // into the grid's models are left as they are.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            showCustomToast(responseModel.getMessage());
            // The wallet balance from the reply is stored first, so the toolbar shows it when
            // refreshed.
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();
        } else {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }


    /**
     * Tapping tv_done closes the dialog and then presses back on the activity, which leaves this
     * screen.
     */
    private void BatPlaceSuccessDialog() {
        Bundle bundle = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v) {
                if (v.getId() == R.id.tv_done) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    getActivity().onBackPressed();
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }


}
