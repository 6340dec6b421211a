// Stands in for Ion's request builder com.koushikdutta.ion.builder.Builders.Any.B (ProGuard name a, which a
// decompiler renamed a_2). b(int) setTimeout, h() noCache, g() withBitmap, d(k, v) setBodyParameter,
// e(k, v) setMultipartParameter, c() asJsonArray, d() asString, e() asBitmap, b(File) write(File).
package com.a.b.b.c.a;

import android.graphics.Bitmap;

import com.a.a.b.IonFuture;
import com.google.gson.JsonArray;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;

public class a_2 {
    private final Builders.Any.B request;

    public a_2(Builders.Any.B request) {
        this.request = request;
    }

    public a_2 b(int timeoutMillis) {
        request.setTimeout(timeoutMillis);
        return this;
    }

    public a_2 h() {
        request.noCache();
        return this;
    }

    public b g() {
        return new b(request.withBitmap());
    }

    public f d(String name, String value) {
        return new f(request.setBodyParameter(name, value));
    }

    public e e(String name, String value) {
        return new e(request.setMultipartParameter(name, value));
    }

    public IonFuture<JsonArray> c() {
        return new IonFuture<>(request.asJsonArray());
    }

    public IonFuture<String> d() {
        return new IonFuture<>(request.asString());
    }

    public IonFuture<Bitmap> e() {
        return new IonFuture<>(request.asBitmap());
    }

    public IonFuture<File> b(File file) {
        return new IonFuture<>(request.write(file));
    }
}
