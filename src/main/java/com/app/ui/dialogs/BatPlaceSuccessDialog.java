/*
 * Shows a confirmation dialog with a message and a done button, centered, sized to its content and
 * over a dimmed screen. Callers build it with getInstance, then call setdata and
 * setOnClickListener before it is shown. initializeComponent finds the views, routes the done
 * button to onClick and copies in the stored message. A tap on done goes to the listener; nothing
 * here closes the dialog, so the listener has to decide what comes next.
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

public class BatPlaceSuccessDialog extends AppBaseDialogFragment {

    TextView tv_done, tv_message;
    OnClickListener onClickListener;
    String message = "";

    public static BatPlaceSuccessDialog getInstance(Bundle bundle) {
        BatPlaceSuccessDialog batPlaceSuccessDialog = new BatPlaceSuccessDialog();
        batPlaceSuccessDialog.setArguments(bundle);
        return batPlaceSuccessDialog;
    }

    /**
     * Only takes effect if called before initializeComponent; a later call changes the field but
     * not the text already on screen.
     */
    public void setdata(String message) {
        this.message = message;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_bat_placed;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        // Dims the content behind the dialog to 0.8 of full dim.
        wlmp.dimAmount = 0.8f;
        wlmp.gravity = Gravity.CENTER;
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlmp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_done = getView().findViewById(R.id.tv_done);
        tv_message = getView().findViewById(R.id.tv_message);
        tv_done.setOnClickListener(this);
        // TextUtils.isEmpty is true for both null and "", so in either case the layout's own text
        // stays.
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap does nothing.
        if (v.getId() == R.id.tv_done && onClickListener != null) {
            onClickListener.OnclickButton(tv_done);
        }
    }

    public interface OnClickListener {
        public void OnclickButton(View view);
    }

}
