// Stands in for Ion's bitmap builder com.koushikdutta.ion.builder.Builders.Any.BF (ProGuard name b):
// c(res) placeholder, d(res) error, b(ImageView) intoImageView.
package com.a.b.b.c.a;

import android.widget.ImageView;

import com.koushikdutta.ion.builder.Builders;

public final class b {
    private final Builders.Any.BF<?> request;

    b(Builders.Any.BF<?> request) {
        this.request = request;
    }

    public b c(int resId) {
        request.placeholder(resId);
        return this;
    }

    public b d(int resId) {
        request.error(resId);
        return this;
    }

    public void b(ImageView view) {
        request.intoImageView(view);
    }
}
