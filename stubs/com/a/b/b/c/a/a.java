// Stands in for Ion's request builder Builders.Any.B under its ProGuard name a (see a_2, the same
// builder after a decompiler rename); every builder r.b(url) hands out is one, for the callers that cast to it.
package com.a.b.b.c.a;

import com.koushikdutta.ion.builder.Builders;

public class a extends a_2 {
    public a(Builders.Any.B request) {
        super(request);
    }
}
