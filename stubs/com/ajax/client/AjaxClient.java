// Stands in for a request-builder HTTP client (com.ajax.client.AjaxClient) over Ion
// (com.koushikdutta.ion.Ion): url(url) is Ion.with(context).load(url), addParam a multipart
// parameter, addFormParam a url-encoded body parameter, file a multipart file, timeout setTimeout;
// execute(cb) posts and hands the JSON reply to cb.
package com.ajax.client;

import android.content.Context;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;

public final class AjaxClient {
    private final Context context;
    private Builders.Any.B request;

    private AjaxClient(Context context) {
        this.context = context;
    }

    public static AjaxClient with(Context context) {
        return new AjaxClient(context);
    }

    public AjaxClient url(String url) {
        request = Ion.with(context).load(url);
        return this;
    }

    public AjaxClient timeout(int timeoutMillis) {
        request.setTimeout(timeoutMillis);
        return this;
    }

    public AjaxClient addParam(String name, String value) {
        request.setMultipartParameter(name, value);
        return this;
    }

    public AjaxClient addFormParam(String name, String value) {
        request.setBodyParameter(name, value);
        return this;
    }

    public AjaxClient file(String name, File file) {
        request.setMultipartFile(name, file);
        return this;
    }

    public AjaxClient build() {
        return this;
    }

    public void execute(FutureCallback<JsonObject> callback) {
        request.asJsonObject().setCallback(callback);
    }
}
