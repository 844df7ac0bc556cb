// Stand-in for DataDroid's RequestManager: runs the operation of a request on a background
// thread and reports the result on the main thread (the real library is not available here).
package com.foxykeep.datadroid.requestmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.foxykeep.datadroid.service.RequestService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RequestManager {

    public interface RequestListener {
        void onRequestFinished(Request request, Bundle resultData);

        void onRequestConnectionError(Request request, int statusCode);
    }

    private static final String TAG = "RequestManager";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, runnable -> {
        final Thread thread = new Thread(runnable, "RequestManager");
        thread.setDaemon(true);
        return thread;
    });

    private final Context appContext;
    private final RequestService service;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected RequestManager(final Context context,
                             final Class<? extends RequestService> requestService) {
        appContext = context.getApplicationContext();
        try {
            service = requestService.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + requestService.getName(), e);
        }
    }

    public void execute(final Request request, final RequestListener listener) {
        EXECUTOR.execute(() -> {
            try {
                final RequestService.Operation operation =
                        service.getOperationForType(request.getRequestType());
                if (operation == null) {
                    throw new IllegalStateException(
                            "No operation for request type " + request.getRequestType());
                }
                final Bundle result = operation.execute(appContext, request);
                mainHandler.post(() -> listener.onRequestFinished(request, result));
            } catch (RuntimeException e) {
                Log.e(TAG, "Request failed", e);
                // Every RuntimeException, including an unknown request type, reaches the listener
                // as a connection error with the fixed status -1, not an HTTP status.
                mainHandler.post(() -> listener.onRequestConnectionError(request, -1));
            }
        });
    }
}
