// Stands in for AndroidAsync's com.koushikdutta.async.future.Future, which Ion's as...() calls return:
// a(callback) is setCallback(FutureCallback); the java.util.concurrent.Future members hand on to the real future.
package com.a.a.b;

import com.koushikdutta.async.future.FutureCallback;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class IonFuture<T> implements java.util.concurrent.Future<T> {
    private final com.koushikdutta.async.future.Future<T> future;

    public IonFuture(com.koushikdutta.async.future.Future<T> future) {
        this.future = future;
    }

    public IonFuture<T> a(FutureCallback<T> callback) {
        future.setCallback(callback);
        return this;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }
}
