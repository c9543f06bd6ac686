/*
 * Drives the dashboard's home tab: an auto-scrolling banner pager, the market list, recent
 * results, a notice board, and links to charts and WhatsApp. initializeComponent binds the views,
 * builds the adapters and requests the market list, and the market response then chains a
 * recent-results request. onResume re-fetches the settings, the profile (which updates the wallet
 * label and the "wallet" preference) and a session check that logs out on status 10. Helper-based
 * responses come back through onWebRequestResponse and are routed by request id, while the session
 * check uses its own Retrofit call. The list fields are handed to the adapters and refilled in
 * place, so click handlers index the same data the rows display.
 */
package com.app.ui.main.sidemenu.Home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.AppSettingModel;
import com.app.model.MarketModel;
import com.app.model.ModelForgot;
import com.app.model.ResultHomeModel;
import com.app.model.SliderModel;
import com.app.model.StartLineMarketModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.BatHistoryRequestModel;
import com.app.model.webresponsemodel.AppsettingResponeModel;
import com.app.model.webresponsemodel.HomeResultResponseModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.model.webresponsemodel.MarketResponseModel;
import com.app.model.webresponsemodel.StartLineMarketResponseModel;
import com.app.retrofit.RetrofitAPI;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.Home.adapter.Marketadapter;
import com.app.ui.main.sidemenu.Home.adapter.Resultadapter;
import com.app.ui.main.sidemenu.Home.adapter.StartLineMarketadapter;
import com.app.ui.main.sidemenu.Home.banner.BannerFragment;
import com.github.demono.AutoScrollViewPager;
import com.obvavo.retrofitwrapper.WebRequest;
import com.preference.PowerPreference;
import com.rd.PageIndicatorView;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;
import com.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeFragment extends AppBaseFragment{
    TextView tv_starline,tv_wallet_amount,tv_joid_chart,tv_panal_chart,tv_notice_board,tv_number;
    private AutoScrollViewPager viewPager;
    LinearLayout ll_whatsapp,ll_star_line,llResult;
    LinearLayout ll_refersh;
    RecyclerView recycler_view,recycler_view_result,recycler_view_starline;
    /**
     * These lists are passed to their adapters at creation and later cleared and refilled in
     * place, never replaced, so adapter and click handlers always see the same list object.
     */
    ArrayList<MarketModel> list = new ArrayList<>();
    ArrayList<StartLineMarketModel> starLinelist = new ArrayList<>();
    ArrayList<ResultHomeModel> resultList = new ArrayList<>();
    Marketadapter adapter;
    StartLineMarketadapter startLineMarketadapter;
    Resultadapter resultadapter;
    PageIndicatorView pageIndicatorView;
    /**
     * Null until cached settings are read in onViewCreated or a settings response arrives; the
     * chart, number and WhatsApp clicks read it.
     */
    AppSettingModel appSettingModel;
    /**
     * Banner models rebuilt from the application-level slider list; position i here pairs with
     * page i of the pager.
     */
    ArrayList<SliderModel> slider = new ArrayList<>();
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home;
    }
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Requires getView() to be non-null, so this must run after the fragment's view has been
        // inflated.
        viewPager = getView().findViewById(R.id.viewPager);
        pageIndicatorView = getView().findViewById(R.id.pageIndicatorView);

        viewPager.startAutoScroll(3000);
        viewPager.setCycle(true);
        tv_number=getView().findViewById(R.id.tv_number);
        llResult=getView().findViewById(R.id.llResult);
        ll_whatsapp=getView().findViewById(R.id.ll_whatsapp);
        ll_star_line=getView().findViewById(R.id.ll_star_line);
        tv_starline=getView().findViewById(R.id.tv_starline);
        // These two views belong to the host activity's layout, not the fragment's, so the cast
        // ties this fragment to DashboardActivity.
        ll_refersh=((DashboardActivity)getActivity()).findViewById(R.id.ll_refersh);
        tv_wallet_amount=((DashboardActivity)getActivity()).findViewById(R.id.tv_wallet_amount);
        tv_notice_board=getView().findViewById(R.id.tv_notice_board);
        tv_joid_chart=getView().findViewById(R.id.tv_joid_chart);
        tv_panal_chart=getView().findViewById(R.id.tv_panal_chart);
        ll_whatsapp.setOnClickListener(this);
        ll_refersh.setOnClickListener(this);
        ll_star_line.setOnClickListener(this);
        tv_joid_chart.setOnClickListener(this);
        tv_panal_chart.setOnClickListener(this);
        tv_number.setOnClickListener(this);
        // Adapters are created before getMarketList so the response handlers find adapter and
        // resultadapter already set.
        setAdapter();
        setResultAdapter();
        getMarketList();
        setupSliderImage();
    }

    private void GetSettingUrl(){
        if(getWebRequestHelper() != null){
            getWebRequestHelper().GetSettingUrl(this);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("callThisWallet",""+ PowerPreference.getDefaultFile().getString("wallet"));
        GetSettingUrl();
        getProfileDetailUrl();
        getSessionExpire();
    }
    /**
     * Posts {"user_id": id} with a separate Retrofit instance; a successful body with status 10
     * makes the host activity log out, and failures are only logged.
     */
    private void getSessionExpire() {
        Log.e("user_id",""+getUserModel().getId());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("user_id", ""+getUserModel().getId());
        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"),
                        new JSONObject(jsonParams).toString());
        Call<ModelForgot> call = retrofitAPI.checkUserAccess(body);
        call.enqueue(new retrofit2.Callback<ModelForgot>() {
            @Override
            public void onResponse(Call<ModelForgot> call, Response<ModelForgot> response) {
                if (response.isSuccessful()) {
                    // The getActivity() check skips the logout when the fragment has been detached
                    // before the reply arrives.
                    if (response.body()!=null &&response.body().status==10 && getActivity()!=null){
                        ((DashboardActivity) getActivity()).callLogout();
                    }
                    Log.e("status-->",""+(response.body()!=null ? response.body().status : null));
                }
            }

            @Override
            public void onFailure(Call<ModelForgot> call, Throwable t) {
                Log.e("otpResponse", "" + t.getMessage());
            }
        });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the settings cached by handelglobelsetting on an earlier run; tv_notice_board
        // must already be bound when this executes.
        if(getUserPrefs().getGlobalSettting() != null){
            appSettingModel =getUserPrefs().getGlobalSettting();
            tv_notice_board.setText("Notice : "+ Html.fromHtml(appSettingModel.getDefault_message()));
            tv_notice_board.setSelected(true);
            Log.e("payment_id",""+appSettingModel.getPayment_setting().getPhonepe_id());
            // Payment values are copied into the default preferences file under "merchant",
            // "paymentProcess", "phonepe_id" and "qr_code".
            PowerPreference.getDefaultFile().setString("merchant",appSettingModel.getPayment_upi());
            PowerPreference.getDefaultFile().setString("paymentProcess",appSettingModel.getPayment_process());
            PowerPreference.getDefaultFile().setString("phonepe_id",appSettingModel.getPayment_setting().getPhonepe_id());
            PowerPreference.getDefaultFile().setString("qr_code",appSettingModel.getPayment_setting().getQr_code());
        }
    }
    @Override
    public void onClick(View v) {
        // The chart, WhatsApp and number actions use appSettingModel, which is set in
        // onViewCreated when cached settings exist and by each settings response.
        switch (v.getId()){
            case R.id.tv_number:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appSettingModel.getWhats_app_button_redirection()));
                getActivity().startActivity(browserIntent);
                break;
            case R.id.tv_joid_chart:
                Utils.OpenBrowserView(getActivity(),appSettingModel.getJodi_chart_url());
                    break;
            case R.id.tv_panal_chart:
                Utils.OpenBrowserView(getActivity(),appSettingModel.getPanel_chart_url());
                break;
            // Reloads markets and results; handelmarketlist also requests recent results once the
            // market reply arrives.
            case R.id.ll_refersh:
                getMarketList();
                recentResultUrl();
                break;
            case R.id.ll_star_line:
                ((DashboardActivity) getActivity()).getSideMenuHelper().addViewStarLinemarketList();
                break;
            case R.id.ll_whatsapp:
                Log.e("ll_whatsapp", appSettingModel.getWhats_app_button_redirection());
                Intent browserIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(appSettingModel.getWhats_app_button_redirection()));
                getActivity().startActivity(browserIntent1);
                break;
        }

    }

    /**
     * The reply returns through onWebRequestResponse under ID_PROFILE_DETAILS and is handled by
     * handelprofiledetailsresponse.
     */
    private void getProfileDetailUrl() {
        if(getWebRequestHelper() != null){
            BatHistoryRequestModel requestModel = new BatHistoryRequestModel();
            requestModel.user_id = ""+getUserModel().getId();
            getWebRequestHelper().getProfileDetailUrl(requestModel, this);
        }
    }
    private void setAdapter() {
        recycler_view=getView().findViewById(R.id.recycler_view);
            recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
            adapter = new Marketadapter(getActivity(), list);
            recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A market is refused when isCloseBet() is false; an is_active of "N" in any
                // letter case only shows a toast; otherwise the model is stored on MyApplication
                // and the market fragment is added.
                MarketModel marketModel = list.get(position);
                    if (!marketModel.isCloseBet()) {
                        ErrorDialog("Market closed.");
                        return;
                    }
                if (list.get(position).getIs_active().equalsIgnoreCase("N")){
                    Toast.makeText(getActivity(),"Maket In Active", Toast.LENGTH_SHORT).show();
                }else {
                    MyApplication.getInstance().setMarketModel(list.get(position));
                    ((DashboardActivity) getActivity()).getSideMenuHelper().addViewMarketFragment();
                }
            }
        });
    }
    private void setStarLineAdapter() {
        recycler_view_starline=getView().findViewById(R.id.recycler_view_starline);
        recycler_view_starline.setLayoutManager(getVerticalLinearLayoutManager());
        startLineMarketadapter = new StartLineMarketadapter(getActivity(), starLinelist);
        recycler_view_starline.setAdapter(startLineMarketadapter);
        ItemClickSupport.addTo(recycler_view_starline).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Here the check runs the other way: a star-line market is refused when
                // isCloseBet() is true, and otherwise stored on MyApplication before its fragment
                // is added.
                if (starLinelist.get(position).isCloseBet()) {
                    ErrorDialog("market has been closed");
                    return;
                }
                    MyApplication.getInstance().setStartLineMarketModel(starLinelist.get(position));
                    ((DashboardActivity) getActivity()).getSideMenuHelper().addViewStartLineMarketFragment();

            }
        });

    }
    private void setResultAdapter() {
        recycler_view_result=getView().findViewById(R.id.recycler_view_result);
        recycler_view_result.setLayoutManager(getVerticalLinearLayoutManager());
        resultadapter = new Resultadapter(getActivity(), resultList);
        recycler_view_result.setAdapter(resultadapter);
    }

    /**
     * Each image string becomes a SliderModel with R.drawable.banner as its resource id; a null or
     * empty source list leaves the pager with no adapter.
     */
    private void setupSliderImage() {
        if (slider!=null && slider.size()>0){
            slider.clear();
        }
        List<String> sliderlist=MyApplication.getInstance().getSliderlist();
        if (sliderlist!=null && sliderlist.size() >0){
            for (int i=0;i<sliderlist.size();i++){
                SliderModel sliderModel=new SliderModel();
                sliderModel.setImage(sliderlist.get(i));
                sliderModel.setImageResId(R.drawable.banner);
                slider.add(sliderModel);
            }
            setupViewPager();
        }
    }

    /**
     * One BannerFragment per image, taken from slider by the same index, which works because
     * setupSliderImage just built slider from this same list. E.g. 3 images give 3 pages and an
     * indicator count of 3, and selecting page 2 highlights dot 2.
     */
    private void setupViewPager ()
    {
        if (MyApplication.getInstance().getSliderlist()!=null && MyApplication.getInstance().getSliderlist().size() >0) {
            List<String> sliderlist = MyApplication.getInstance().getSliderlist();
            // The child fragment manager is used because the banner pages are fragments nested
            // inside this one.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            for (int i = 0; i < sliderlist.size(); i++) {
                adapter.addFragment(new BannerFragment(slider.get(i)), "");
            }
            viewPager.setAdapter(adapter);
            pageIndicatorView.setCount(slider.size());
            pageIndicatorView.setSelection(0);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    pageIndicatorView.setSelection(position);
                }
            });


        }
    }


    private void getMarketList() {
        if(getWebRequestHelper() != null){
            // The progress shown here is dismissed in onWebRequestResponse, which dismisses it for
            // every response id.
            displayProgressBar(false);
            getWebRequestHelper().getmarketListUrl(this);
        }
    }
    private void getMarketStarLineList() {
        if(getWebRequestHelper() != null){
            getWebRequestHelper().getStarLineMarket(this);
        }
    }
    private void getNoticeBoard() {
        if(getWebRequestHelper() != null){
            getWebRequestHelper().getNoticeBoard(this);
        }
    }
    private void recentResultUrl() {
        if(getWebRequestHelper() != null){
            getWebRequestHelper().recentResultUrl(this);
        }
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Ids not listed fall to the default case and are ignored after the base class has handled
        // them.
        switch (webRequest.getWebRequestId()){
            default:
                break;
            case WebRequestConstants.ID_MARKET_LIST:
                handelmarketlist(webRequest);
                break;
            case WebRequestConstants.ID_RESULT_MARKET:
                handelResultResponseModel(webRequest);
                break;
            case WebRequestConstants.ID_PROFILE_DETAILS:
                handelprofiledetailsresponse(webRequest);
                break;
            case WebRequestConstants.ID_GET_SETTING:
                handelglobelsetting(webRequest);
                break;

        }
    }
    /**
     * A null pojo is ignored. On success the settings are saved for the next onViewCreated,
     * replace appSettingModel, and the withdrawal flag is stored under "isActive"; on failure
     * nothing changes.
     */
    private void handelglobelsetting(WebRequest webRequest) {
        AppsettingResponeModel appsettingResponeModel = webRequest.getResponsePojo(AppsettingResponeModel.class);
        if(appsettingResponeModel == null){
            return;
        }
        if (appsettingResponeModel.isStatus() && appsettingResponeModel.getData() != null) {
            Log.e("responsePojo-->",""+appsettingResponeModel.getData().getWithdrawal_is_active());
            getUserPrefs().saveGlobelSetting(appsettingResponeModel.getData());
            appSettingModel = appsettingResponeModel.getData();
            PowerPreference.getDefaultFile().setBoolean("isActive",appsettingResponeModel.getData().getWithdrawal_is_active());
        } else {
            String message = appsettingResponeModel.getMessage();
        }
    }
    private void handelprofiledetailsresponse(WebRequest webRequest)
    {
        LoginResponseModel responsePojo = webRequest.getResponsePojo(LoginResponseModel.class);
        if(responsePojo == null){
            return;
        }
        if (responsePojo.isStatus() && responsePojo.getData() != null) {
            UserModel userModel=MyApplication.getInstance().getUserModel();
            // The server's user, with the local password kept (BalanceHelperUser logs in with it),
            // replaces the cached model in memory, in the logged-in state and in the preferences.
            if (userModel != null)
                responsePojo.getData().setPassword(userModel.getPassword());
            userModel = responsePojo.getData();
            MyApplication.getInstance().setUserModel(userModel);
            MyApplication.getInstance().userLoggedIn(userModel);
            MyApplication.getInstance().getUserPrefs().updateLoggedInUser(userModel);
            // This preference is what ActivityWithdrawList shows as the balance, so it is kept in
            // step with the refreshed user.
            PowerPreference.getDefaultFile().setString("wallet",userModel.getWallet());
            setUserData();
        } else {
            // A failed profile reply shows a toast only when the server message passes
            // isValidString.
            String message = responsePojo.getMessage();
            if (isValidString(message)) {
                showCustomToast(message);
            }
        }
    }
    /**
     * Falls back to "0" when no user is held in MyApplication; otherwise it shows the wallet
     * string unchanged.
     */
    public void setUserData()
    {
        UserModel userModel=MyApplication.getInstance().getUserModel();
        if (userModel==null){
            tv_wallet_amount.setText("0");
        }else {
            tv_wallet_amount.setText(userModel.getWallet());
        }
    }
    /**
     * A failed or empty reply keeps the current market rows. Either way recent results are
     * requested next, except when the pojo is null and the method returns early.
     */
    private void handelmarketlist(WebRequest webRequest) {
        MarketResponseModel responsePojo = webRequest.getResponsePojo(MarketResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isStatus() && responsePojo.getData() != null && responsePojo.getData().size() > 0) {
            if (list!=null && list.size()>0){
                list.clear();
            }
            list.addAll(responsePojo.getData());
                // The same list object is passed back, so the adapter is given the freshly
                // refilled contents.
                adapter.updateData(list);
        } else {
            String message = responsePojo.getMessage();
        }
        recentResultUrl();
    }
    /**
     * Mirrors handelmarketlist for star-line markets but chains no further request; empty or
     * failed replies keep the current rows.
     */
    private void handelmarketstarLinelist(WebRequest webRequest) {
        StartLineMarketResponseModel responsePojo = webRequest.getResponsePojo(StartLineMarketResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isStatus() && responsePojo.getData() != null && responsePojo.getData().size() > 0) {
            if (starLinelist!=null && starLinelist.size()>0){
                starLinelist.clear();
            }
            starLinelist.addAll(responsePojo.getData());
            startLineMarketadapter.updateData(starLinelist);
        } else {
            String message = responsePojo.getMessage();
        }
    }
    /**
     * Non-empty data shows the results section and refills resultList. A failed or empty reply
     * hides both result views but leaves the old items in resultList.
     */
    private void handelResultResponseModel(WebRequest webRequest) {
        HomeResultResponseModel responsePojo = webRequest.getResponsePojo(HomeResultResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isStatus() && responsePojo.getData() != null && responsePojo.getData().size() > 0) {
            if (resultList!=null && resultList.size()>0){
                resultList.clear();
            }
            recycler_view_result.setVisibility(View.VISIBLE);
            llResult.setVisibility(View.VISIBLE);
            resultList.addAll(responsePojo.getData());
            resultadapter.updateData(resultList);
        } else {
            recycler_view_result.setVisibility(View.GONE);
            llResult.setVisibility(View.GONE);
        }
    }
}
