/*
 * Opens the preview screen for a tapped mark sheet. The sheet comes from the search results or the
 * paged list, depending on which one OnlineFragment is showing. Extras tell the preview which list
 * the sheet came from and whether it is already favoured.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.PreviewOsceActivity;

import java.io.Serializable;

/**
 * 启动预览界面
 */

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final OnlineFragment fragment;

    ItemClickListener2(OnlineFragment onlineFragment) {
        this.fragment = onlineFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions are shifted down by one before indexing, so tapping position 3 reads
        // element 2, and that same shifted value is sent as "Mark".
        int IDItem = position - 1;
        Intent intent = new Intent();
        intent.putExtra("Osce", "MyMarkSheet");
        intent.putExtra("Mark", IDItem);
        if (fragment.showingSearchResults) {
            intent.putExtra("infos", (Serializable) fragment.searchedMarkSheets.get(IDItem));
        } else {
            intent.putExtra("infos", (Serializable) fragment.pagedMarkSheets.get(IDItem));
        }
        intent.putExtra("parent", "1");

        //收藏状态大于0时标记为已下载
        if (Integer.valueOf(((MarkSheet.MarkData) (fragment.showingSearchResults ? fragment.searchedMarkSheets.get(IDItem) : fragment.pagedMarkSheets.get(IDItem))).FavorStatus) > 0) {
            intent.putExtra("downed", "1");
        }

        intent.setClass(fragment.activity, PreviewOsceActivity.class);

        fragment.activity.startActivity(intent);
    }
}
