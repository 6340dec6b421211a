/*
 * Supplies Gson with the OrganizeStundentListModle type through TypeToken's captured type
 * argument. It also holds the callback that created it.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.OrganizeStundentListModle;

//从json中获取student的值，放到studentlist中
class OrganizeTagSearchType extends
        TypeToken<OrganizeStundentListModle> {

    final OrganizeTagSearchCallback callback;

    OrganizeTagSearchType(OrganizeTagSearchCallback callback) {
        this.callback = callback;
    }

}
