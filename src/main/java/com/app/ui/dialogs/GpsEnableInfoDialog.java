/*
 * Shows a centered dialog with done and cancel buttons over a dimmed screen, sized to its content.
 * Callers create it through getInstance and register a listener before showing it.
 * initializeComponent finds the three text views and routes both buttons to this fragment's
 * onClick. Both taps reach the same listener method, which gets the tapped view.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class GpsEnableInfoDialog extends AppBaseDialogFragment {

    TextView tv_done, tv_message, tv_cancel;
    OnClickListener onClickListener;
    String message = "";

    public static GpsEnableInfoDialog getInstance(Bundle bundle) {
        GpsEnableInfoDialog gpsEnableInfoDialog = new GpsEnableInfoDialog();
        gpsEnableInfoDialog.setArguments(bundle);
        return gpsEnableInfoDialog;
    }

    public void setdata(String message) {
        this.message = message;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.gps_dialog_info;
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
        // These lookups dereference getView(), so the fragment's view must already exist.
        tv_done = getView().findViewById(R.id.tv_done);
        tv_message = getView().findViewById(R.id.tv_message);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        // Both buttons share one handler; onClick sorts them by id.
        tv_done.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two cases do the same thing and pass the tapped view on. The listener must check
        // view.getId() to tell done from cancel. Without a listener, both taps are ignored.
        switch (v.getId()) {
            case R.id.tv_done:
                if (onClickListener != null) {
                    onClickListener.OnclickButton(v);
                }
                break;
            case R.id.tv_cancel:
                if (onClickListener != null) {
                    onClickListener.OnclickButton(v);
                }
                break;

        }
    }

    public interface OnClickListener {
        public void OnclickButton(View view);
    }

}
