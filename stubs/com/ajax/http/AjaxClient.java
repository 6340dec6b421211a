// Stands in for Ion (com.koushikdutta.ion.Ion) under the name AjaxClient: with(Context) is Ion.with(Context),
// whose load builder this class also stands in for (load(url)).
package com.ajax.http;

import android.content.Context;

import com.ajax.http.builder.request.form.RequestBuilder;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

public final class AjaxClient {
    private final LoadBuilder<Builders.Any.B> loader;

    private AjaxClient(LoadBuilder<Builders.Any.B> loader) {
        this.loader = loader;
    }

    public static AjaxClient with(Context context) {
        return new AjaxClient(Ion.with(context));
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(loader.load(url));
    }
}
