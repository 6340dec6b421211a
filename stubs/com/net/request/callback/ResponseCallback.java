// Stands in for a renamed copy of AndroidAsync's FutureCallback (com.koushikdutta.async.future.FutureCallback):
// onResponse(Exception, T) is onCompleted; as a g it can be handed to the Ion stand-ins' a(g), which call it.
package com.net.request.callback;

import com.a.a.b.g;

public interface ResponseCallback<T> extends g<T> {
    void onResponse(Exception e, T result);

    @Override
    default void a(Exception e, T result) {
        onResponse(e, result);
    }
}
