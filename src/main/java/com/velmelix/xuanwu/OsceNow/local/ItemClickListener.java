/*
 * Opens PreviewOsceActivity for a tapped marksheet row, passing its position, its stored
 * "marksheet" object and its id, plus fixed "MyMarkSheet" and "downed" markers, as extras.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velmelix.xuanwu.PreviewOsceActivity;

import java.io.Serializable;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final LocalFragment fragment;
    ItemClickListener(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Subtracting one skips the list's header row, so tapping adapter position 3 opens
        // dataList item 2.
        final int Position = i - 1;
        String objType = "MyMarkSheet";
        Intent sendIntent = new Intent();
        sendIntent.putExtra("Osce", objType);
        sendIntent.putExtra("Mark", Position);
        sendIntent.putExtra("infos",
                (Serializable) fragment.dataList.get(Position).get("marksheet"));
        sendIntent.putExtra("markSheetID", fragment.dataList.get(Position).get("id").toString());
        sendIntent.putExtra("downed", "1");
        sendIntent.setClass(fragment.activity, PreviewOsceActivity.class);
        fragment.activity.startActivity(sendIntent);
    }
}
