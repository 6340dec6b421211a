/*
 * Supplies Gson with the OrganizeStundentListModle type through TypeToken's captured type
 * argument. It also holds the callback that created it.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.OrganizeStundentListModle;

//从json中获取student的值，放到studentlist中
class OrganizeListSearchType extends
        TypeToken<OrganizeStundentListModle> {

    final OrganizeListSearchCallback callback;

    OrganizeListSearchType(OrganizeListSearchCallback callback) {
        this.callback = callback;
    }

}
