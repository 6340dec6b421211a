/*
 * Subclassing TypeToken keeps the generic type List of recordList at runtime, which Gson needs to
 * build the elements.
 */
package com.velmelix.xuanwu.tools;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.OrganizeStundentListModle;

import java.util.List;

class RecordListTypeToken extends TypeToken<List<OrganizeStundentListModle.recordList>> {
final PrefsListStore owner;

    RecordListTypeToken(PrefsListStore store) {
        this.owner = store;
    }
}
