/*
 * Captures MarkSheet as a runtime type through a TypeToken subclass, so Gson can parse mark-sheet
 * JSON.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkSheetTypeTokenThird extends TypeToken<MarkSheet> {
    final VersionCheckCallback versionCheck;

    MarkSheetTypeTokenThird(VersionCheckCallback versionCheck) {
        this.versionCheck = versionCheck;
    }
}
