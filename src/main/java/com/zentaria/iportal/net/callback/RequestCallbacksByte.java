/*
 * Retrofit calls onResponse or onFailure, and every outcome reaches its callback through a task
 * posted to the main looper. Unlike RequestCallbacks, the body is read into bytes on the calling
 * thread before posting, so the stream is consumed off the UI thread. A read error is turned into
 * a failure. Null callbacks are skipped.
 */
package com.zentaria.iportal.net.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a byte reply of RestClient to its callbacks, on the main thread: a 2xx reply to success,
 * any other status to error, no reply (or an unreadable body) to failure.
 */
public class RequestCallbacksByte implements Callback<ResponseBody> {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final IRequest request;
    private final ISuccessByte success;
    private final IFailure failure;
    private final IError error;

    public RequestCallbacksByte(IRequest request, ISuccessByte success, IFailure failure, IError error) {
        this.request = request;
        this.success = success;
        this.failure = failure;
        this.error = error;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        // Non-2xx replies are reported without reading the body.
        if (!response.isSuccessful()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        error.onError(response.code(), response.message());
                    }
                }
            });
            return;
        }
        try {
            // A missing body gives an empty array; bytes() reads the whole body into memory and
            // can throw while reading.
            final byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (success != null) {
                        success.onSuccess(bytes);
                    }
                }
            });
        } catch (IOException e) {
            // A read error goes through onFailure, so the caller sees it just like a request that
            // got no reply.
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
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
