/*
 * Lets the user enter double-panna bets on the current star-line market and sends them all in one
 * request. Bets reach the shared list in two ways: single rows typed into the autocomplete and
 * points fields and added with tv_add, and amounts typed against the grouped numbers of the grid
 * that makeList builds. On submit, PlacebetApi rebuilds the grid rows, checks that every amount to
 * be sent is at least 10, shows the total and posts every row as a JSON array through the web
 * request helper. The reply comes back through onWebRequestResponse. On success the list is
 * cleared, the wallet in the shared user model is updated and a dialog takes the user back out of
 * this screen.
 */
package com.app.ui.main.sidemenu.starlinemarket.doublepatti;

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
import com.app.ui.main.sidemenu.market.singlepanna.adapter.MultiNumberAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class StarLineDoublePannaFragment extends AppBaseFragment {
    /**
     * Read from the application in initializeComponent. Its market id and start time go into every
     * request.
     */
    StartLineMarketModel marketModel;
    TextView tv_game_date, tv_session_type, tv_total_points;
    TextView tv_submit, tv_add;
    RecyclerView recycler_view,recycler_view_number;
    PlaceBetAdapter adapter;
    AutoCompleteTextView et_single_panna;
    EditText et_points;
    /**
     * Rows shown by the bet recycler and sent on submit. The adapter is given this list, and each
     * change here is followed by notifyDataSetChanged.
     */
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    // The rows of list that PlacebetApi built from the grid; the others were added with tv_add.
    ArrayList<PlaceBetModel> gridList = new ArrayList<>();
    MultiNumberAdapter multiNumberAdapter;
    /**
     * Allowed pannas. These are the autocomplete's suggestions, and both the text watcher and
     * AddData check input against them by exact string match.
     */
    public String[] PannaArray = {"118", "100", "110", "166", "112", "113", "114", "115", "116", "117", "226", "119", "200", "229", "220", "122", "277", "133", "224", "144", "244",
            "155", "228", "300", "266", "177", "330", "188", "233", "199", "299", "227", "255", "337", "338", "339", "448", "223", "288", "225", "334", "335", "336",
            "355", "400", "366", "466", "377", "440", "388", "488", "344", "499", "445", "446", "447", "556", "449", "477", "559", "550", "399", "660", "599", "455",
            "500", "600", "557", "558", "577", "668", "588", "688", "779", "699", "799", "880", "566", "800", "667", "677", "669", "778", "788", "770", "889", "899",
            "700", "990", "900"};
    /**
     * Ten groups filled by makeList, one for each arry_ table, named "1" to "9" and then "0". The
     * grid adapter shows them, and PlacebetApi reads the entered values back from them.
     */
    ArrayList<MulitNumberModel> number_list = new ArrayList<>();
    /**
     * Each table becomes one grid group, in this order. All ten tables hold nine entries.
     */
    public String[] arry_1={"100", "119", "155", "227", "335", "344", "399", "588", "669"};
    public String[] arry_2={"200", "110", "228", "255", "336", "499", "660", "688", "778"};
    public String[] arry_3={"300", "166", "229", "337", "355", "445", "599", "779", "788"};
    public String[] arry_4={"400", "112", "220", "266", "338", "446", "455", "699", "770"};
    public String[] arry_5={"500", "113", "122", "177", "339", "366", "447", "799", "889"};
    public String[] arry_6={"600", "114", "277", "330", "448", "466", "556", "880", "899"};
    public String[] arry_7={"700", "115", "133", "188", "223", "377", "449", "557", "566"};
    public String[] arry_8={"800", "116", "224", "233", "288", "440", "477", "558", "990"};
    public String[] arry_9={"900", "117", "144", "199", "225", "388", "559", "577", "667"};
    public String[] arry_0={"550", "668", "244", "299", "226", "488", "677", "118", "334"};
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_double_panna;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_single_panna = getView().findViewById(R.id.et_single_panna);
        et_points = getView().findViewById(R.id.et_points);
        tv_add = getView().findViewById(R.id.tv_add);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_game_date=getView().findViewById(R.id.tv_game_date);
        tv_session_type=getView().findViewById(R.id.tv_session_type);
        tv_total_points=getView().findViewById(R.id.tv_total_points);
        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        initializeRecyclerView();
        // Set before any click can reach PlacebetApi, which reads its market id and start time.
        marketModel = MyApplication.getInstance().getStartLineMarketModel();
        et_single_panna.setAdapter(new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, PannaArray));
        et_single_panna.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only when the text is exactly three characters long, so shorter or longer
                // text gives no toast. A valid panna is echoed back as the toast text.
                if (s.length() == 3) {
                    boolean digitCheck = Arrays.asList(PannaArray).contains(et_single_panna.getText().toString().trim());
                    if (digitCheck) {
                        showCustomToast(et_single_panna.getText().toString());
                    } else {
                        showCustomToast("please select valid digit");
                    }
                }
            }
        });

        ((DashboardActivity)getActivity()).getToolBarHelper().setTitile(" ("+MyApplication.getInstance().getStartLineMarketModel().getStart_time()+")");

        // makeList must fill number_list before initializeNumberRecyclerView hands it to the grid
        // adapter, because the grid adapter is never notified later.
        makeList();
        initializeNumberRecyclerView();
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId())

                {
                    // Removes the row from list only. For a grid row, the grid's typed amount is
                    // left in place, so the next submit builds that row again.
                    case R.id.tv_delete:
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }

            }
        });
    }

    /**
     * Appends one MulitNumberModel per arry_ table and wraps each entry in a NumberModel that has
     * only its number set. The local list shadows the field of the same name, so the bet list is
     * untouched. number_list is not cleared first, so each call adds ten more groups.
     */
    private void makeList() {
        MulitNumberModel numberModel = new MulitNumberModel();
        ArrayList<NumberModel> list = new ArrayList<>();
        for (int i = 0; i < arry_1.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_1[i]);
            list.add(model);
        }
        numberModel.setName("1");
        numberModel.setList(list);
        number_list.add(numberModel);

        MulitNumberModel numberModel1 = new MulitNumberModel();
        ArrayList<NumberModel> list1 = new ArrayList<>();
        for (int i = 0; i < arry_2.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_2[i]);
            list1.add(model);
        }
        numberModel1.setName("2");
        numberModel1.setList(list1);
        number_list.add(numberModel1);


        MulitNumberModel numberModel2 = new MulitNumberModel();
        ArrayList<NumberModel> list2 = new ArrayList<>();
        for (int i = 0; i < arry_3.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_3[i]);
            list2.add(model);
        }
        numberModel2.setName("3");
        numberModel2.setList(list2);
        number_list.add(numberModel2);


        MulitNumberModel numberModel3 = new MulitNumberModel();
        ArrayList<NumberModel> list3 = new ArrayList<>();
        for (int i = 0; i < arry_4.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_4[i]);
            list3.add(model);
        }
        numberModel3.setName("4");
        numberModel3.setList(list3);
        number_list.add(numberModel3);

        MulitNumberModel numberModel4 = new MulitNumberModel();
        ArrayList<NumberModel> list4 = new ArrayList<>();
        for (int i = 0; i < arry_5.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_5[i]);
            list4.add(model);
        }
        numberModel4.setName("5");
        numberModel4.setList(list4);
        number_list.add(numberModel4);


        MulitNumberModel numberModel5 = new MulitNumberModel();
        ArrayList<NumberModel> list5 = new ArrayList<>();
        for (int i = 0; i < arry_6.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_6[i]);
            list5.add(model);
        }
        numberModel5.setName("6");
        numberModel5.setList(list5);
        number_list.add(numberModel5);


        MulitNumberModel numberModel6 = new MulitNumberModel();
        ArrayList<NumberModel> list6 = new ArrayList<>();
        for (int i = 0; i < arry_7.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_7[i]);
            list6.add(model);
        }
        numberModel6.setName("7");
        numberModel6.setList(list6);
        number_list.add(numberModel6);


        MulitNumberModel numberModel7 = new MulitNumberModel();
        ArrayList<NumberModel> list7 = new ArrayList<>();
        for (int i = 0; i < arry_8.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_8[i]);
            list7.add(model);
        }
        numberModel7.setName("8");
        numberModel7.setList(list7);
        number_list.add(numberModel7);

        MulitNumberModel numberModel8 = new MulitNumberModel();
        ArrayList<NumberModel> list8 = new ArrayList<>();
        for (int i = 0; i < arry_9.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_9[i]);
            list8.add(model);
        }
        numberModel8.setName("9");
        numberModel8.setList(list8);
        number_list.add(numberModel8);

        MulitNumberModel numberModel9 = new MulitNumberModel();
        ArrayList<NumberModel> list9 = new ArrayList<>();
        for (int i = 0; i < arry_0.length; i++) {
            NumberModel model = new NumberModel();
            model.setNumber(arry_0[i]);
            list9.add(model);
        }
        // The "0" group goes in last, after "9", and that is the order the grid shows.
        numberModel9.setName("0");
        numberModel9.setList(list9);
        number_list.add(numberModel9);
    }
    private void initializeNumberRecyclerView() {
        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getVerticalLinearLayoutManager());
        // The grid adapter receives number_list after makeList has filled it. The values the user
        // types there are read back through getValue and getValuesInt on each NumberModel.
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
        // Only tv_add and tv_submit have cases here. tv_add queues one row and tv_submit validates
        // and sends.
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
     * Checks run in order: empty panna, panna not in PannaArray, empty points. The 10-point
     * minimum is not checked here, because PlacebetApi checks every row at submit. Adding the same
     * panna twice gives two rows.
     */
    private void AddData() {
        String digit = et_single_panna.getText().toString();
        String amount = et_points.getText().toString();
        if (TextUtils.isEmpty(et_single_panna.getText().toString())) {
            showErrorMsg("Please enter valid digit");
            return;
        }

        boolean digitCheck = Arrays.asList(PannaArray).contains(et_single_panna.getText().toString().trim());
        if (!digitCheck) {
            showErrorMsg("Please enter valid panna");
            return;
        }

        if (TextUtils.isEmpty(et_points.getText().toString())) {
            showErrorMsg("Please enter point");
            return;
        }

        PlaceBetModel betModel = new PlaceBetModel();
        // The check above trims the text, but the digit stored here is the text exactly as typed.
        betModel.setDigit(digit);
        betModel.setAmount(amount);
        list.add(betModel);
        adapter.notifyDataSetChanged();


    }

    /**
     * Builds the number grid's rows of the bet list; rows added through tv_add stay and are sent
     * with them.
     */
    private void PlacebetApi() {

        // Drops the grid rows from an earlier submit before rebuilding them. A retry after a
        // validation error or a refused request therefore sends them once, not twice.
        list.removeAll(gridList);
        gridList.clear();
        int total = 0;
        boolean amount_limit_error = false;
        // Rows added with tv_add stay and are sent with the grid's rows; they count toward the
        // total and need 10 points too.
        for (int i = 0; i < list.size(); i++) {
            // A null from toInt counts as an error, the same as an amount under 10. Example: "5"
            // sets the error flag, while "50" adds 50 to the total.
            Integer value = NumberModel.toInt(list.get(i).getAmount());
            if (value == null || value < 10) {
                amount_limit_error = true;
            } else {
                total += value;
            }
        }
        for (int i = 0; i < number_list.size(); i++) {
            for (int j = 0; j < number_list.get(i).getList().size(); j++) {
                String digit = number_list.get(i).getList().get(j).getNumber();
                String amount = number_list.get(i).getList().get(j).getValue();
                Log.e("amount", amount + "===");
                PlaceBetModel betModel = new PlaceBetModel();
                betModel.setDigit(digit);
                betModel.setAmount(amount);
                betModel.setGame_type("");

                // any non-zero bet must be a whole number of at least 10 points
                if (!amount.isEmpty() && (number_list.get(i).getList().get(j).getValuesInt() == null || number_list.get(i).getList().get(j).getValuesInt() != 0 && number_list.get(i).getList().get(j).getValuesInt() < 10)){
                    amount_limit_error = true;
                    // This break leaves only the current group. The check at the end of the outer
                    // loop stops the remaining groups.
                    break;
                }
                else {
                    // Numbers left blank or at 0 are skipped, so they add nothing to the total or
                    // the request.
                    if (!amount.isEmpty() && number_list.get(i).getList().get(j).getValuesInt() != 0) {
                        // Example: 20 on 119 and 15 on 227, plus a tv_add row of 10, give a total
                        // of 45.
                        total = total + number_list.get(i).getList().get(j).getValuesInt();

                        // Each grid row goes into both lists, so the next call can find it in
                        // gridList and remove it from list.
                        list.add(betModel);
                        gridList.add(betModel);
                    }

                }



            }

            if (amount_limit_error){
                break;
            }
        }
        // The bet list is refreshed even when validation failed. Grid rows added before the
        // failing entry stay visible until the next submit removes them.
        adapter.notifyDataSetChanged();



        if (amount_limit_error){
            showErrorMsg("Minimum Bet on any number should be 10x points");
            return;
        }

        // Set only when every amount passed. After an error the label keeps its old text.
        tv_total_points.setText("Total point : "+total);



        // Reached with nothing to send when no row was added with tv_add and every grid value is
        // blank or 0.
        if (list == null || list.isEmpty()) {
            showErrorMsg("Please Place bet ");
            return;
        }


        // Each row becomes {"number": digit, "amount": amount}, both as strings, and game_type is
        // not sent per row. An exception is only printed, and the request goes ahead with the rows
        // built so far.
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", "" + list.get(i).getDigit());
                object.put("amount", "" + list.get(i).getAmount());
                arr.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user id comes from the base class's user model. bet_type is always "Open" and
        // bet_slot is the market's start time.
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = getUserModel().getId() + "";
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.game_type = WebRequestConstants.GAME_TYPE_DOUBLE_PATTI;
        requestModel.bet_no = arr;
        requestModel.bet_type = "Open";
        requestModel.bet_slot = marketModel.getStart_time();

        // Taken from the doublepatti entry of the application's bhav data, through getFull_bhav.
        requestModel.bhav = MyApplication.getInstance().getBhavListData().getDoublepatti().getFull_bhav();

        if (getWebRequestHelper() != null && marketModel != null) {
            // The progress bar shown here is dismissed in onWebRequestResponse when the reply
            // arrives.
            displayProgressBar(false);
            getWebRequestHelper().StarLinePlacebat(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before the id check, so it closes for any reply that reaches this fragment.
        dismissProgressBar();
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_START_LINE_PLACE_BET) {
            handelplaceresponse(webRequest);
        }
    }

    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        // A null response model ends handling with no message. list is kept, so the same bets can
        // be submitted again.
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus()) {
            if (list != null && list.size() > 0){
                // Only list is cleared. gridList keeps its rows until the next PlacebetApi clears
                // it, and the amounts typed into the grid are not reset.
                list.clear();
            }
            adapter.notifyDataSetChanged();
            showCustomToast(responseModel.getMessage());
            // The new wallet from the reply is stored in the shared user model first, so the
            // toolbar refresh on the next line shows it.
            MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();
        } else {
            String message = responseModel.getMessage();
            // A failure message is shown only when isValidString accepts it. list stays unchanged,
            // so the user can retry.
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }


    /**
     * The Bundle passed to getInstance is empty, and the text is set through setdata instead.
     * Pressing done dismisses the dialog and then calls the activity's onBackPressed, which leaves
     * this screen.
     */
    private void BatPlaceSuccessDialog() {
        Bundle bundle = new Bundle();
        BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v) {
                switch (v.getId()) {
                    case R.id.tv_done:
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        getActivity().onBackPressed();
                        break;
                }
            }
        });
        // Shown with the tag "FeedbackDialog" on the fragment manager from getFragmentManager.
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }

}
