// Stands in for Ion (com.koushikdutta.ion.Ion, ProGuard name r). a(Context) is Ion.with(Context), whose
// load builder this class also stands in for (b(url) is load(url)); a(ImageView) is Ion.with(ImageView).
package com.a.b;

import android.content.Context;
import android.widget.ImageView;

import com.a.b.b.c.a.a;
import com.a.b.b.c.a.a_2;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

public final class r {
    private final LoadBuilder<Builders.Any.B> loader;

    private r(LoadBuilder<Builders.Any.B> loader) {
        this.loader = loader;
    }

    public static r a(Context context) {
        return new r(Ion.with(context));
    }

    public static com.a.b.b.c.b.a a(ImageView view) {
        return new com.a.b.b.c.b.a(Ion.with(view));
    }

    public a_2 b(String url) {
        return new a(loader.load(url));
    }
}
