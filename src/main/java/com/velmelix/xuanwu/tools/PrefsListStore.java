/*
 * Persists lists as Gson JSON strings in a named SharedPreferences file, one key per list.
 * saveList accepts any element type, but loadList always decodes into recordList objects through
 * RecordListTypeToken, so a list saved with another element type comes back as recordList objects;
 * an absent key yields an empty list.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tormeza.model.OrganizeStundentListModle;

import java.util.ArrayList;
import java.util.List;

public class PrefsListStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public PrefsListStore(Context context,String prefsName) {
        this.prefs = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        // One editor is created here and reused by every saveList call.
        this.editor = prefs.edit();
    }

    public <T> void saveList(String name, List<T> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(name, json);
        editor.commit();
    }

    public List<OrganizeStundentListModle.recordList> loadList(String name) {
        List<OrganizeStundentListModle.recordList> list = new ArrayList<OrganizeStundentListModle.recordList>();
        String json = prefs.getString(name, null);
        if (json != null) {
            Gson gson = new Gson();
            list = gson.fromJson(json, new RecordListTypeToken(this).getType());
        }

        return list;
    }
}
