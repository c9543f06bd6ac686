/*
 * Lets the user build and submit triple panna bets for the starline market held in application
 * state. Bets come from two sources that share the list field: rows added one at a time from the
 * autocomplete digit and points fields, and amounts typed into a two-column grid of the ten panna
 * values. On submit, PlacebetApi replaces the grid rows in list, checks every amount against the
 * 10-point minimum, shows the total and sends all rows as a JSON array. A successful response then
 * clears the list, updates the wallet and shows a dialog whose done button leaves the screen.
 */
package com.app.ui.main.sidemenu.starlinemarket.triplepanna;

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
import com.app.model.NumberModel;
import com.app.model.PlaceBetModel;
import com.app.model.StartLineMarketModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.model.webresponsemodel.BetPlaceResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.BatPlaceSuccessDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetAdapter;
import com.app.ui.main.sidemenu.market.single.adapter.NumberAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartLineTriplePannaFragment extends AppBaseFragment {

    TextView tv_game_date,tv_session_type,tv_submit,tv_total_points,tv_add;
    EditText et_points;
    RecyclerView recycler_view,recycler_view_number;
    ArrayList<PlaceBetModel> list = new ArrayList<>();
    // The rows of list that PlacebetApi built from the grid; the others were added with tv_add.
    ArrayList<PlaceBetModel> gridList = new ArrayList<>();
    PlaceBetAdapter adapter;
    AutoCompleteTextView  et_single_panna;
    StartLineMarketModel marketModel;
   /**
    * The accepted panna values feed the autocomplete suggestions and the grid cells, and every
    * typed digit is checked against them by exact string match.
    */
   public String[] PannaArray = {"000","777","444","111","888","555","222","999","666","333"};
    NumberAdapter numberAdapter;
    /**
     * Holds one NumberModel per panna, with the points typed for it in the grid; PlacebetApi reads
     * these values on submit.
     */
    ArrayList<NumberModel> number_list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_triple_panna;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Views are looked up through getView, so this must run after the fragment's view exists;
        // the two recycler setup methods rely on that too.
        et_single_panna = getView().findViewById(R.id.et_single_panna);
        et_points =  getView().findViewById(R.id.et_points);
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
        initializeNumberRecyclerView();
        // The market comes from application state, and its id goes into the bet request.
        marketModel = MyApplication.getInstance().getStartLineMarketModel();
        et_single_panna.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, PannaArray));
        et_single_panna.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The check runs only once the field holds three characters; the match trims the
                // text, and a valid panna is echoed back in a toast.
                if (s.length()==3){

                    boolean digitcheck = Arrays.asList(PannaArray).contains(et_single_panna.getText().toString().trim());
                    if(digitcheck){
                        showCustomToast(et_single_panna.getText().toString());
                    }else {
                        showCustomToast("please select valid digit");
                    }
                }

            }
        });
      ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(" ("+MyApplication.getInstance().getStartLineMarketModel().getStart_time()+")");
    }

    private void initializeNumberRecyclerView() {

        // Cells start blank, so PlacebetApi treats them as no bet until a value is entered.
        for (int i = 0; i < PannaArray.length; i++) {
            NumberModel modal = new NumberModel();
            modal.setNumber(PannaArray[i]);
            modal.setValue("");
            number_list.add(modal);
        }
        recycler_view_number =  getView().findViewById(R.id.recycler_view_number);
        recycler_view_number.setLayoutManager(getGridLayoutManager(2));
        numberAdapter = new NumberAdapter(number_list);
        recycler_view_number.setAdapter(numberAdapter);
        // The number grid's handler is empty, so clicks on the grid do nothing here.
        ItemClickSupport.addTo(recycler_view_number).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            }
        });
    }

    private void initializeRecyclerView() {

        recycler_view =  getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());

        adapter = new PlaceBetAdapter(list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only a click whose view is the row's delete button removes that row from list by
                // adapter position; other clicks on a row are ignored.
                switch (v.getId()) {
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
        // The stored digit is the raw field text, while the check below matches the trimmed text,
        // so surrounding spaces stay in the row.
        final String digit = et_single_panna.getText().toString();
        final String amount = et_points.getText().toString();
        if (TextUtils.isEmpty(et_single_panna.getText().toString())) {
            ErrorDialog("Please enter valid digit");
        }else  {
            boolean digitcheck = Arrays.asList(PannaArray).contains(et_single_panna.getText().toString().trim());
            if (digitcheck) {
                // Points are only checked for presence here; whether they are a whole number of at
                // least 10 is checked on submit.
                if (TextUtils.isEmpty(et_points.getText().toString())) {
                    ErrorDialog("Please enter point");
                }else {
                    PlaceBetModel model = new PlaceBetModel();
                    model.setDigit(digit);
                    model.setAmount(amount);
                    list.add(model);
                    adapter.notifyDataSetChanged();
                }
            }else {
                ErrorDialog("Please enter valid panna");
            }


        }

    }

    /**
     * Validates, totals and sends every row of list. On any invalid amount it shows an error and
     * sends nothing, though the grid rows built before the failure stay in list and on screen.
     */
    private void PlacebetApi() {
        // The grid's rows of the bet list are rebuilt each time; rows added through AddData stay
        // and are submitted with them.
        list.removeAll(gridList);
        gridList.clear();
        int total = 0;
        boolean is_error= false;
        // Rows added with tv_add stay and are sent with the grid's rows; they count toward the
        // total and need 10 points too.
        for (int i = 0; i < list.size(); i++) {
            // A null from toInt fails the row just as an amount under 10 does; unlike the grid
            // scan below, this loop does not stop at the first failure.
            Integer value = NumberModel.toInt(list.get(i).getAmount());
            if (value == null || value < 10) {
                is_error = true;
            } else {
                total += value;
            }
        }
        for (int i = 0; i < number_list.size(); i++) {
            String digit = number_list.get(i).getNumber();
            String  game_amt = number_list.get(i).getValue();
            Log.e("amount", game_amt+"===");
            PlaceBetModel model = new PlaceBetModel();
            model.setDigit(digit);
            model.setAmount(game_amt);
            // Grid rows carry an empty game type; the request sets the game type once for the
            // whole bid.
            model.setGame_type("");
            // A blank or 0 value counts as no bet; any other value under 10, or text that is no
            // whole number, stops the scan and fails the whole submission, e.g. 5 fails while a
            // blank, 0 and 10 pass.
            if (!game_amt.isEmpty()) {
                // Reads as null, or non-zero and under 10. The null test comes first, so a null
                // value breaks out before any comparison unboxes it, here or in the summing check
                // below.
                if (number_list.get(i).getValuesInt() == null || number_list.get(i).getValuesInt() != 0 && number_list.get(i).getValuesInt() < 10) {
                    is_error = true;
                    break;
                }
            }
            // Only cells with a non-zero value are sent and summed; with values 10 and 20 on two
            // cells the total shown is 30.
            if (!game_amt.isEmpty() && number_list.get(i).getValuesInt() != 0) {
                total += number_list.get(i).getValuesInt();
                list.add(model);
                gridList.add(model);
            }
        }
        // The list is refreshed before the error check, so the rebuilt grid rows show even when
        // the submission is refused.
        adapter.notifyDataSetChanged();
        if (is_error) {
            ErrorDialog("Minimum Bet on any number should be 10x points");
            return;
        } else {
            // The total is shown only when all amounts pass; for example, a tv_add row of 15 and a
            // grid cell of 10 show "Total point : 25".
            tv_total_points.setText("Total point : "+ total);
            // With no amount entered in the grid nothing is sent.
            if (list == null || list.isEmpty()) {
                ErrorDialog("Please Place bet ");
                return;
            } else {
                JSONArray jsonArray = new JSONArray();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject obj = new JSONObject();
                        // Each row becomes an object with number and amount as strings; the
                        // concatenation turns a null digit or amount into the text "null".
                        obj.put("number", "" + list.get(i).getDigit());
                        obj.put("amount", "" + list.get(i).getAmount());
                        jsonArray.put(obj);
                    }
                } catch (Exception e) {
                    // A JSON failure is only printed, and the request still goes out with whatever
                    // rows were added before it.
                    e.printStackTrace();
                }

                PlaceBidRequestModel requestModel = new PlaceBidRequestModel();
                requestModel.user_id = "" + getUserModel().getId();
                requestModel.market_id = "" + marketModel.getMarket_id();
                requestModel.game_type = WebRequestConstants.GAME_TYPE_TRIPLE_PATTI;
                requestModel.bet_no = jsonArray;
                // The bet type comes from the market type held in application state, not from this
                // screen.
                requestModel.bet_type = MyApplication.getInstance().getMarketType();
                // The rate comes from the triple patti entry of the bhav list.
                requestModel.bhav = MyApplication.getInstance().getBhavListData().getTriplepatti().getFull_bhav();
                // The request is sent only when both the web helper and the market are present;
                // otherwise the method ends with no progress bar and no message.
                if (getWebRequestHelper() != null && marketModel != null) {
                    displayProgressBar(false);
                    getWebRequestHelper().StarLinePlacebat(requestModel, this);
                }
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response, before the request id is checked.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_START_LINE_PLACE_BET:
                handelplaceresponse(webRequest);
                break;
        }
    }

    private void handelplaceresponse(WebRequest webRequest) {
        BetPlaceResponseModel responseModel = webRequest.getResponsePojo(BetPlaceResponseModel.class);
        // A null response model ends handling without showing anything to the user.
        if (responseModel == null) {
            return;
        } else {
            if (responseModel.isStatus()) {
                // On success the bet list is emptied, the shared user model's wallet is replaced
                // by the response's value, and the toolbar redraws the user data.
                if (list != null && list.size() > 0)
                    list.clear();
                adapter.notifyDataSetChanged();
                showCustomToast(responseModel.getMessage());
                MyApplication.getInstance().getUserModel().setWallet(responseModel.getWallet());
                ((DashboardActivity) getActivity()).getToolBarHelper().setUserData();
                BatPlaceSuccessDialog();
            }else {
                String Message = responseModel.getMessage();
                // A failure whose message is not a valid string shows nothing.
                if (isValidString(Message)) {
                    ErrorDialog(Message);
                }
            }
        }
    }

    private void BatPlaceSuccessDialog() {
        final Bundle bundle = new Bundle();
        // The dialog gets an empty bundle; its text is set through setdata instead.
        final BatPlaceSuccessDialog dialog = BatPlaceSuccessDialog.getInstance(bundle);
        dialog.setdata("Bat Placed Successfully.");
        dialog.setOnClickListener(new BatPlaceSuccessDialog.OnClickListener() {
            @Override
            public void OnclickButton(View button) {
                if (button.getId() == R.id.tv_done) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Done closes the dialog and then backs out of this screen; other buttons do
                    // nothing here.
                    getActivity().onBackPressed();
                }
            }
        });
        dialog.show(getFragmentManager(), "FeedbackDialog");
    }




}
