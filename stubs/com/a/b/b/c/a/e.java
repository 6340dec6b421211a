// Stands in for Ion's multipart body builder com.koushikdutta.ion.builder.Builders.Any.M (ProGuard
// name e): e(k, v) setMultipartParameter, b(name, File) setMultipartFile, b() asJsonObject.
package com.a.b.b.c.a;

import com.a.a.b.IonFuture;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;

public final class e {
    private final Builders.Any.M request;

    e(Builders.Any.M request) {
        this.request = request;
    }

    public e e(String name, String value) {
        request.setMultipartParameter(name, value);
        return this;
    }

    public e b(String name, File file) {
        request.setMultipartFile(name, file);
        return this;
    }

    public IonFuture<JsonObject> b() {
        return new IonFuture<>(request.asJsonObject());
    }
}
