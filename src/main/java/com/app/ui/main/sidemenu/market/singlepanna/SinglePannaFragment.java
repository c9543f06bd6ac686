/*
 * Lets the user build a list of single panna bets and submit it for the current market. Rows come
 * from two sources: AddData appends one typed number and amount, and PlacebetApi adds every filled
 * cell of a ten-group number grid. PlacebetApi rebuilds the grid rows on each submit, checks
 * amount limits and the wallet, and asks for confirmation. placeBet then sends the list as a JSON
 * array, and handelplaceresponse clears the list on success. The list and gridList fields are
 * shared across these steps, and their contents must stay in step for a resubmit to be counted
 * correctly.
 */
package com.app.ui.main.sidemenu.market.singlepanna;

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
import com.app.ui.dialogs.ErrorDialog;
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

public class SinglePannaFragment extends AppBaseFragment {
    MarketModel marketModel;
    RecyclerView recycler_view,recycler_view_number;
    PlaceBetAdapter adapter;
    /**
     * Every pending bet shown by PlaceBetAdapter and sent by placeBet. Added rows come first and
     * grid rows follow, because PlacebetApi appends grid rows after removing the old ones.
     */
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    // The rows of list that PlacebetApi built from the grid; the others were added with tv_add.
    ArrayList<PlaceBetModel> gridList = new ArrayList<>();
    AutoCompleteTextView et_single_panna;
    EditText et_points;
    TextView tv_add,tv_submit,tv_game_date,tv_session_type,tv_total_points;
    /**
     * The 120 three-digit strings accepted for typed entries (12 lines of 10). They serve as the
     * autocomplete suggestions and as the check in both the text watcher and AddData.
     */
    public String[] singlePannaArray = {
            "127", "128", "129", "120", "130", "140", "123", "124", "125", "126",
            "136", "137", "138", "139", "149", "159", "150", "160", "134", "135",
            "145", "146", "147", "148", "158", "168", "169", "179", "170", "180",
            "190", "236", "156", "157", "167", "230", "178", "250", "189", "234",
            "235", "245", "237", "238", "239", "249", "240", "269", "260", "270",
            "280", "290", "246", "247", "248", "258", "259", "278", "279", "289",
            "370", "380", "345", "256", "257", "267", "268", "340", "350", "360",
            "389", "470", "390", "346", "347", "348", "349", "359", "369", "379",
            "460", "489", "480", "490", "356", "357", "358", "368", "378", "450",
            "479", "560", "570", "580", "590", "456", "367", "458", "459", "469",
            "569", "579", "589", "670", "680", "690", "457", "467", "468", "478",
            "578", "678", "679", "689", "789", "780", "790", "890", "567", "568"
    };
    AppSettingModel appSettingModel;
    VariationMaxMinModel variationMaxMinModel;
    MultiNumberAdapter multiNumberAdapter;
    /**
     * Balance parsed once during setup and used for the insufficient-funds check and the
     * confirmation dialog. It is not refreshed after a successful bet.
     */
    int wallet;
    /**
     * Ten grid groups built by makeList. Their cell values are read by PlacebetApi on each submit.
     */
    ArrayList<MulitNumberModel> number_list = new ArrayList<>();
    /**
     * Cell numbers for grid group "1". Each of the ten arry_ arrays holds 12 strings, so the grid
     * has 120 cells.
     */
    public String[] arry_1 = {
            "128","137", "146", "236", "245", "290","380","470","489","560","678","579"
    };
    public String[] arry_2 = {
            "129","138", "147", "156", "237", "246","345","390","480","570","679","589"
    };
    public String[] arry_3 = {
            "120","139", "148", "157", "238", "247","256","346","490","580","670","689"
    };
    public String[] arry_4 = {
            "130","149", "158", "167", "239", "248","257","347","356","590","680","789"
    };
    public String[] arry_5 = {
            "140","159", "168", "230", "249", "258","267","348","357","456","690","780"
    };
    public String[] arry_6= {
            "123","150", "169", "178", "240", "259","268","349","358","457","367","790"
    };
    public String[] arry_7 = {
            "124","160", "179", "250", "269", "278","340","359","368","458","467","890"
    };
    public String[] arry_8 = {
            "125","134", "170", "189", "260", "279","350","369","378","459","567","468"
    };
    public String[] arry_9 = {
            "126","135", "180", "234", "270", "289","360","379","450","469","478","568"
    };
    public String[] arry_0 = {
            "127","136", "145", "190", "235", "280","370","479","460","569","389","578"
    };
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_single_panna;
    }
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_single_panna=getView().findViewById(R.id.et_single_panna);
        et_points=getView().findViewById(R.id.et_points);
        tv_add=getView().findViewById(R.id.tv_add);
        tv_submit=getView().findViewById(R.id.tv_submit);
        tv_game_date=getView().findViewById(R.id.tv_game_date);
        tv_session_type=getView().findViewById(R.id.tv_session_type);
        tv_total_points=getView().findViewById(R.id.tv_total_points);
        tv_game_date.setOnClickListener(this);
        tv_session_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        initializeRecyclerView();
        marketModel = MyApplication.getInstance().getMarketModel();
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
                // The toast is advice only and fires at exactly three characters. AddData repeats
                // the membership check, so an invalid value cannot be added.
                if (s.length() == 3) {
                    boolean isValid = Arrays.asList(singlePannaArray).contains(et_single_panna.getText().toString().trim());
                    if (isValid) {
                        showCustomToast(et_single_panna.getText().toString());
                    } else {
                        showCustomToast("please select valid digit");
                    }
                }
            }
        });
        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(marketModel.getMarket_name() +" ("+ MyApplication.getInstance().getMarketType()+")");
        // The groups are filled before MultiNumberAdapter is created on the next line, so the grid
        // shows all ten groups without a later notify.
        makeList();
        initializeNumberRecyclerView();
        // variationMaxMinModel stays null when there are no global settings. PlacebetApi then checks
        // no min and max; the server still enforces its own limits.
        if(getUserPrefs().getGlobalSettting()!=null){
            appSettingModel=getUserPrefs().getGlobalSettting();
            variationMaxMinModel = appSettingModel.getVariation_settings().getSingle_patti();
        }
        // The wallet must be a whole-number string, because Integer.parseInt throws on a value
        // such as "100.5".
        UserModel userModel = ((DashboardActivity) Objects.requireNonNull(getActivity())).getUserModel();
        wallet = Integer.parseInt(userModel.getWallet());
    }
    /**
     * Builds one MulitNumberModel per arry_ array, in the order 1 to 9 then 0. Each group is named
     * after its digit and holds one NumberModel per string, with no value set here.
     */
    private void makeList() {
        MulitNumberModel mulitNumberModel1 = new MulitNumberModel();
        ArrayList<NumberModel> list1 = new ArrayList<>();
        for (int i = 0; i < arry_1.length; i++) {
            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_1[i]);
            list1.add(numberModel);
        }
        mulitNumberModel1.setName("1");
        mulitNumberModel1.setList(list1);
        number_list.add(mulitNumberModel1);
        MulitNumberModel mulitNumberModel2 = new MulitNumberModel();

        ArrayList<NumberModel> list2 = new ArrayList<>();
        for(int i=0;i<arry_2.length;i++){
            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_2[i]);
            list2.add(numberModel);
        }
        mulitNumberModel2.setName("2");
        mulitNumberModel2.setList(list2);
        number_list.add(mulitNumberModel2);

        MulitNumberModel mulitNumberModel3 = new MulitNumberModel();
        ArrayList<NumberModel> list3 = new ArrayList<>();
        for(int i=0;i<arry_3.length;i++){
            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_3[i]);
            list3.add(numberModel);
        }
        mulitNumberModel3.setName("3");
        mulitNumberModel3.setList(list3);
        number_list.add(mulitNumberModel3);

        MulitNumberModel mulitNumberModel4= new MulitNumberModel();
        ArrayList<NumberModel> list4 = new ArrayList<>();
        for(int i=0;i<arry_4.length;i++){
            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_4[i]);
            list4.add(numberModel);
        }
        mulitNumberModel4.setName("4");
        mulitNumberModel4.setList(list4);
        number_list.add(mulitNumberModel4);

        MulitNumberModel mulitNumberModel5= new MulitNumberModel();
        ArrayList<NumberModel> list5 = new ArrayList<>();
        for(int i=0;i<arry_5.length;i++){
            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_5[i]);
            list5.add(numberModel);
        }
        mulitNumberModel5.setName("5");
        mulitNumberModel5.setList(list5);
        number_list.add(mulitNumberModel5);

        MulitNumberModel mulitNumberModel6= new MulitNumberModel();
        ArrayList<NumberModel> list6 = new ArrayList<>();
        for(int i=0;i<arry_6.length;i++){
            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_6[i]);
            list6.add(numberModel);
        }
        mulitNumberModel6.setName("6");
        mulitNumberModel6.setList(list6);
        number_list.add(mulitNumberModel6);

        MulitNumberModel mulitNumberModel7= new MulitNumberModel();
        ArrayList<NumberModel> list7 = new ArrayList<>();
        for(int i=0;i<arry_7.length;i++){
            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_7[i]);
            list7.add(numberModel);
        }
        mulitNumberModel7.setName("7");
        mulitNumberModel7.setList(list7);
        number_list.add(mulitNumberModel7);

        MulitNumberModel mulitNumberModel8= new MulitNumberModel();
        ArrayList<NumberModel> list8 = new ArrayList<>();
        for(int i=0;i<arry_8.length;i++){
            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_8[i]);
            list8.add(numberModel);
        }
        mulitNumberModel8.setName("8");
        mulitNumberModel8.setList(list8);
        number_list.add(mulitNumberModel8);

        MulitNumberModel mulitNumberModel9= new MulitNumberModel();
        ArrayList<NumberModel> list9 = new ArrayList<>();
        for(int i=0;i<arry_9.length;i++){
            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_9[i]);
            list9.add(numberModel);
        }
        mulitNumberModel9.setName("9");
        mulitNumberModel9.setList(list9);
        number_list.add(mulitNumberModel9);

        MulitNumberModel mulitNumberModel0= new MulitNumberModel();
        ArrayList<NumberModel> list0 = new ArrayList<>();
        for(int i=0;i<arry_0.length;i++){
            NumberModel numberModel = new NumberModel();
            numberModel.setNumber(arry_0[i]);
            list0.add(numberModel);
        }
        mulitNumberModel0.setName("0");
        mulitNumberModel0.setList(list0);
        number_list.add(mulitNumberModel0);



    }
    /**
     * Sets up the pending-bet list. A click on a row's tv_delete removes that row from list and
     * redraws it.
     */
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
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Shows the grid groups. The click listener reads the view id and does nothing with it, so
     * grid cells are not added by clicking.
     */
    private void initializeNumberRecyclerView() {
        recycler_view_number = getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getVerticalLinearLayoutManager());
        multiNumberAdapter = new MultiNumberAdapter(number_list);
        recycler_view_number.setAdapter(multiNumberAdapter);
        ItemClickSupport.addTo(recycler_view_number).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                v.getId();
            }
        });
    }
    /**
     * Routes only add and submit. Clicks on tv_game_date and tv_session_type fall to default and
     * do nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                AddData();
                break;
            case R.id.tv_submit:
                PlacebetApi();
                break;
            default:
                break;
        }
    }
    /**
     * Checks in order: digit present, digit in singlePannaArray, points present. For example,
     * "127" with empty points shows "Please enter point". Points are not checked for being numeric
     * or within limits until submit. Repeating a digit appends another row, and both fields keep
     * their text.
     */
    private void AddData() {
        String digit = et_single_panna.getText().toString();
        String amount = et_points.getText().toString();
        if(TextUtils.isEmpty(et_single_panna.getText().toString())){
            ErrorDialog("Please enter valid digit");
            return;
        }
        boolean isValid = Arrays.asList(singlePannaArray).contains(et_single_panna.getText().toString().trim());
        if (!isValid){
            ErrorDialog("Please enter valid digit");
            return;
        }
        if(TextUtils.isEmpty(et_points.getText().toString())){
            ErrorDialog("Please enter point");
            return;
        }
        PlaceBetModel placeBetModel = new PlaceBetModel();
        placeBetModel.setDigit(digit);
        placeBetModel.setAmount(amount);
        placeBetModel.setGame_type(marketModel.getMarket_name());
        list.add(placeBetModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows added through AddData stay in the list and are submitted with the grid cells that have a
     * value; only the rows an earlier submit built from the grid are rebuilt.
     */
    private void PlacebetApi() {
        // Drops the grid rows built by an earlier submit before rebuilding them. Without this,
        // filling cell 128 with 10, submitting, cancelling and submitting again would leave two
        // 128 rows and a total of 20.
        list.removeAll(gridList);
        gridList.clear();
        int total_points = 0;
        boolean amount_limit_error = false;
        // Added rows count toward the total and are held to the same limits as the grid.
        for (int i = 0; i < list.size(); i++) {
            // If the amount doesn't convert, it adds 0 to the total and, when limits exist, sets
            // the limit error.
            Integer value = NumberModel.toInt(list.get(i).getAmount());
            total_points += value == null ? 0 : value;
            // Min and max are parsed as ints on every check. With min "10" and max "10000", an
            // added amount of "5" blocks the submit.
            if (variationMaxMinModel != null && (value == null || value < Integer.parseInt(variationMaxMinModel.getMin()) || value > Integer.parseInt(variationMaxMinModel.getMax()))) {
                amount_limit_error = true;
            }
        }
        for (int i = 0; i < number_list.size(); i++) {
            for (int j = 0; j < number_list.get(i).getList().size(); j++) {
                String number = number_list.get(i).getList().get(j).getNumber();
                String value = number_list.get(i).getList().get(j).getValue();
                PlaceBetModel mBetModel = new PlaceBetModel();
                mBetModel.setDigit(number);
                mBetModel.setAmount(value);
                mBetModel.setGame_type(marketModel.getMarket_name());

                // An empty cell is neither sent nor checked.
                if (!value.isEmpty()) {
                    // A value too long for an int adds nothing here and fails the limits below.
                    total_points += number_list.get(i).getList().get(j).getValuesInt() == null ? 0 : number_list.get(i).getList().get(j).getValuesInt();
                    list.add(mBetModel);
                    gridList.add(mBetModel);

                }
                // Limits apply to every cell with a value, whether or not it was added
                // above. One out-of-range cell blocks the whole submission. Without global
                // settings there are no limits here.
                if (variationMaxMinModel != null && !value.isEmpty()) {
                    if (number_list.get(i).getList().get(j).getValuesInt() == null || number_list.get(i).getList().get(j).getValuesInt() < Integer.parseInt(variationMaxMinModel.getMin())) {
                        Log.e("first", "" + number_list.get(i).getList().get(j).getValuesInt());
                        amount_limit_error = true;
                    } else if (number_list.get(i).getList().get(j).getValuesInt() > Integer.parseInt(variationMaxMinModel.getMax())) {
                        Log.e("second", "" + number_list.get(i).getList().get(j).getValuesInt());
                        amount_limit_error = true;
                    }
                }
            }
        }
        // Reaching here means variationMaxMinModel is non-null, because the flag is only set when
        // it is. The grid rows just appended stay in list and gridList, and the next submit
        // removes them first.
        if (amount_limit_error) {
            ErrorDialog("Bet amount must be between " + variationMaxMinModel.getMin() + " and Maximum " + variationMaxMinModel.getMax());
            return;
        }
        if (list.size() == 0) {
            ErrorDialog("Please Add data");
        } else if (total_points > wallet) {
            ErrorDialog("Insufficient  amount");

        } else {
            // The confirmation dialog shows the wallet, the total and what would remain. OK sends
            // the current list through placeBet. Cancel leaves list as it is for the next submit
            // to rebuild.
            final Dialog dialogBuilder = new Dialog(getActivity());
            dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            final View dialogView = layoutInflater.inflate(R.layout.popup_bet, null);
            dialogBuilder.setContentView(dialogView);
            TextView ok = dialogView.findViewById(R.id.txt_ok);
            TextView cancel = dialogView.findViewById(R.id.txt_cancel);
            TextView total_amout = dialogView.findViewById(R.id.totalAmount);
            TextView total_remaining = dialogView.findViewById(R.id.total_remaining);
            TextView total_ = dialogView.findViewById(R.id.total_);
            total_.setText(" Total Amount : " + wallet);
            total_amout.setText(" Total Bet Amount : " + total_points);
            total_remaining.setText("Remaining Amount : " + (wallet - total_points));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                    placeBet();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                }
            });
            dialogBuilder.show();
        }
    }
    /**
     * Sends one {"number", "amount"} object per row of list, in list order, with both values as
     * strings, for example {"number":"127","amount":"10"}. A JSON error is printed and the request
     * still goes out with the rows built so far.
     */
    private void placeBet() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("number", "" + list.get(i).getDigit());
                jsonObject.put("amount", "" + list.get(i).getAmount());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.market_id = "" + marketModel.getMarket_id();
        requestModel.game_type = WebRequestConstants.GAME_TYPE_SINGLE;
        // This later assignment overwrites the one above, so GAME_TYPE_SINGLE_PATTI is what is
        // sent.
        requestModel.game_type = WebRequestConstants.GAME_TYPE_SINGLE_PATTI;
        requestModel.bet_no = jsonArray;
        requestModel.bet_type = MyApplication.getInstance().getMarketType();
        // The rate is taken from the single patti entry of the rate list data.
        requestModel.bhav = MyApplication.getInstance().getBhavListData().getSinglepatti().getFull_bhav();
        // If the request helper or market is missing, nothing is sent and no progress bar is
        // shown.
        if (getWebRequestHelper() != null && marketModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().PlaceBatUrl(requestModel, this);
        }
    }
    /**
     * The progress bar is dismissed for any response, but only the bet-save request is handled
     * further.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_SAVE_BAT)
            handelplaceresponse(webRequest);
    }
    /**
     * A response that can't be parsed is dropped silently. On success the list is emptied, the
     * app-wide user model gets the new wallet from the response and the toolbar is refreshed. On
     * failure a dialog is shown only when the message is a valid string.
     */
    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel pojo = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        if (pojo == null) {
            return;
        }
        if (pojo.isStatus()) {
            if (list != null && list.size() > 0)
                list.clear();
            adapter.notifyDataSetChanged();
            showCustomToast(pojo.getMessage());
            MyApplication.getInstance().getUserModel().setWallet(pojo.getWallet());
            ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
            BatPlaceSuccessDialog();
        } else {
            String message = pojo.getMessage();
            if (isValidString(message)) {
                ErrorDialogAndGoBack(message);
            }
        }
    }
    /**
     * Confirms the placed bet. Pressing done dismisses the dialog and leaves the screen through
     * the activity's back press.
     */
    private void BatPlaceSuccessDialog() {
        Bundle bundle = new Bundle();
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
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
    /**
     * Shows the server's refusal message. Pressing done dismisses it and leaves the screen, so the
     * pending list is not kept for a retry.
     */
    private void ErrorDialogAndGoBack(String errorResponse) {
        Bundle bundle = new Bundle();
        final ErrorDialog dialog = ErrorDialog.getInstance(bundle);
        dialog.setdata(errorResponse);
        dialog.setOnClickListener(new ErrorDialog.OnClickListener() {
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
        dialog.show(getFragmentManager(), "ErrorDialog");
    }
}
