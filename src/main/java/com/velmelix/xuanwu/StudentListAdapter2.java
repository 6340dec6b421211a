/*
 * Adapter that builds a row view for each student from group_student_list_item and scales its
 * padding. Each row shows the name, the number or both, according to nameCheck and numCheck in the
 * user_info preferences, which are read again each time a row is built. setItems swaps the list
 * and notifies the list view to rebuild.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelix.xuanwu.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学生列表的 BaseAdapter。
 * 根据偏好设置里的 `nameCheck`（是否显示姓名）/ `numCheck`（是否显示学号）
 * 决定显示哪些字段。
 */
public class StudentListAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * Reloaded in every getView, so a preference change applies to rows built afterwards.
     */
    private SharedPreferences prefs;

    /**
     * 所有要显示的学生项（姓名与学号）。
     */
    private ArrayList<HashMap<String, Object>> items;

    private LayoutInflater inflater;

    private GlobalSetting setting;

    public StudentListAdapter2(Context context,
                               ArrayList<HashMap<String, Object>> items) {

        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // The cast requires the application class to be GlobalSetting; any other class throws
        // ClassCastException here.
        setting = (GlobalSetting) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it appear only after the list view
     * is notified.
     */
    public ArrayList<HashMap<String, Object>> getItems() {
        return items;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids follow positions when items are reordered.
        return position;
    }

    /**
     * One holder field is shared by all rows and overwritten on each getView; each row keeps its
     * own holder only through its tag.
     */
    private ViewHolder holder;

    //存储对象类
    public static class ViewHolder {
        private TextView nameView;
        private TextView numView;

        private LinearLayout layoutMain;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);

        HashMap<String, Object> item = items.get(position);


        holder = new ViewHolder();

        // A new row is inflated on every call, replacing whatever convertView was passed in.
        convertView = inflater.inflate(R.layout.group_student_list_item, null);

        holder.layoutMain = (LinearLayout) convertView.findViewById(R.id.listMain);
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        holder.numView = (TextView) convertView.findViewById(R.id.num);

//---------处理dpi----------------------------
        ScreenUtils.scalePadding(holder.layoutMain, true);

//---------处理dpi----------------------

        //设置tag
        convertView.setTag(holder);
        //按偏好决定显示姓名和/或学号
        if (prefs.contains("nameCheck")) {
            String nameCheck = prefs.getString("nameCheck", null);
            String numCheck = prefs.getString("numCheck", null);
            // With both set to "true" the row shows the name plus the number in parentheses; for
            // example itemName "A" and itemXuehao "1001" give "A" and "(1001)".
            if (nameCheck.equals("true") && numCheck.equals("true")) {

                holder.nameView.setText((String) item.get("itemName"));
                holder.numView.setText("(" + (String) item.get("itemXuehao") + ")");

            } else if (!nameCheck.equals("true")) {
                holder.numView.setText((String) item.get("itemXuehao"));

            } else if (!numCheck.equals("true")) {
                holder.nameView.setText((String) item.get("itemName"));
            }
        }


        return convertView;
    }

    /**
     * Replaces the list reference and asks the attached list view to redraw.
     */
    public void setItems(ArrayList<HashMap<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
