/*
 * List adapter that renders student rows from maps keyed by "itemName", "itemXuehao" and
 * "itemZhuangtai". Each row reuses a view holder kept in the row view's tag, hides the name when
 * the "showName" preference is 1, shows or hides the number and the state marker, and highlights
 * the row at selectedPosition. getView only reads selectedPosition, so a caller that changes it
 * must refresh the list; setItems refreshes on its own.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelix.xuanwu.tools.ScreenUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 学生列表适配器
 *
 */
public class ScoreListAdapter2 extends BaseAdapter {
    private List<HashMap<String, Object>> items;
    private Context context;
    /**
     * Holder of the row most recently bound; getView reassigns it on each call, so it only means
     * something inside getView.
     */
    ViewHolder holder;
    /**
     * Last parsed "showName" preference value; 1 hides names.
     */
    private int nameHidden;
    /**
     * Row index drawn with the highlight color; it is matched by position, so it must be updated
     * when items change order.
     */
    public int selectedPosition = 0;    //选中的位置，默认选择第一个

    public ScoreListAdapter2(Context context, List<HashMap<String, Object>> items) {
        this.items = items;
        this.context = context;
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
        // The position doubles as the id, so ids do not follow an entry across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        // 使用ViewHolder优化ListView的加载
        if (convertView == null) {
            // Inflated without a parent view, so layout params on the row layout's root are not
            // applied.
            convertView = (LayoutInflater.from(context)).inflate(R.layout.activity_mainlist1, null);
            this.holder = new ViewHolder();

            holder.swipeLayout = (LinearLayout) convertView.findViewById(R.id.swipe);
            ScreenUtils.scalePadding(holder.swipeLayout, true);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numView = (TextView) convertView.findViewById(R.id.num);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            holder.backLayout = (LinearLayout) convertView.findViewById(R.id.itemback);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> contact = items.get(position);

        // The preference is read again for every row bound.
        SharedPreferences sharepreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (sharepreferences.contains("showName")) {
            //showName为1时隐藏姓名
            nameHidden = Integer.parseInt(sharepreferences.getString("showName", null));
            if (nameHidden == 1) {
                holder.nameView.setVisibility(View.GONE);
            }
        }
        holder.nameView.setText((String) contact.get("itemName"));
        String itemNumber = (String) contact.get("itemXuehao");
        // An empty number hides the view, and a non-empty one makes it visible again. A null
        // number leaves the view untouched.
        if (itemNumber != null && itemNumber.equals("")) {
            holder.numView.setVisibility(View.GONE);
        } else if (itemNumber != null && !itemNumber.equals("")) {
            holder.numView.setVisibility(View.VISIBLE);
            holder.numView.setText((String) contact.get("itemXuehao"));
        }

        String itemState = (String) contact.get("itemZhuangtai");
        // Only the state "缺考" shows the marker; any other non-null state hides it, and null leaves
        // it as it was.
        if (itemState != null && itemState.equals("缺考")) {
            holder.stateView.setVisibility(View.VISIBLE);
        } else if (itemState != null && !itemState.equals("缺考")) {
            holder.stateView.setVisibility(View.GONE);
        }

        Log.i("position", position + "");

        //判断是否为选中的item
        if (selectedPosition == position) {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.lineback));
        } else {
            holder.backLayout.setBackgroundColor(context.getResources().getColor(R.color.translucent_white));
        }

        return convertView;
    }

    public void setItems(List<HashMap<String, Object>> items) {
        this.items = items;
        // Keeps the passed list itself rather than a copy, then redraws the list.
        this.notifyDataSetChanged();
    }

    public List<HashMap<String, Object>> getItems() {
        return items;
    }
    /**
     * Caches a row's child views; one instance per inflated row, stored in that row view's tag.
     */
    class ViewHolder {
        ImageView itemImage;
        TextView nameView;
        TextView numView;
        TextView stateView;
        LinearLayout swipeLayout;
        LinearLayout backLayout;
    }


}
