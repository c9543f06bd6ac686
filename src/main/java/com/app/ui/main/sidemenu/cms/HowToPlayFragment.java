/*
 * Fetches the how-to-play text from the server when the view is set up and shows it as formatted
 * HTML in a single TextView. initializeComponent starts the request, onWebRequestResponse routes
 * the matching reply to handleHowToPlayResponse, and setData renders the HTML. Success here is
 * judged by the status flag and non-null data.
 */
package com.app.ui.main.sidemenu.cms;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.HowToPlayResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class HowToPlayFragment extends AppBaseFragment {
    TextView tv_message;
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_how_to_play;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_message = getView().findViewById(R.id.tv_message);
        // tv_message is bound first because the response handler writes into it.
        callHowToPlayApi();
    }
    private void callHowToPlayApi() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().howToPlayUrl(this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // Progress is dismissed before the id check, so a reply to any request ends the spinner.
        super.onWebRequestResponse(webRequest);
        // 17: how-to-play request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_HOW_TO_PLAY) {
            handleHowToPlayResponse(webRequest);
        }
    }

    private void handleHowToPlayResponse(WebRequest webRequest) {
        HowToPlayResponseModel responseModel = webRequest.getResponsePojo(HowToPlayResponseModel.class);
        if (responseModel == null) {
            //API FAILS TO GIVE RESPONSE
            return;
        }
        // Success needs status true and non-null data; a true status with null data goes to the
        // message branch instead.
        if (responseModel.isStatus() && responseModel.getData() != null) {
            setData(responseModel);
        }else {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }

    private void setData(HowToPlayResponseModel howToPlayModel) {
        // Legacy mode separates block elements such as paragraphs by blank lines.
        tv_message.setText(HtmlCompat.fromHtml(howToPlayModel.getData(), HtmlCompat.FROM_HTML_MODE_LEGACY));

    }
    /**
     * Strips only exact lowercase <p> and </p>: "<p>Hi</p><P>x</P>" becomes "Hi<P>x</P>", and a
     * tag with attributes such as <p class="a"> stays. Null input returns null.
     */
    public static String removeParagraphTags(String input) {
        // Check for null input
        if (input == null) {
            return null;
        }

        // Remove <p> and </p> tags
        return input.replaceAll("<p>", "").replaceAll("</p>", "");
    }
}
