package com.app.appbase;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.base.BaseFragment;

/**
 * Base of the app's dialogs: a title-less dialog with a transparent window, so the layout's own
 * background shapes it. The view is inflated from getLayoutResourceId() and initializeComponent()
 * runs once it exists; the dialog is the click listener of its views.
 */
public abstract class AppBaseDialogFragment extends DialogFragment implements View.OnClickListener {

    public abstract int getLayoutResourceId();

    /**
     * The container id a child fragment would go in; dialogs here host none, so 0.
     */
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // The fragment argument is not used.
        return 0;
    }

    /**
     * Binds the views; getView() is not null here.
     */
    public void initializeComponent() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // A window feature must be requested before the dialog gets content, and DialogFragment
        // sets the content after setupDialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // The layout's own background and corners show through. A null window keeps the
            // default background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; DialogFragment puts the view into the dialog itself.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so getView() is not null in initializeComponent.
        initializeComponent();
    }

    /**
     * Sets the visibility only when it differs; a null view is ignored.
     */
    public void updateViewVisibitity(View view, int visibility) {
        // Skips setVisibility when nothing changes, avoiding a needless layout pass.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
