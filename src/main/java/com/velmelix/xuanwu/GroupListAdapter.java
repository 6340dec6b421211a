/*
 * Adapts a list of groups for a ListView, where each outer entry is one group and each inner entry
 * is one member's map. A row is a plain TextView that reads the group number from the first
 * member, then lists every member's itemName and itemZhuangtai. A tap opens a confirm dialog whose
 * positive button receives that first member's map and the row position.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分组列表 of the list-mode main screen in group exams: one row per group with its members and
 * their states. Tapping a row asks before the group is scored (ScoreItemClickListener).
 */
class GroupListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    /**
     * The outer index equals the row position, and every inner list must hold at least one member
     * because both rows and taps read element 0.
     */
    ArrayList<ArrayList<HashMap<String, Object>>> items = new ArrayList<>();

    GroupListAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Swaps the reference only, so the caller has to refresh the list view afterwards.
     */
    void setItems(ArrayList<ArrayList<HashMap<String, Object>>> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringBuilder text = new StringBuilder("第" + items.get(position).get(0).get("group") + "组");
        for (HashMap<String, Object> student : items.get(position))
            text.append("    ").append(student.get("itemName")).append(" ").append(student.get("itemZhuangtai"));
        // convertView is ignored, so each call creates a new TextView.
        TextView row = new TextView(activity);
        row.setPadding(20, 24, 20, 24);
        row.setTextSize(18);
        row.setText(text);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
                .setMessage("确认对第" + items.get(position).get(0).get("group") + "组进行评分？")
                .setPositiveButton("确认", new ScoreItemClickListener(activity, items.get(position).get(0), position))
                .setNegativeButton("取消", new DismissListener(activity)).show();
    }
}
