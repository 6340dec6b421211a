/*
 * Gson TypeToken describing MarkSheet, which holds the ScanResultCallback given to its
 * constructor.
 */
package com.velmelix.xuanwu.OsceNow.local;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

/**
 * MarkSheet 的 Gson 类型令牌
 */

class MarkSheetToken extends TypeToken<MarkSheet> {
    final ScanResultCallback callback;

    MarkSheetToken(ScanResultCallback scanResultCallback) {
        this.callback = scanResultCallback;
    }
}
