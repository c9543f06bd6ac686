/*
 * Shows one CMS page, picked by a type string, in a WebView inside a DashboardActivity. setType
 * must be called before initializeComponent, which sets a toolbar title from the type and requests
 * the page. onWebRequestResponse then hands the result to hadndelcmsreponse. A successful reply
 * replaces the title with the server's and loads its HTML description into the WebView, while a
 * failed one shows the server message if it has one.
 */
package com.app.ui.main.sidemenu.cms;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.CmsModel;
import com.app.model.webresponsemodel.CmsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class CmsFragment extends AppBaseFragment {

    WebView wv_web_view;
    /**
     * The page key is sent to the server and compared with the CMS_PAGE constants; if it is null,
     * initializeComponent throws.
     */
    String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        wv_web_view = getView().findViewById(R.id.wv_web_view);

        // Enables remote WebView debugging for the whole process, in debug builds only.
        if (MyApplication.getInstance().isDebugBuild()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // These settings are applied before any page loads, so the server's HTML runs with
        // JavaScript on.
        WebSettings webSettings = wv_web_view.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);

        // The match ignores case, and an unknown type leaves the title as it was until the
        // response sets one. Each cast requires the host activity to be a DashboardActivity.
        if (type.equalsIgnoreCase(WebRequestConstants.CMS_PAGE_ABOUT_US)) {
            ((DashboardActivity) getActivity()).getToolBarHelper().setTitile("About us");
        } else if (type.equalsIgnoreCase(WebRequestConstants.CMS_PAGE_FAQ)) {
            ((DashboardActivity) getActivity()).getToolBarHelper().setTitile("FAQ's");
        } else if (type.equalsIgnoreCase(WebRequestConstants.CMS_PAGE_PRIVAEY)) {
            ((DashboardActivity) getActivity()).getToolBarHelper().setTitile("Privacy & Policy");
        } else if (type.equalsIgnoreCase(WebRequestConstants.CMS_PAGE_TERMS)) {
            ((DashboardActivity) getActivity()).getToolBarHelper().setTitile("Terms & Conditions");

        }

        callCmsPageApis();
    }


    private void callCmsPageApis() {
        // With no helper, no request is sent and no progress bar appears.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getCmsPage(type, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed for every response, including other request ids and null replies, before any
        // routing.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // 7: CMS page details request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CMS_PAGE) {
            hadndelcmsreponse(webRequest);
        }
    }

    private void hadndelcmsreponse(WebRequest webRequest) {
        CmsResponseModel responseModel = webRequest.getResponsePojo(CmsResponseModel.class);
        if (responseModel == null) {
            //API FAILS TO GIVE RESPONSE
            return;
        }
        // Only the first entry is shown. For example, data of size 3 with isError false shows item
        // 0. An error flag, null data or an empty list falls to the message branch.
        if (!responseModel.isError() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            setData(responseModel.getData().get(0));
        } else {
            String message = responseModel.getMessage();
            // Messages that isValidString rejects are dropped, so the page can stay blank with no
            // notice.
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }

    /**
     * The server title overrides the one chosen from the type.
     */
    private void setData(CmsModel cmsModel) {
        ((DashboardActivity) getActivity()).getToolBarHelper().setTitile(cmsModel.getTitle());
        // The HTML is passed as it is, so '%' and '#' in it stay text.
        wv_web_view.loadDataWithBaseURL(null, cmsModel.getDescription(), "text/html", "UTF-8", null);

    }
}
