package com.app.api_presnter;

import android.content.Context;

import com.app.model.ModelPayment;
import com.app.retrofit.api.ApiInterface;
import com.app.ui.MyApplication;
import com.app.view.IBasicView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared part of the presenters: runs one ApiInterface call and reports it to the view. The view
 * sees enableLoadingBar(true) before the call and enableLoadingBar(false) after it, then either
 * onSuccess with the body of a 2xx response, or onError with the reason.
 */
abstract class BasePresenter {

    /**
     * Null until setView; every callback checks it, so results that arrive with no view are
     * dropped.
     */
    private IBasicView view;

    public void setView(IBasicView view) {
        this.view = view;
    }

    /**
     * The Retrofit service, or null (reported to the view) before the application built it.
     */
    ApiInterface getApiInterface() {
        MyApplication application = MyApplication.getInstance();
        ApiInterface apiInterface = application == null ? null : application.getApiInterface();
        // With no view the missing service goes unreported, so callers must still check the return
        // for null.
        if (apiInterface == null && view != null) {
            view.onError("Service not available");
        }
        return apiInterface;
    }

    void send(final Context context, Call<ModelPayment> call, String loadingMessage) {
        if (view != null) {
            view.enableLoadingBar(context, true, loadingMessage);
        }
        call.enqueue(new Callback<ModelPayment>() {
            @Override
            public void onResponse(Call<ModelPayment> call, Response<ModelPayment> response) {
                // Without a view the result is dropped, and the loading bar is not turned off
                // either.
                if (view == null) {
                    return;
                }
                view.enableLoadingBar(context, false, null);
                ModelPayment body = response.body();
                // A 2xx with no body counts as an error, e.g. a 204 reports "HTTP 204 " plus the
                // status message.
                if (response.isSuccessful() && body != null) {
                    view.onSuccess(body);
                } else {
                    view.onError("HTTP " + response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<ModelPayment> call, Throwable t) {
                if (view == null) {
                    return;
                }
                view.enableLoadingBar(context, false, null);
                // The message can be null, and is passed on as it is.
                view.onError(t.getMessage());
            }
        });
    }
}
