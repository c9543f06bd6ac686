/*
 * Shows an information dialog with a message and a done button, centered and sized to its content
 * over a dimmed screen. A message given to setdata before the views are set up is written in
 * initializeComponent. A tap on done goes to the listener, if one is set, together with the done
 * view.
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

public class InfoDialog extends AppBaseDialogFragment {

    TextView tv_done, tv_message;
    OnClickListener onClickListener;
    String message = "";

    public static InfoDialog getInstance(Bundle bundle) {
        InfoDialog infoDialog = new InfoDialog();
        infoDialog.setArguments(bundle);
        return infoDialog;
    }

    public void setdata(String message) {
        this.message = message;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_info;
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
        // The base setup runs first. The view lookups after it need getView() to be non-null.
        super.initializeComponent();
        tv_done = getView().findViewById(R.id.tv_done);
        tv_message = getView().findViewById(R.id.tv_message);
        tv_done.setOnClickListener(this);
        // Skipped for null or "", which leaves whatever the layout shows.
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the done button is wired, and the tap is dropped when no listener is registered.
        if (v.getId() == R.id.tv_done && onClickListener != null) {
            onClickListener.OnclickButton(tv_done);
        }
    }

    public interface OnClickListener {
        public void OnclickButton(View view);
    }

}
