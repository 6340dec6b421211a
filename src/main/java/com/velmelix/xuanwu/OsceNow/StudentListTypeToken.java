/*
 * Captures OrganizeStundentListModle as a Gson type for StudentListCallback to parse student list
 * responses into.
 */
package com.velmelix.xuanwu.OsceNow;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.OrganizeStundentListModle;

class StudentListTypeToken extends TypeToken<OrganizeStundentListModle> {
    final StudentListCallback owner;
    StudentListTypeToken(StudentListCallback callback) { owner = callback; }
}
