/*
 * Serves as the application object: it starts four startup web requests, keeps their parsed
 * results in memory, and builds the Retrofit ApiInterface. Responses come back through
 * onWebRequestResponse, which first sends any 401 or 412 to login by clearing the saved user and
 * restarting the task at LoginActivity. It then routes by request id to a handler that keeps data
 * only when status is true and data is non-null. Screens share market selection, location and the
 * cached lists through getInstance(). The instance field is set in attachBaseContext, before
 * onCreate, so code run during onCreate can already reach it.
 */
package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.app.appbase.AppBaseApplication;
import com.app.model.MarketModel;
import com.app.model.StartLineMarketModel;
import com.app.model.webresponsemodel.AppBaseResponseModel;
import com.app.model.webresponsemodel.AppsettingResponeModel;
import com.app.model.webresponsemodel.BhavListResponseModel;
import com.app.model.webresponsemodel.SiderResponseModel;
import com.app.model.webresponsemodel.StartLineBhavListResponseModel;
import com.app.retrofit.api.ApiInterface;
import com.app.retrofit.api.CustomInterceptor;
import com.app.ui.login.LoginActivity;
import com.app.ui.splash.SplashActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceBaseResponseModel;
import com.rest.WebRequestConstants;
import com.smsreceiver.AppSignatureHashHelper;
import com.sociallogin.FacebookLoginHandler;
import com.sociallogin.GplusLoginHandler;

import java.io.File;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyApplication extends AppBaseApplication {
    static {
        // Runs once when the class loads, before any instance exists, and onCreate sets the same
        // flag again.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    FacebookLoginHandler facebookLoginHandler;
    GplusLoginHandler gplusLoginHandler;
    private final Object lock = new Object();

    Location location;
    /**
     * Starts as an empty string rather than null, so callers can compare it before any market is
     * chosen.
     */
    String marketType = "";
    MarketModel marketModel;
    StartLineMarketModel startLineMarketModel;
    BhavListResponseModel.DataBean dataBean;
    StartLineBhavListResponseModel starlinebhav;

    private Handler handler;
    private Runnable runnable;
    /**
     * Stays empty until a successful slider response replaces it with a new list.
     */
    List<String> sliderlist = new ArrayList<>();

    /**
     * Returns the current list reference. A caller that kept the list from before the slider
     * response still sees the old empty list, because the handler swaps the field instead of
     * filling it.
     */
    public List<String> getSliderlist() {
        return sliderlist;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public MarketModel getMarketModel() {
        return marketModel;
    }

    public void setMarketModel(MarketModel marketModel) {
        this.marketModel = marketModel;
    }

    public StartLineMarketModel getStartLineMarketModel() {
        return startLineMarketModel;
    }

    public void setStartLineMarketModel(StartLineMarketModel startLineMarketModel) {
        this.startLineMarketModel = startLineMarketModel;
    }

    public BhavListResponseModel.DataBean getBhavListData() {
        return dataBean;
    }

    /**
     * Casts the base class's instance field, which attachBaseContext assigns before onCreate runs.
     */
    public static MyApplication getInstance() {
        return (MyApplication) instance;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public FacebookLoginHandler getFacebookLoginHandler() {
        return facebookLoginHandler;
    }

    public GplusLoginHandler getGplusLoginHandler() {
        return gplusLoginHandler;
    }

    /**
     * AppBaseResponseModel must be assignable to WebServiceBaseResponseModel because it is passed
     * to moveToLoginActivity. Calls with this static type pick this overload, and both overloads
     * clear the user and then open login.
     */
    public void unAuthorizedResponse(AppBaseResponseModel modelResponse) {
        getUserPrefs().clearLoggedInUser();
        moveToLoginActivity(modelResponse);
    }

    public void moveToLoginActivity(WebServiceBaseResponseModel modelResponse) {
        Intent loginActivityIntent = new Intent(getApplicationContext(), LoginActivity.class);
        // The response is serialized with Gson into the unAuth extra, and with a null response the
        // intent carries no extras.
        if (modelResponse != null) {
            Bundle bundle = new Bundle();
            bundle.putString("unAuth", new Gson().toJson(modelResponse));
            loginActivityIntent.putExtras(bundle);
        }
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // with it removes every existing activity, so back cannot return to screens of the ended
        // session.
        loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginActivityIntent);
    }

    /**
     * Builds the same intent as moveToLoginActivity but targets SplashActivity, and it does not
     * clear the saved user.
     */
    public void moveToSplashActivity(AppBaseResponseModel modelResponse) {
        Intent splashActivityIntent = new Intent(getApplicationContext(), SplashActivity.class);
        if (modelResponse != null) {
            Bundle bundle = new Bundle();
            bundle.putString("unAuth", new Gson().toJson(modelResponse));
            splashActivityIntent.putExtras(bundle);
        }
        splashActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(splashActivityIntent);
    }

    /**
     * Each of the four starters does nothing when the web request helper is null. Otherwise the
     * response arrives later in onWebRequestResponse under the matching request id.
     */
    public void getBhaveList() {
        if (getWebRequestHelper() != null)
            getWebRequestHelper().getBhavListUrl(this);
    }

    public void getStartLineBhav() {
        if (getWebRequestHelper() != null)
            getWebRequestHelper().StarLineBhavList(this);
    }

    public void getSliderUrl() {
        if (getWebRequestHelper() != null)
            getWebRequestHelper().getSliderUrl(this);
    }

    private void GetSettingUrl() {
        if (getWebRequestHelper() != null)
            getWebRequestHelper().GetSettingUrl(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base class handles the response first. The unauthorized check runs before dispatch,
        // so a 401 or 412 response sends the user to login whether or not the request id matches a
        // case below.
        super.onWebRequestResponse(webRequest);
        checkUnAuthCode(webRequest);
        // Request ids used by the web request helper for the startup calls
        switch (webRequest.getWebRequestId()) {
            // Ids not listed here are ignored once the base class and the unauthorized check have
            // run.
            case WebRequestConstants.ID_GET_SETTING:
                handelglobelsetting(webRequest);
                break;
            case WebRequestConstants.ID_START_LINE_BHAV:
                handelStartLineBhav(webRequest);
                break;
            case WebRequestConstants.ID_BHAV_LIST:
                handelbahvresposemodel(webRequest);
                break;
            case WebRequestConstants.ID_GET_SLIDER:
                handelsliderresponse(webRequest);
                break;
        }
    }

    private ApiInterface service;
    /**
     * Returns null until onCreate assigns the service.
     */
    public ApiInterface getApiInterface() {
        return service;
    }

    /**
     * On a null pojo or a false status, the stored slider list is left as it was.
     */
    private void handelsliderresponse(WebRequest webRequest) {

        SiderResponseModel baseResponseModel = webRequest.getResponsePojo(SiderResponseModel.class);
        if (baseResponseModel == null) {
            return;
        }
        if (baseResponseModel.isStatus() && baseResponseModel.getData() != null) {
            sliderlist = baseResponseModel.getData();
        } else {
            baseResponseModel.getMessage();
        }

    }


    /**
     * dataBean keeps its previous value unless status is true and data is non-null, so
     * getBhavListData returns null until the first such response.
     */
    private void handelbahvresposemodel(WebRequest webRequest) {
        BhavListResponseModel baseResponseModel = webRequest.getResponsePojo(BhavListResponseModel.class);
        if (baseResponseModel == null) {
            return;
        }
        if (baseResponseModel.isStatus() && baseResponseModel.getData() != null) {
            dataBean = baseResponseModel.getData();
        } else {
            baseResponseModel.getMessage();
        }
    }

    private void handelStartLineBhav(WebRequest webRequest) {
        StartLineBhavListResponseModel baseResponseModel = webRequest.getResponsePojo(StartLineBhavListResponseModel.class);
        if (baseResponseModel == null) {
            return;
        }
        if (baseResponseModel.isStatus() && baseResponseModel.getData() != null) {
            // Stores the whole response model, not just its data, so readers of starlinebhav must
            // call getData on it themselves.
            starlinebhav = baseResponseModel;
        } else {
            baseResponseModel.getMessage();
        }
    }

    /**
     * Unlike the other handlers, a successful setting response is handed to saveGlobelSetting on
     * the user prefs instead of being kept in a field. The two log lines print the minimum wallet
     * amount and the withdrawal flag.
     */
    private void handelglobelsetting(WebRequest webRequest) {
        AppsettingResponeModel baseResponseModel = webRequest.getResponsePojo(AppsettingResponeModel.class);
        if (baseResponseModel == null) {
            return;
        }
        if (baseResponseModel.isStatus() && baseResponseModel.getData() != null) {
            Log.e("responsePojo-->", "" + baseResponseModel.getData().getMin_add_wallet_amount());
            Log.e("responsePojo-->", "" + baseResponseModel.getData().getWithdrawal_is_active());
            getUserPrefs().saveGlobelSetting(baseResponseModel.getData());
        } else {
            baseResponseModel.getMessage();
        }
    }

    public void showOtp(String msg) {
        // Null, empty and whitespace-only messages are skipped; for example, "  " trims to length
        // 0 and shows no toast.
        if (msg == null || msg.trim().length() <= 0) {
            return;
        } else
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both login handlers are created here, so their getters return null if called before
        // onCreate.
        facebookLoginHandler = new FacebookLoginHandler(this);
        gplusLoginHandler = new GplusLoginHandler(this);

        AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);
        // Only the first signature is read. printLog drops it outside debug builds, but get(0)
        // still runs in every build.
        printLog("SMS Hash Key: ", appSignatureHashHelper.getAppSignatures().get(0));

        // These requests go through the web request helper and not through service, so starting
        // them before service is built does not affect them.
        getBhaveList();
        getStartLineBhav();
        GetSettingUrl();
        getSliderUrl();


        instance = this;
        // getInstance() inside createRetrofitService is already non-null here because
        // attachBaseContext set instance earlier.
        service = createRetrofitService(ApiInterface.class, ApiInterface.BASE_URL);
        service = createRetrofitService(ApiInterface.class, ApiInterface.BASE_URL);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        try {

            // Platform trust manager the custom ones delegate to
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager, cast to X509TrustManager; every check in the custom
            // managers below delegates to it.
            final X509TrustManager platformTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            // Create an SSLContext that uses our TrustManager
            SSLContext mySSLContext = SSLContext.getInstance("TLS");
            // Each method forwards to the platform trust manager, so chain validation and the
            // accepted issuers are the platform's own.
            TrustManager[] myTrustManagers = {
                    new X509TrustManager() {
                        public X509Certificate[] getAcceptedIssuers() {
                            return platformTrustManager.getAcceptedIssuers();
                        }

                        public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                            platformTrustManager.checkClientTrusted(chain, authType);
                        }

                        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                            platformTrustManager.checkServerTrusted(chain, authType);
                        }
                    }
            };
            // With null key managers and a null SecureRandom, init uses the provider defaults for
            // both.
            mySSLContext.init(null, myTrustManagers, null);

            // Verify hostnames with the platform default verifier
            HostnameVerifier myHostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };

            // Create an OkHttpClient that uses the custom TrustManager and
            // HostnameVerifier
            new OkHttpClient.Builder()
                    .hostnameVerifier(myHostnameVerifier)
                    .sslSocketFactory(mySSLContext.getSocketFactory(), new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            platformTrustManager.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            platformTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return platformTrustManager.getAcceptedIssuers();
                        }
                    })
                    .build();
        } catch (Exception e) {
            // Any failure here, for example an unavailable TLS algorithm, is rethrown unchecked
            // and ends application startup from onCreate.
            throw new RuntimeException(e);
        }


    }

    /**
     * Builds a fresh Gson, HTTP cache and OkHttpClient on every call, so each created service has
     * its own client.
     */
    public <T> T createRetrofitService(final Class<T> clazz, final String endPoint) {
        final Gson gson = new GsonBuilder()
                .create();
        File httpCacheDirectory = new File(getCacheDir(), "cache_file");
        // 20 * 1024 * 1024 = 20,971,520 bytes of response cache, kept in cache_file under the app
        // cache directory.
        Cache cache = new Cache(httpCacheDirectory, 20 * 1024 * 1024);
        // Set the custom OK HTTP client
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .connectionPool(new ConnectionPool(0, 5 * 60 * 1000, TimeUnit.SECONDS))
                .addInterceptor(new CustomInterceptor(getInstance(), Locale.getDefault().getLanguage(), ""))
                .cache(cache)
                .build();
        final Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(endPoint)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(clazz);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // load during startup.
        MultiDex.install(this);
        instance = this;

    }

    /**
     * Logs at error level only in debug builds, and only when both tag and data are non-null.
     */
    public void printLog(String tag, String data) {
        if (!isDebugBuild() || tag == null || data == null) {
            return;
        }
        Log.e(tag, data);
    }

    /**
     * Returns true for every code except 401 and 412, including 200 or 500. It only reads the code
     * and triggers nothing.
     */
    public boolean isValidResponseCode(final WebRequest webRequest) {
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same 401/412 test as isValidResponseCode but also logs the user out and opens
     * login, and it returns true only when it did so.
     */
    public boolean checkUnAuthCode(final WebRequest webRequest) {
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            // If this pojo is null, moveToLoginActivity adds no unAuth extra to the login intent.
            final WebServiceBaseResponseModel modelResponse = webRequest.getBaseResponsePojo();
            unAuthorizedResponse(modelResponse);
            return true;
        }
        return false;
    }

    /**
     * The response passed in is forwarded, so the login screen gets it as the "unAuth" extra.
     */
    public void unAuthorizedResponse(WebServiceBaseResponseModel modelResponse) {
        // The saved user is cleared before navigating, so LoginActivity starts with no logged-in
        // user.
        getUserPrefs().clearLoggedInUser();
        moveToLoginActivity(modelResponse);
    }


}
