/*
 * Shows an error dialog with a message line and a done button from the error layout. It is
 * centered, sized to its content and drawn over a dimmed background. The text stored by setdata is
 * copied into the view during initializeComponent, so it must be set before the views are built.
 * Taps on done go to the listener; the dialog takes no action of its own.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class ErrorDialog extends AppBaseDialogFragment {

    TextView tv_done, tv_message;
    OnClickListener onClickListener;
    String message = "";

    public static ErrorDialog getInstance(Bundle bundle) {
        ErrorDialog errorDialog = new ErrorDialog();
        errorDialog.setArguments(bundle);
        return errorDialog;
    }

    public void setdata(String message) {
        this.message = message;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_error_new;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.8f;
        wlmp.gravity = Gravity.CENTER;
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlmp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView() is used directly, so this must run after the fragment's view exists.
        tv_done = getView().findViewById(R.id.tv_done);
        tv_message = getView().findViewById(R.id.tv_message);
        tv_done.setOnClickListener(this);
        // An empty or null message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener gets the done text view itself; a missing listener makes the tap a no-op.
        if (v.getId() == R.id.tv_done && onClickListener != null) {
            onClickListener.OnclickButton(tv_done);
        }
    }

    public interface OnClickListener {
        public void OnclickButton(View view);
    }

}
