/*
 * Carries the row position and its map from MyMarkSheetAdapter into extras for
 * PreviewOsceActivity, sending the stored sheet under "infos" along with fixed "Osce" and "downed"
 * values.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.PreviewOsceActivity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Opens PreviewOsceActivity for one saved mark sheet from MyMarkSheetAdapter.
 */
class PreviewClickListener implements View.OnClickListener {
    final int position;
    final HashMap item;
    final MyMarkSheetAdapter adapter;

    PreviewClickListener(MyMarkSheetAdapter myMarkSheetAdapter, int position, HashMap item) {
        this.adapter = myMarkSheetAdapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("Osce", "MyMarkSheet");
        intent.putExtra("Mark", position);
        // The "marksheet" value must be Serializable or this cast throws ClassCastException.
        intent.putExtra("infos", (Serializable) item.get("marksheet"));
        intent.putExtra("downed", "1");
        intent.setClass(adapter.context, PreviewOsceActivity.class);
        adapter.context.startActivity(intent);
    }
}
