/*
 * Asks a yes/no question and reports the answer to a listener the caller supplies. getInstance
 * creates the fragment and attaches its arguments. initializeComponent then reads the views and
 * the message and wires both buttons to onClick. onClick turns the tapped button into a
 * DialogInterface constant. A listener set after a tap has no effect on that tap.
 */
package com.app.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

/**
 * Yes/No dialog showing the "message" argument. Each button calls the given
 * DialogInterface.OnClickListener with BUTTON_POSITIVE (Yes) or BUTTON_NEGATIVE (No); the
 * DialogInterface it passes dismisses this fragment. With no listener a button just dismisses.
 */
public class ConfirmationDialog extends AppBaseDialogFragment {

    TextView tv_message;
    Button btn_yes, btn_no;
    DialogInterface.OnClickListener onClickListener;

    /**
     * Hands the listener a DialogInterface whose cancel and dismiss both close this fragment.
     * dismissAllowingStateLoss lets the close go through even after the host's state has been
     * saved.
     */
    private final DialogInterface dialogInterface = new DialogInterface() {
        @Override
        public void cancel() {
            dismissAllowingStateLoss();
        }

        @Override
        public void dismiss() {
            dismissAllowingStateLoss();
        }
    };

    public static ConfirmationDialog getInstance(Bundle bundle) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setArguments(bundle);
        return confirmationDialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_message = getView().findViewById(R.id.tv_message);
        btn_yes = getView().findViewById(R.id.btn_yes);
        btn_no = getView().findViewById(R.id.btn_no);
        Bundle arguments = getArguments();
        // Missing arguments, or a missing or empty message, leave the layout's own text in place.
        String message = arguments == null ? null : arguments.getString("message");
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
        btn_yes.setOnClickListener(this);
        btn_no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int which;
        if (v.getId() == R.id.btn_yes) {
            which = DialogInterface.BUTTON_POSITIVE;
        } else if (v.getId() == R.id.btn_no) {
            which = DialogInterface.BUTTON_NEGATIVE;
        } else {
            // Clicks from any other view are ignored.
            return;
        }
        if (onClickListener != null) {
            // When a listener is set the dialog does not close itself: the listener must call
            // dismiss or cancel on the interface it is given.
            onClickListener.onClick(dialogInterface, which);
        } else {
            dismissAllowingStateLoss();
        }
    }
}
