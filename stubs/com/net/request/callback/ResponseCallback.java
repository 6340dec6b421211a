// Stands in for a renamed copy of AndroidAsync's FutureCallback (com.koushikdutta.async.future.FutureCallback):
// onResponse(Exception, T) is onCompleted, so it can be handed to Ion's setCallback.
package com.net.request.callback;

import com.koushikdutta.async.future.FutureCallback;

public interface ResponseCallback<T> extends FutureCallback<T> {
    void onResponse(Exception e, T result);

    @Override
    default void onCompleted(Exception e, T result) {
        onResponse(e, result);
    }
}
