package com.app.appbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.dialogs.ErrorDialog;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * Base of the app's screen fragments. It inflates getLayoutResourceId(), runs
 * initializeComponent() once the view exists and, unless nested in another fragment (e.g. a
 * banner page), tells an AppBaseActivity host when the view is created and destroyed. It listens
 * to its own web requests (a 401/412 answer goes to the application's unauthorized handling)
 * and reaches the shared user, prefs and request helper and the host's progress dialog.
 */
public abstract class AppBaseFragment extends BaseFragment implements WebServiceResponseListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the FragmentManager adds the view to the container.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound before the host is told, so the host sees a ready fragment.
        initializeComponent();
        AppBaseActivity activity = getAppBaseActivity();
        // Nested fragments are skipped, so the host only hears about fragments it placed itself.
        if (activity != null && getParentFragment() == null) {
            activity.onCreateViewFragment(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The host is told before super.onDestroyView, while the view still exists.
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null && getParentFragment() == null) {
            activity.onDestroyViewFragment(this);
        }
        super.onDestroyView();
    }

    private AppBaseActivity getAppBaseActivity() {
        // Null when the fragment is detached or hosted elsewhere, which makes the progress calls
        // no-ops.
        return getActivity() instanceof AppBaseActivity ? (AppBaseActivity) getActivity() : null;
    }

    public UserModel getUserModel() {
        // Reads the static instance only, unlike the activity, so this is null before the
        // application's onCreate.
        return AppBaseApplication.instance == null ? null : AppBaseApplication.instance.getUserModel();
    }

    public UserPrefs getUserPrefs() {
        return AppBaseApplication.instance == null ? null : AppBaseApplication.instance.getUserPrefs();
    }

    public WebRequestHelper getWebRequestHelper() {
        return AppBaseApplication.instance == null ? null : AppBaseApplication.instance.getWebRequestHelper();
    }

    /**
     * Shows the host activity's progress dialog.
     */
    public void displayProgressBar(boolean isCancelable) {
        displayProgressBar(isCancelable, null);
    }

    public void displayProgressBar(boolean isCancelable, String loaderMsg) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) {
            activity.displayProgressBar(isCancelable, loaderMsg);
        }
    }

    public void dismissProgressBar() {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) {
            activity.dismissProgressBar();
        }
    }

    /**
     * Shows an error as a long toast; empty messages and a detached fragment show nothing.
     */
    public void showErrorMsg(String msg) {
        if (!isValidString(msg) || getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows msg in the app's ErrorDialog; its OK button closes it. Nothing is shown once the
     * fragment's state is saved or it is detached.
     */
    public void ErrorDialog(String msg) {
        // Showing a dialog after the state is saved throws IllegalStateException, so nothing is
        // shown then.
        if (!isAdded() || isStateSaved()) {
            return;
        }
        // Each call creates a new dialog, so repeated calls stack dialogs under one tag.
        final ErrorDialog errorDialog = ErrorDialog.getInstance(new Bundle());
        errorDialog.setdata(msg);
        errorDialog.setOnClickListener(new ErrorDialog.OnClickListener() {
            @Override
            public void OnclickButton(View view) {
                errorDialog.dismiss();
            }
        });
        // The child fragment manager ties the dialog to this fragment's lifetime.
        errorDialog.show(getChildFragmentManager(), ErrorDialog.class.getSimpleName());
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
    }

    /**
     * Hands a 401/412 answer to the application, which logs the user out; subclasses call this
     * first and then read their own responses.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The result is ignored here; subclasses can call checkUnAuthCode themselves.
        AppBaseActivity.checkUnAuthCode(webRequest);
    }
}
