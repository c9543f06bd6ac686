package com.app.view;

import android.content.Context;

import com.app.model.ModelPayment;

/**
 * The screen side of the Retrofit presenters (VerifyPresenter, ChangePassPresenter): it gets the
 * parsed ModelPayment of a completed call, or the reason a call failed. The loading and error
 * callbacks do nothing unless the screen overrides them.
 */
public interface IBasicView {

    /**
     * Together with onSuccess, the only method a screen must implement, because the loading and
     * error callbacks have empty defaults.
     */
    Context getContext();

    /**
     * Shows (enable true) or hides the screen's loading state around a call.
     */
    default void enableLoadingBar(Context context, boolean enable, String message) {
    }

    /**
     * The call got an HTTP 2xx response with a body; the body's own status says whether the
     * server did what was asked.
     */
    void onSuccess(ModelPayment body);

    /**
     * The call failed: no connection, a non-2xx response or an unreadable body.
     */
    default void onError(String reason) {
    }
}
