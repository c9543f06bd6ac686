/*
 * Builds the whole view tree in the constructor and picks the body text from the release. The host
 * shows the dialog and sets a DialogAppUpdaterListener to act on "Update", because the dialog
 * closes itself only on "Later".
 */
package com.appupdater;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog offering a newer release: a title, the release's message (or a default text), and the
 * buttons "Update" (tells the listener) and "Later" (closes the dialog). Its views are built in
 * code, so it needs no layout.
 */
public class DialogAppUpdater extends Dialog {

    private DialogAppUpdaterListener dialogAppUpdaterListener;

    public DialogAppUpdater(Context context, AppUpdatemodal appUpdatemodal) {
        super(context);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog, so "Later" is the only way out;
        // "Update" leaves it open.
        setCancelable(false);

        // Twenty dp in pixels, e.g. 40 at density 2.0 or 53 at 2.625; the bottom edge gets half of
        // it.
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView title = new TextView(context);
        title.setText("Update available");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(title);

        TextView message = new TextView(context);
        // A blank message falls back to the version name, so "2.1" gives "Version 2.1 of the app
        // is available."; with no name either, the generic text is used. A null release is treated
        // like an empty one.
        String text = appUpdatemodal == null ? "" : appUpdatemodal.getMessage();
        if (text.trim().isEmpty()) {
            String versionName = appUpdatemodal == null ? "" : appUpdatemodal.getVersionName();
            text = versionName.isEmpty() ? "A new version of the app is available."
                    : "Version " + versionName + " of the app is available.";
        }
        message.setText(text);
        message.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // END gravity right-aligns the row, and the add order puts "Later" to the left of
        // "Update".
        buttons.setGravity(Gravity.END);
        Button later = new Button(context);
        later.setText("Later");
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(later);
        Button update = new Button(context);
        update.setText("Update");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing.
                if (dialogAppUpdaterListener != null) {
                    dialogAppUpdaterListener.onUpdateClick();
                }
            }
        });
        buttons.addView(update);
        root.addView(buttons);

        setContentView(root);
    }

    /**
     * Multiplies dp by the display density and rounds to whole pixels.
     */
    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public void setDialogAppUpdaterListener(DialogAppUpdaterListener dialogAppUpdaterListener) {
        this.dialogAppUpdaterListener = dialogAppUpdaterListener;
    }

    /**
     * Told when the user asks to update.
     */
    public interface DialogAppUpdaterListener {
        void onUpdateClick();
    }
}
