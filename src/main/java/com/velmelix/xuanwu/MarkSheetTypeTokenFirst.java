/*
 * Subclassing TypeToken lets Gson read the MarkSheet type at runtime when parsing mark-sheet JSON.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkSheetTypeTokenFirst extends TypeToken<MarkSheet> {
    final VersionCheckCallback versionCheck;

    MarkSheetTypeTokenFirst(VersionCheckCallback versionCheck) {
        this.versionCheck = versionCheck;
    }
}
