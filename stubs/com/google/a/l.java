// Stands in for zxing core's com.google.zxing.Result (ProGuard name l): a() is getText().
package com.google.a;

import com.google.zxing.Result;

public final class l {
    private final Result result;

    public l(Result result) {
        this.result = result;
    }

    public String a() {
        return result.getText();
    }
}
