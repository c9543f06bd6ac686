/*
 * Builds a list of double-patti bets and sends it as one request. Bets come from two sources that
 * share the list field: rows typed into the panna and points fields, which tv_add appends, and the
 * filled cells of a ten-group number grid, which every submit press rebuilds into list and tracks
 * in gridList. On submit, each amount is checked against the variation min and max when settings
 * exist, and the total is checked against the wallet. A confirmation popup then asks before
 * anything is sent. A successful response clears list, stores the new wallet and opens a dialog
 * whose Done button leaves the screen.
 */
package com.app.ui.main.sidemenu.market.doublepatti;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.AppSettingModel;
import com.app.model.MarketModel;
import com.app.model.MulitNumberModel;
import com.app.model.NumberModel;
import com.app.model.PlaceBetModel;
import com.app.model.UserModel;
import com.app.model.VariationMaxMinModel;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for placing double-patti bets. Bets are added with the panna and points fields or
 * entered as amounts in a grid of preset numbers grouped by digit, and both are submitted.
 */
public class DoublePannaFragment extends AppBaseFragment {


    TextView tv_add, tv_submit,tv_game_date, tv_session_type,tv_total_points;

    EditText et_points;

    AutoCompleteTextView et_single_panna;

    RecyclerView recycler_view;
    PlaceBetAdapter adapter;
    /**
     * Holds the added rows and, after a submit press, the grid's rows too; placeBet sends exactly
     * what this list holds when it runs.
     */
    ArrayList<PlaceBetModel> list =  new ArrayList<>();
    // The rows of list that PlacebetApi built from the grid; the others were added with tv_add.
    ArrayList<PlaceBetModel> gridList = new ArrayList<>();

    /**
     * Current market from the application object; it supplies the toolbar title, the request's
     * market_id and the grid rows' game_type.
     */
    MarketModel marketModel;
    RecyclerView recycler_view_number;
    MultiNumberAdapter multiNumberAdapter;
    AppSettingModel appSettingModel;
    /**
     * Holds min and max as strings; PlacebetApi parses them with Integer.parseInt at every check,
     * so a non-numeric setting would throw there.
     */
    VariationMaxMinModel variationMaxMinModel;
    /**
     * Parsed once in initializeComponent and compared with the bet total in PlacebetApi; the shown
     * code does not update it after a successful bet.
     */
    int wallet;

    /**
     * Accepted values for the typed panna. The dropdown suggestions, the text watcher and AddData
     * all use it, and each membership test is a linear scan through Arrays.asList.
     */
    public String[]  PannaArray= {"118", "100", "110", "166", "112", "113", "114", "115", "116",
            "117", "226", "119", "200", "229", "220", "122", "277", "133", "224", "144", "244",
            "155", "228", "300", "266", "177", "330", "188", "233", "199", "299", "227", "255",
            "337", "338", "339", "448", "223", "288", "225", "334", "335", "336", "355", "400",
            "366", "466", "377", "440", "388", "488", "344", "499", "445", "446", "447", "556",
            "449", "477", "559", "550", "399", "660", "599", "455", "500", "600", "557", "558",
            "577", "668", "588", "688", "779", "699", "799", "880", "566", "800", "667", "677",
            "669", "778", "788", "770", "889", "899", "700", "990", "900"};

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_double_panna;
    }

    /**
     * Ten groups built by makeList and shown by multiNumberAdapter; PlacebetApi reads each
     * NumberModel's value and getValuesInt from these same objects.
     */
    ArrayList<MulitNumberModel> number_list =  new ArrayList<>();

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

          // Must be set before the toolbar title below reads its market name, and before placeBet
          // reads market_id.
          marketModel = MyApplication.getInstance().getMarketModel();

        // Suggestions only help the user pick a value: an AutoCompleteTextView still accepts any
        // typed text, which is why the watcher and AddData check membership again.
        et_single_panna.setAdapter(new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, PannaArray));

        et_single_panna.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check waits for exactly three characters, so partial input such as "11"
                // shows nothing. A listed panna is echoed in a toast and anything else gets a
                // warning, and the field is not cleared in either case.
                if (editable.length() == 3) {

                    boolean digitCheck = Arrays.asList(PannaArray).contains(et_single_panna.getText().toString().trim());

                    if (digitCheck)
                    {
                        showCustomToast(et_single_panna.getText().toString());
                    }
                    else
                    {
                        showCustomToast("please select valid digit");
                    }

                }
            }
        });

        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(marketModel.getMarket_name()+" ("+ MyApplication.getInstance().getMarketType()+")");

            // makeList appends to number_list, so it runs before the grid adapter is attached and
            // must run only once per fragment instance; a second call would add ten more groups.
            makeList();

        initializeNumberRecyclerView();

        // Without global settings, variationMaxMinModel stays null and the range check at submit
        // time is skipped; the server still enforces its own limits.
        if (getUserPrefs().getGlobalSettting()!=null) {

            appSettingModel = getUserPrefs().getGlobalSettting();
            variationMaxMinModel =  appSettingModel.getVariation_settings().getDouble_patti();
        }

        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        // The wallet arrives as a string, and parseInt needs a whole number, so a value such as
        // "12.5" throws NumberFormatException here.
        wallet = Integer.parseInt(userModel.getWallet());

        Log.e("wallet",""+wallet);

    }

    private void initializeRecyclerView()
    {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());

        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);

        //set click listener
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                switch (view.getId()) {
                    case R.id.tv_delete:

                        // Deletes by adapter position. A grid row removed this way comes back on
                        // the next submit while its cell still holds a value, because PlacebetApi
                        // rebuilds grid rows from the cells.
                        list.remove(position);
                        adapter.notifyDataSetChanged();

                        break;
                }
            }
        });
    }


    /**
     * Grid groups. In each array, the last digit of every number's digit sum equals the group name
     * makeList gives it. For example, 227 gives 2+2+7=11, so it is in group 1, and 550 gives 10,
     * so arry_0 is group 0.
     */
    public String[] arry_1 = {"100", "119", "155", "227", "335", "344", "399", "588", "669"};
    public String[] arry_2 = {"200", "110", "228", "255", "336", "499", "660", "688", "778"};
    public String[] arry_3 = {"300", "166", "229", "337", "355", "445", "599", "779", "788"};
    public String[] arry_4 = {"400", "112", "220", "266", "338", "446", "455", "699", "770"};
    public String[] arry_5 = {"500", "113", "122", "177", "339", "366", "447", "799", "889"};
    public String[] arry_6 = {"600", "114", "277", "330", "448", "466", "556", "880", "899"};
    public String[] arry_7 = {"700", "115", "133", "188", "223", "377", "449", "557", "566"};
    public String[] arry_8 = {"800", "116", "224", "233", "288", "440", "477", "558", "990"};
    public String[] arry_9 = {"900", "117", "144", "199", "225", "388", "559", "577", "667"};
    public String[] arry_0 = {"550", "668", "244", "299", "226", "488", "677", "118", "334"};



    /**
     * Wraps each arry_ array in a MulitNumberModel named by its digit, in the order 1 to 9 and
     * then 0. The result is ten groups of nine NumberModels, with only the number set on each.
     */
    private void makeList()

    {

        MulitNumberModel mulitNumberModel = new MulitNumberModel();
        ArrayList<NumberModel> numberModelsList = new ArrayList<>();
        for (int i = 0; i < arry_1.length; i++)
        {

            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_1[i]);
            numberModelsList.add(numberModel);
        }
        mulitNumberModel.setName("1");
        mulitNumberModel.setList(numberModelsList);
        number_list.add(mulitNumberModel);

        MulitNumberModel mulitNumberModel2 = new MulitNumberModel();
        ArrayList<NumberModel> numberModelsList2 = new ArrayList<>();
        for (int i = 0; i < arry_2.length; i++) {

            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_2[i]);
            numberModelsList2.add(numberModel);
        }
        mulitNumberModel2.setName("2");
        mulitNumberModel2.setList(numberModelsList2);
        number_list.add(mulitNumberModel2);


        MulitNumberModel mulitNumberModel3 = new MulitNumberModel();
        ArrayList<NumberModel> numberModelsList3 = new ArrayList<>();
        for (int i = 0; i < arry_3.length; i++) {

            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_3[i]);
            numberModelsList3.add(numberModel);
        }
        mulitNumberModel3.setName("3");
        mulitNumberModel3.setList(numberModelsList3);
        number_list.add(mulitNumberModel3);



        MulitNumberModel mulitNumberModel4 = new MulitNumberModel();
        ArrayList<NumberModel> numberModelsList4 = new ArrayList<>();
        for (int i = 0; i < arry_4.length; i++) {

            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_4[i]);
            numberModelsList4.add(numberModel);
        }
        mulitNumberModel4.setName("4");
        mulitNumberModel4.setList(numberModelsList4);
        number_list.add(mulitNumberModel4);

        MulitNumberModel mulitNumberModel5 = new MulitNumberModel();
        ArrayList<NumberModel> numberModelsList5 = new ArrayList<>();
        for (int i = 0; i < arry_5.length; i++) {

            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_5[i]);
            numberModelsList5.add(numberModel);
        }
        mulitNumberModel5.setName("5");
        mulitNumberModel5.setList(numberModelsList5);
        number_list.add(mulitNumberModel5);

        MulitNumberModel mulitNumberModel6 = new MulitNumberModel();
        ArrayList<NumberModel> numberModelsList6 = new ArrayList<>();
        for (int i = 0; i < arry_6.length; i++) {

            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_6[i]);
            numberModelsList6.add(numberModel);
        }
        mulitNumberModel6.setName("6");
        mulitNumberModel6.setList(numberModelsList6);
        number_list.add(mulitNumberModel6);

        MulitNumberModel mulitNumberModel7 = new MulitNumberModel();
        ArrayList<NumberModel> numberModelsList7 = new ArrayList<>();
        for (int i = 0; i < arry_7.length; i++) {

            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_7[i]);
            numberModelsList7.add(numberModel);
        }
        mulitNumberModel7.setName("7");
        mulitNumberModel7.setList(numberModelsList7);
        number_list.add(mulitNumberModel7);

        MulitNumberModel mulitNumberModel8 = new MulitNumberModel();
        ArrayList<NumberModel> numberModelsList8 = new ArrayList<>();
        for (int i = 0; i < arry_8.length; i++) {

            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_8[i]);
            numberModelsList8.add(numberModel);
        }
        mulitNumberModel8.setName("8");
        mulitNumberModel8.setList(numberModelsList8);
        number_list.add(mulitNumberModel8);

        MulitNumberModel mulitNumberModel9 = new MulitNumberModel();
        ArrayList<NumberModel> numberModelsList9 = new ArrayList<>();
        for (int i = 0; i < arry_9.length; i++) {

            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_9[i]);
            numberModelsList9.add(numberModel);
        }
        mulitNumberModel9.setName("9");
        mulitNumberModel9.setList(numberModelsList9);
        number_list.add(mulitNumberModel9);

        MulitNumberModel mulitNumberModel10 = new MulitNumberModel();
        ArrayList<NumberModel> numberModelsList10 = new ArrayList<>();
        for (int i = 0; i < arry_0.length; i++) {

            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_0[i]);
            numberModelsList10.add(numberModel);
        }
        mulitNumberModel10.setName("0");
        mulitNumberModel10.setList(numberModelsList10);
        number_list.add(mulitNumberModel10);
    }




    private void initializeNumberRecyclerView()
    {
        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getVerticalLinearLayoutManager());

        // The adapter gets the same number_list that makeList filled, so PlacebetApi later reads
        // values from the NumberModel objects this grid shows.
        multiNumberAdapter = new MultiNumberAdapter(number_list);
        recycler_view_number.setAdapter(multiNumberAdapter);

        //set click listener
        ItemClickSupport.addTo(recycler_view_number).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                view.getId();
            }
        });
    }


    @Override
    public void onClick(View view) {


        switch (view.getId())
        {

            case R.id.tv_add:

                AddData();

                break;

            case R.id.tv_submit:

                PlacebetApi();
                break;

        }

    }


    /**
     * Checks run in order: empty panna, then a panna missing from PannaArray after trimming, then
     * empty points. The first failure shows its dialog and adds nothing. The points text is not
     * parsed here, so a non-numeric or out-of-range amount is caught only at submit time, and only
     * when variation settings exist. Adding the same panna twice makes two rows, and both fields
     * keep their text after a successful add.
     */
    private void AddData()
    {

        String digit = et_single_panna.getText().toString();
        String amount =  et_points.getText().toString();


        if (TextUtils.isEmpty(et_single_panna.getText().toString())) {
            ErrorDialog("Please enter valid digit");
        }
        else if (!Arrays.asList(PannaArray).contains(et_single_panna.getText().toString().trim())) {
            ErrorDialog("Please enter valid panna");
        }
        else if (TextUtils.isEmpty(et_points.getText().toString())) {
            ErrorDialog("Please enter point");
        }
        else
        {
            PlaceBetModel placeBetModel =  new PlaceBetModel();
            placeBetModel.setDigit(digit);
            placeBetModel.setAmount(amount);
            list.add(placeBetModel);

            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Rebuilds the grid's rows of the outgoing bet list from the grid values. Rows added through
     * AddData stay in list and are sent with them.
     */
    private void PlacebetApi()
    {

        // Removes the grid rows that the previous press built before rebuilding them. Without
        // this, repeated presses, or a cancel followed by another submit, would send a grid cell
        // twice.
        list.removeAll(gridList);
        gridList.clear();

        boolean amount_limit_error = false;
        int total = 0;
        // Added rows count toward the total and are held to the same limits as the grid.
        for (int i = 0; i < list.size(); i++) {
            // At this point list holds only the added rows. A null from toInt adds 0 to the total
            // and, when settings exist, sets the limit error.
            Integer value = NumberModel.toInt(list.get(i).getAmount());
            total = total + (value == null ? 0 : value);
            // Both bounds are inclusive. With a min of 10, an amount of 10 passes and 9 fails.
            if (variationMaxMinModel != null && (value == null || value < Integer.parseInt(variationMaxMinModel.getMin()) || value > Integer.parseInt(variationMaxMinModel.getMax()))) {
                amount_limit_error = true;
            }
        }
        for (int i =0 ; i < number_list.size(); i++)
        {

            for (int j = 0; j < number_list.get(i).getList().size(); j++)
            {

                String  digit = number_list.get(i).getList().get(j).getNumber();

                String amount = number_list.get(i).getList().get(j).getValue();
                Log.e("amount",amount+"===");

                PlaceBetModel placeBetModel =  new PlaceBetModel();
                placeBetModel.setDigit(digit);
                placeBetModel.setAmount(amount);
                placeBetModel.setGame_type(marketModel.getMarket_name());

                // Empty cells produce no row and add nothing to the total. The PlaceBetModel built
                // for them above is simply dropped.
                if (!amount.isEmpty()) {

                    // A value too long for an int adds nothing here and fails the check below.
                    total = total + (number_list.get(i).getList().get(j).getValuesInt() == null ? 0 : number_list.get(i).getList().get(j).getValuesInt());

                    list.add(placeBetModel);
                    gridList.add(placeBetModel);
                }

                // The min/max check runs for every cell that has a value. The check
                // does not depend on whether the cell was added to list, and one bad cell is
                // enough to block the whole submission.
                if (variationMaxMinModel != null && !amount.isEmpty()) {


                    // Min and max are parsed from the settings on every cell. variationMaxMinModel
                    // is only assigned when global settings exist; without them the check is
                    // skipped.
                    if (number_list.get(i).getList().get(j).getValuesInt() == null || number_list.get(i).getList().get(j).getValuesInt() < Integer.parseInt(variationMaxMinModel.getMin())) {
                        Log.e("first",""+number_list.get(i).getList().get(j).getValuesInt());
                        amount_limit_error = true;
                    } else if (number_list.get(i).getList().get(j).getValuesInt() > Integer.parseInt(variationMaxMinModel.getMax())) {
                        Log.e("second",""+number_list.get(i).getList().get(j).getValuesInt());
                        amount_limit_error = true;
                    }
                }
            }
        }


        // A limit error takes priority over the empty-list and wallet checks. variationMaxMinModel
        // cannot be null here, because both loops set the flag only when it exists. Grid rows
        // already added to list stay there until the next press removes them.
        if (amount_limit_error) {


            ErrorDialog("Bet amount must be between " + variationMaxMinModel.getMin() + " and Maximum " + variationMaxMinModel.getMax());
            return;
        }


        // Worked example: wallet 500, one added row of 50, and grid cells 100=20 and 200=30 give
        // three rows and a total of 100, which passes. A total equal to the wallet also passes,
        // since only total > wallet is rejected.
        if (list.size()==0 ) {
            ErrorDialog("Please Add data");
        } else if (total > wallet) {


            ErrorDialog("Insufficient  amount");


        } else {

            final Dialog dialogBuilder = new Dialog(getActivity());
            dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View dialogView = inflater.inflate(R.layout.popup_bet, null);

            dialogBuilder.setContentView(dialogView);


            TextView ok = dialogView.findViewById(R.id.txt_ok);
            TextView cancel = dialogView.findViewById(R.id.txt_cancel);
            TextView total_amout = dialogView.findViewById(R.id.totalAmount);
            TextView total_remaining = dialogView.findViewById(R.id.total_remaining);
            TextView total_ = dialogView.findViewById(R.id.total_);




            // The popup shows the balance, the bet total and their difference, which is 500, 100
            // and 400 for the example above. Nothing is sent until OK is pressed, and Cancel only
            // dismisses the popup, leaving list as it was rebuilt.
            total_.setText(" Total Amount : " + wallet);
            total_amout.setText(" Total Bet Amount : " + total);
            total_remaining.setText("Remaining Amount : " + (wallet - total));


            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialogBuilder.dismiss();
                    placeBet();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogBuilder.dismiss();
                }
            });

            dialogBuilder.show();
        }

    }


    /**
     * Sends every entry currently in list as a number/amount pair. This relies on PlacebetApi
     * having just rebuilt list's grid rows.
     */
    private void placeBet() {


        // Each row becomes a pair of number and amount, both as strings; the + "" turns a null
        // digit or amount into the text null.
        JSONArray arr = new JSONArray();

        try {

            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("number", list.get(i).getDigit() + "");
                jsonObject.put("amount", list.get(i).getAmount() + "");
                arr.put(jsonObject);
            }

        } catch (Exception e) {
            // If a put fails, the trace is printed and the request still goes out with the entries
            // built before the failure.
            e.printStackTrace();
        }


        PlaceBidRequestModel placeBidRequestModel = new PlaceBidRequestModel();
        placeBidRequestModel.user_id = getUserModel().getId() + "";
        placeBidRequestModel.market_id = marketModel.getMarket_id()+"";
        placeBidRequestModel.game_type = WebRequestConstants.GAME_TYPE_DOUBLE_PATTI;
        placeBidRequestModel.bet_no = arr;
        placeBidRequestModel.bet_type = MyApplication.getInstance().getMarketType();
        // The rate sent is the full bhav from the double-patti entry of the application's shared
        // bhav data.
        placeBidRequestModel.bhav = MyApplication.getInstance().getBhavListData().getDoublepatti().getFull_bhav();

        // The progress bar shown here is dismissed in onWebRequestResponse. If the helper is null,
        // no request is sent and no progress bar appears.
        if (getWebRequestHelper() != null && marketModel!=null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBatUrl(placeBidRequestModel, this);
        }

    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response, but only ID_SAVE_BAT results go on to
        // be handled.
        dismissProgressBar();

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_SAVE_BAT) {
            handelplaceresponse(webRequest);
        }
    }

    private void handelplaceresponse(WebRequest webRequest) {

        BetPlaceResponseModel betPlaceResponseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);

        // A null response model ends handling here, with no message to the user.
        if (betPlaceResponseModel == null) return;

        if (betPlaceResponseModel.isStatus()) {

            // Clearing list empties the bet table. gridList and the grid cell values are left as
            // they are, and the next submit press removes the stale gridList rows first.
            if (list!=null  && list.size()>0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
            showCustomToast(betPlaceResponseModel.getMessage());

            // The new balance goes to the shared user model so the toolbar can show it. This
            // fragment's wallet field keeps the old value, which matters only if the screen stays
            // open.
            MyApplication.getInstance().getUserModel().setWallet(betPlaceResponseModel.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();

            BatPlaceSuccessDialog();

        } else {
            String msg = betPlaceResponseModel.getMessage();
            // A failure whose message isValidString rejects shows nothing to the user.
            if (isValidString(msg)) {
                ErrorDialog(msg);
            }
        }
    }



    /**
     * Shows the success dialog with an empty argument bundle. Pressing Done dismisses it and calls
     * the activity's onBackPressed, which takes the user off this screen.
     */
    private void BatPlaceSuccessDialog() {

        Bundle dialogBundle = new Bundle();

        BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(dialogBundle);

        dialog.setdata("Bat Placed Successfully.");

        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View view) {

                switch (view.getId()) {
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
