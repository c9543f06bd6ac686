/*
 * Shows a one-button notice. The caller creates it with getInstance and may set a listener.
 * initializeComponent fills in the message and wires the OK button to onClick. Unlike the yes/no
 * dialog, its listener is passed the button view instead of a DialogInterface.
 */
package com.app.ui.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

/**
 * Tells the user a report was sent. Shows the optional "message" argument and an OK button that
 * calls the listener; with no listener OK just dismisses.
 */
public class ReportSubmitDialog extends AppBaseDialogFragment {

    TextView tv_message;
    Button btn_ok;
    OnClickListener onClickListener;

    public static ReportSubmitDialog getInstance(Bundle bundle) {
        ReportSubmitDialog reportSubmitDialog = new ReportSubmitDialog();
        reportSubmitDialog.setArguments(bundle);
        return reportSubmitDialog;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_report_submit;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_message = getView().findViewById(R.id.tv_message);
        btn_ok = getView().findViewById(R.id.btn_ok);
        Bundle arguments = getArguments();
        // Missing arguments, or a missing or empty message, keep the text the layout already
        // holds.
        String message = arguments == null ? null : arguments.getString("message");
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_ok) {
            return;
        }
        if (onClickListener != null) {
            // With a listener the dialog stays open until the listener dismisses it.
            onClickListener.OnclickButton(btn_ok);
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The callback gets the OK button view; it has no direct handle to close the dialog.
     */
    public interface OnClickListener {
        public void OnclickButton(View view);
    }
}
