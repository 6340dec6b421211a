// Stands in for Ion's url-encoded body builder com.koushikdutta.ion.builder.Builders.Any.U under the name
// FormRequest: setBodyParameter and asJsonObject hand on to Ion's.
package com.ajax.http.builder.request.form;

import com.google.gson.JsonObject;
import com.koushikdutta.ion.builder.Builders;

import java.util.concurrent.Future;

public final class FormRequest {
    private final Builders.Any.U request;

    FormRequest(Builders.Any.U request) {
        this.request = request;
    }

    public FormRequest setBodyParameter(String name, String value) {
        request.setBodyParameter(name, value);
        return this;
    }

    public Future<JsonObject> asJsonObject() {
        return request.asJsonObject();
    }
}
