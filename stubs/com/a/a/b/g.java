// Stands in for AndroidAsync's com.koushikdutta.async.future.FutureCallback (ProGuard name g):
// a(Exception, T) is onCompleted(Exception, T).
package com.a.a.b;

public interface g<T> {
    void a(Exception e, T result);
}
