// Stands in for Ion's request builder com.koushikdutta.ion.builder.Builders.Any.B under the name
// RequestBuilder: setBodyParameter hands on to Ion's.
package com.ajax.http.builder.request.form;

import com.koushikdutta.ion.builder.Builders;

public final class RequestBuilder {
    private final Builders.Any.B request;

    public RequestBuilder(Builders.Any.B request) {
        this.request = request;
    }

    public FormRequest setBodyParameter(String name, String value) {
        return new FormRequest(request.setBodyParameter(name, value));
    }
}
