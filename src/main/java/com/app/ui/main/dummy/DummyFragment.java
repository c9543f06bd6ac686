/*
 * A fragment that shows the fragment_report layout; its setup, click and data hooks have empty
 * bodies. onWebRequestResponse hides the progress bar and hands the request to the base class, and
 * reads the request id without acting on it here. handelreportresponse turns a reply into
 * AppBaseResponseModel: a success opens ReportSubmitDialog, whose button closes the dialog and
 * then backs out of the screen, and an error shows the server message.
 */
package com.app.ui.main.dummy;

import android.os.Bundle;
import android.view.View;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.ui.dialogs.ReportSubmitDialog;
import com.obvavo.retrofitwrapper.WebRequest;

public class DummyFragment extends AppBaseFragment {

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_report;
    }




    public void setData(String sectionNumber) {

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();







    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        int requestId = webRequest.getWebRequestId();


    }











    /**
     * A reply that does not parse into the model ends here quietly. Both branches check
     * isFinishing before they touch the UI, so a reply that arrives while the host is closing does
     * nothing.
     */
    private void handelreportresponse(WebRequest webRequest) {

        AppBaseResponseModel report;

        report = webRequest.getResponsePojo(AppBaseResponseModel.class);


        if (report == null) {
            return;
        }


        if (!report.isError()) {
            if (isFinishing()) {
                return;
            }
            ShowDialog();
        } else {


            if (isFinishing()) {
                return;
            }

            String msg = report.getMessage();

            // A blank or missing message shows no toast, so the error is then silent.
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }


    private void handelsufferresponse(WebRequest webRequest) {


    }


    /**
     * The dialog gets an empty bundle. Its button dismisses the dialog and then calls the
     * activity's onBackPressed, which takes the user off the report screen.
     */
    private void ShowDialog() {
        Bundle bundle = new Bundle();

        ReportSubmitDialog dialog = ReportSubmitDialog.getInstance(bundle);

        dialog.setOnClickListener(new ReportSubmitDialog.OnClickListener() {
            @Override
            public void OnclickButton(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                getActivity().onBackPressed();


            }
        });


        dialog.show(getChildFragmentManager(), "FeedbackDialog");

    }


}
