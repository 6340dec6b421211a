// Stands in for Ion's url-encoded body builder com.koushikdutta.ion.builder.Builders.Any.U (ProGuard
// name f): d(k, v) setBodyParameter, b() asJsonObject.
package com.a.b.b.c.a;

import com.a.a.b.IonFuture;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.builder.Builders;

public final class f {
    private final Builders.Any.U request;

    f(Builders.Any.U request) {
        this.request = request;
    }

    public f d(String name, String value) {
        request.setBodyParameter(name, value);
        return this;
    }

    public IonFuture<JsonObject> b() {
        return new IonFuture<>(request.asJsonObject());
    }
}
