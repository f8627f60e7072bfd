/*
 * Retrofit calls onResponse or onFailure, and each of them posts a task to the main looper that
 * calls the matching callback, so callbacks may update views. Any callback may be null and is then
 * skipped.
 */
package com.zentaria.iportal.net.callback;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a text reply of RestClient to its callbacks, on the main thread: a 2xx reply to success,
 * any other status to error, no reply to failure.
 */
public class RequestCallbacks implements Callback<String> {

    /**
     * One handler is shared by all instances and bound to the main looper, so posted tasks run on
     * the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final IRequest request;
    private final ISuccess success;
    private final IFailure failure;
    private final IError error;

    public RequestCallbacks(IRequest request, ISuccess success, IFailure failure, IError error) {
        this.request = request;
        this.success = success;
        this.failure = failure;
        this.error = error;
    }

    @Override
    public void onResponse(Call<String> call, final Response<String> response) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // isSuccessful is true for codes from 200 to 299, and the body is passed on as it
                // is.
                if (response.isSuccessful()) {
                    if (success != null) {
                        success.onSuccess(response.body());
                    }
                } else if (error != null) {
                    // Only the code and message are passed on; the error body isn't read.
                    error.onError(response.code(), response.message());
                }
            }
        });
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    failure.onFailure();
                }
            }
        });
    }
}
