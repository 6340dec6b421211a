// Stands in for a renamed copy of AndroidAsync's FutureCallback (com.koushikdutta.async.future.FutureCallback):
// onComplete(Exception, T) is onCompleted; as a g it can be handed to the Ion stand-ins' a(g), which call it.
package com.async.http.callback;

import com.a.a.b.g;

public interface ResponseCallback<T> extends g<T> {
    void onComplete(Exception e, T result);

    @Override
    default void a(Exception e, T result) {
        onComplete(e, result);
    }
}
