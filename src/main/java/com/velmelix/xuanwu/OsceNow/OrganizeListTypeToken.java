/*
 * Captures the generic type OrganizeListModle so that Gson in OrganizeListCallback can parse
 * responses into it.
 */
package com.velmelix.xuanwu.OsceNow;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.OrganizeListModle;

class OrganizeListTypeToken extends TypeToken<OrganizeListModle> {
    final OrganizeListCallback owner;
    OrganizeListTypeToken(OrganizeListCallback callback) { owner = callback; }
}
