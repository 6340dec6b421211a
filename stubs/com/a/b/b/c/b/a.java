// Stands in for Ion's ImageView builder com.koushikdutta.ion.builder.Builders.IV.F (ProGuard name a):
// c(res) placeholder, d(res) error, b(url) load(url).
package com.a.b.b.c.b;

import com.koushikdutta.ion.builder.Builders;

public final class a {
    private final Builders.IV.F<?> request;

    public a(Builders.IV.F<?> request) {
        this.request = request;
    }

    public a c(int resId) {
        request.placeholder(resId);
        return this;
    }

    public a d(int resId) {
        request.error(resId);
        return this;
    }

    public void b(String url) {
        request.load(url);
    }
}
