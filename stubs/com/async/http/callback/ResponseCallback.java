// Stands in for a renamed copy of AndroidAsync's FutureCallback (com.koushikdutta.async.future.FutureCallback):
// onComplete(Exception, T) is onCompleted, so it can be handed to Ion's setCallback.
package com.async.http.callback;

import com.koushikdutta.async.future.FutureCallback;

public interface ResponseCallback<T> extends FutureCallback<T> {
    void onComplete(Exception e, T result);

    @Override
    default void onCompleted(Exception e, T result) {
        onComplete(e, result);
    }
}
