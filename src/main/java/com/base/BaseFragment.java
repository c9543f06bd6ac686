package com.base;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of every screen fragment: it names the layout to inflate, is the click listener of its own
 * views and offers small helpers (toasts, layout managers, state checks) that do not depend on
 * the app.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The layout the fragment's view is inflated from.
     */
    public abstract int getLayoutResourceId();

    /**
     * Binds the views; called once the fragment's view exists, so getView() is not null here.
     */
    public void initializeComponent() {
    }

    /**
     * The base class registers nothing; subclasses pass "this" to their views and override this.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Called by the host when this fragment becomes the top one again after the back stack
     * changed (e.g. the fragment above it was popped).
     */
    public void viewCreateFromBackStack() {
    }

    /**
     * The number of entries on the back stack of the FragmentManager that holds this fragment; 0
     * when it is not added.
     */
    public int getBackStackEntryCount() {
        // getParentFragmentManager throws when the fragment is not attached, so the check must
        // come first.
        if (!isAdded()) {
            return 0;
        }
        FragmentManager fragmentManager = getParentFragmentManager();
        return fragmentManager.getBackStackEntryCount();
    }

    /**
     * True when the fragment is not added or its activity is gone or finishing, i.e. when the UI
     * should no longer be touched.
     */
    public boolean isFinishing() {
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached, so it is tested before
        // isFinishing().
        return activity == null || activity.isFinishing() || !isAdded();
    }

    /**
     * False for null, empty or whitespace-only text.
     */
    public boolean isValidString(String data) {
        // trim() strips all characters up to the space character, so tabs and newlines alone also
        // count as empty.
        return data != null && !data.trim().isEmpty();
    }

    /**
     * Shows a short toast; empty messages and a detached fragment show nothing.
     */
    public void showCustomToast(String msg) {
        // A toast needs a context, which a detached fragment does not have.
        if (!isValidString(msg) || getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        // Not reversed, so the first item is at the top.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * spanCount must be at least 1, or GridLayoutManager throws.
     */
    public RecyclerView.LayoutManager getGridLayoutManager(int spanCount) {
        return new GridLayoutManager(getActivity(), spanCount);
    }
}
