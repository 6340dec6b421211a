/*
 * A TypeToken subclass that gives Gson the MarkSheet target type for parsing mark-sheet JSON at
 * runtime.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkSheetTypeTokenSecond extends TypeToken<MarkSheet> {
    final VersionCheckCallback versionCheck;

    MarkSheetTypeTokenSecond(VersionCheckCallback versionCheck) {
        this.versionCheck = versionCheck;
    }
}
