/*
 * Feeds an expandable list that shows several mark sheets side by side. dataList holds one map per
 * sheet under "markSheet", and groups are the item_list entries of the sheet at selectedIndex.
 * Each group or child row has one column per sheet. Heights come from the MarkSheetHigh JSON and
 * scoring defaults from the "user_info" preferences. Each child cell is a
 * SegmentSeekBarViewForNewGroup whose edits go through SegmentClickListener, which writes the
 * model, calls refresh and updates group totals through groupViews.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.tormeza.model.MarkSheet.Items;
import com.tormeza.model.MarkSheet.MarkData;
import com.tormeza.model.MarkSheet.children_item;
import com.tormeza.model.MarkSheetHigh;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ScoreListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Each map must hold a MarkData under "markSheet". One group and child position indexes every
     * sheet, so all sheets need the same item layout.
     */
    public List<HashMap<String, Object>> dataList;
    /**
     * Sheet that decides group and child counts; it must be a valid index into dataList.
     */
    public int selectedIndex;
    private String progressStep;//步进长度
    /**
     * Registry of every group total TextView built by getGroupView, keyed by "groupPosition" and
     * sheet "position". Entries are appended on each call and never removed here.
     */
    ArrayList<HashMap<String, Object>> groupViews = new ArrayList<HashMap<String, Object>>();
    /**
     * Pixel width given to every column cell, for group totals and child score views alike.
     */
    public int width;
    private MarkSheetHigh markSheetHigh;
    /**
     * In mode "1", unscored items start at zero. In the default "0", they get their full score.
     * Star and yes/no items are filled only for exactly "0".
     */
    private String modelValue;//批阅模式
    OnChildChangedListener listener;

    /**
     * Implemented by the hosting context; SegmentClickListener calls refresh with the whole
     * dataList and the edited sheet's index after writing a new score.
     */
    public interface OnChildChangedListener {
        void refresh(List<HashMap<String, Object>> dataList, int position);
    }

    /**
     * markSheetHigh may be any object whose toString() is the MarkSheetHigh JSON; Gson parses it
     * using the type from MarkSheetHighType.
     */
    public ScoreListAdapter(final Context context, final int width, List<HashMap<String, Object>> dataList, Object markSheetHigh) {
        this.context = context;
        this.dataList = dataList;
        this.width = width;

        Gson gson = new Gson();
        Type type = new MarkSheetHighType(this).getType();
        this.markSheetHigh = gson.fromJson(markSheetHigh.toString(), type);

        // Step and mode are read once here, with "1" and "0" when the keys are absent, so later
        // preference changes need a new adapter.
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (sp.contains("progressStep")) {
            this.progressStep = sp.getString("progressStep", null);
        } else {
            progressStep = "1";
        }
        if (sp.contains("modelValue")) {
            modelValue = sp.getString("modelValue", null);
        } else {
            modelValue = "0";
        }

        // The context must implement OnChildChangedListener, or this cast throws
        // ClassCastException at construction.
        listener = (OnChildChangedListener) context;

    }

    @Override
    public int getGroupCount() {
        //全部数据
        int size = 0;
        // Counts only the items of the selected sheet; a null or empty dataList gives zero groups.
        if (dataList != null && dataList.size() > 0) {
            MarkData markData = (MarkData) dataList.get(selectedIndex).get("markSheet");
            size = markData.item_list.size();
        }
        return size;
    }

    //每组的子item个数
    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        if (dataList != null) {
            MarkData markData = (MarkData) dataList.get(selectedIndex).get("markSheet");
            //当前组没有组下的内容

            if (markData.item_list.get(groupPosition).children_item_list == null) {
                List<children_item> children_item_list = new ArrayList<children_item>();
                Items items = markData.item_list.get(groupPosition);
                children_item children_item = new children_item();
                children_item.MSI_ID = items.MSI_ID;
                children_item.MSI_Item = items.MSI_Item;
                children_item.MSI_Score = items.MSI_Score;
                children_item.Item_Score = "-1";
                try {
                    children_item_list.add(children_item);
                    markData.item_list.get(groupPosition).children_item_list = children_item_list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                size = 1;
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                Log.i("lll", df.format(new BigDecimal(markData.MS_Sum)) + "分--9");
                df = new DecimalFormat("0.00");
                size = markData.item_list.get(groupPosition).children_item_list.size();
            }
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        MarkData markData = (MarkData) dataList.get(selectedIndex).get("markSheet");
        return markData.item_list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        MarkData markData = (MarkData) dataList.get(selectedIndex).get("markSheet");
        // Returns the item itself while it still has no children list, before getChildrenCount or
        // getGroupView has created one.
        if (markData.item_list.get(groupPosition).children_item_list == null) {
            return markData.item_list.get(groupPosition);
        } else {
            return markData.item_list.get(groupPosition).children_item_list.get(childPosition);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    //当前组没有组下的内容时补一个子项
    private void fillEmptyGroup(MarkData markData, int groupPosition) {
        // Builds the same default child as getChildrenCount, with Item_Score "-1" as "not yet
        // scored", and does nothing when the list already exists.
        Items items = markData.item_list.get(groupPosition);
        if (items.children_item_list == null) {
            children_item child = new children_item();
            child.MSI_ID = items.MSI_ID;
            child.MSI_Item = items.MSI_Item;
            child.MSI_Score = items.MSI_Score;
            child.Item_Score = "-1";
            items.children_item_list = new ArrayList<children_item>();
            items.children_item_list.add(child);
        }
    }

    //组
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        LayoutInflater.from(context);
        // convertView is not reused: each call inflates a new row, so the columns appended below
        // never pile onto an old row.
        convertView = LayoutInflater.from(context).inflate(R.layout.activity_score_group_parent, null);
        LayoutHolder2 holder2 = new LayoutHolder2();


        holder2.layout = (LinearLayout) convertView.findViewById(R.id.ll_parent_background);

        // Adds one total TextView per sheet in dataList order, each as tall as the group height
        // that markSheetHigh gives for this position.
        for (int position = 0; position < dataList.size(); position++) {
            HashMap<String, Object> map = null;
            TextView textView = new TextView(context);
            MarkData markData = (MarkData) dataList.get(position).get("markSheet");
            textView.setWidth(width);
            textView.setTextSize(12);
            textView.setHeight(markSheetHigh.highList.get(groupPosition).groupHigh);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            Double score = (double) 0;
            Double realScore = (double) 0;
            // Gives every sheet, not only the selected one, a children list for this group before
            // the sums below and before getChildView indexes it.
            fillEmptyGroup(markData, groupPosition);
            // In mode "1" the header shows 0.00. Otherwise it shows the sum of the children's full
            // scores, so MSI_Score "2" and "3.5" display "5.50". SegmentClickListener later
            // replaces this with the sum of awarded scores.
            if (modelValue.equals("1")) {
                score = (double) 0;
                realScore = (double) 0;
            } else {
                //满分
                for (int j = 0; j < markData.item_list.get(groupPosition).children_item_list.size(); j++) {
                    score += Double.valueOf(markData.item_list.get(groupPosition).children_item_list.get(j).Item_Score);
                    realScore += Double.valueOf(markData.item_list.get(groupPosition).children_item_list.get(j).MSI_Score);
                }
            }
            DecimalFormat df = new DecimalFormat("0.00");
            textView.setText(df.format(realScore));
            // This map lets SegmentClickListener find the TextView by group position and sheet
            // index.
            map = new HashMap<String, Object>();
            map.put("groupPosition", groupPosition);
            map.put("position", position);
            map.put("textView", textView);
            groupViews.add(map);
            holder2.layout.addView(textView);
        }
        if (holder2.layout != null) {
            ScreenUtils.scaleViewTree(holder2.layout,true);
        }
        return convertView;
    }

    //子项
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Like the group row, a new row is inflated per call so the per-sheet cells are not added
        // twice.
        convertView = LayoutInflater.from(context).inflate(R.layout.activity_score_group_child, null);
        LayoutHolder holder = new LayoutHolder();

        holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_score_listview_background);
        //填充子项
        for (int index = 0; index < dataList.size(); index++) {

            MarkData markData = (MarkData) dataList.get(index).get("markSheet");
            final children_item children_item = markData.item_list.get(groupPosition).children_item_list.get(childPosition);
            final SegmentSeekBarViewForNewGroup segView = new SegmentSeekBarViewForNewGroup(context, width);
            segView.setTag(index);

            //当前组有项目的内容
            if (groupPosition < markData.item_list.size()) {
                Log.i("sss", selectedIndex + "");
            }
            // Score_Type "0" is a slider score, "1" a star rating and "2" a yes/no toggle. A cell
            // of any other type only gets the listener and size.
            if (children_item.Score_Type.equals("0")) {
                //分值
                segView.setFlag(0);
                segView.buildViews();
                segView.setProgressStep(progressStep);
                segView.setMaxScore(children_item.MSI_Score);
                segView.setMSI_RealScore(children_item.Item_Score);
                segView.setGroupId(groupPosition);
                segView.setChildId(childPosition);

                //SeekBar控件中的一些属性方法在这里进行相应的设置
                SeekBar sb = segView.getSb();

                // The slider counts steps, not points. Its max is MSI_Score / step, rounded
                // half-up (mode 4) to two decimals and truncated, plus one when a remainder is
                // left. With a full score of 5, step 0.5 gives 10, and step 2 gives 2 + 1 = 3.
                BigDecimal progressStepDecimal = BigDecimal.valueOf(Double.parseDouble(progressStep));
                BigDecimal maxScoreDecimal = BigDecimal.valueOf(Double.parseDouble(children_item.MSI_Score));
                System.out.println(maxScoreDecimal.divideAndRemainder(progressStepDecimal)[1]);
                if (maxScoreDecimal.divideAndRemainder(progressStepDecimal)[1].doubleValue() == 0) {
                    sb.setMax(maxScoreDecimal.divide(new BigDecimal(progressStep), 2, 4).intValue());
                } else {
                    sb.setMax(maxScoreDecimal.divide(new BigDecimal(progressStep), 2, 4).intValue() + 1);
                }

                //TextView控件中的一些属性方法在这里进行相应的设置
                TextView tv = segView.getTextValue();

                // A score of "-1" means unscored. Mode "1" shows 0.00 with the slider at zero. Any
                // other mode moves the slider to its max and writes the full score into
                // Item_Score, so the model holds a score before any edit.
                if (children_item.Item_Score.equals("-1")) {
                    if (modelValue.equals("1")) {
                        tv.setText("0.00");
                        sb.setProgress(0);
                    } else {
                        sb.setProgress(sb.getMax());
                        tv.setText(children_item.Item_Score = String.valueOf(children_item.MSI_Score));
                    }
                } else {
                    // An existing score maps to steps as score / step, adding one when it is not a
                    // whole number of steps, then truncated. Score 4 with step 2 gives 2; score 3
                    // with step 2 gives 1.5 + 1, truncated to 2.
                    sb.setProgress(
                            (int) (Float.parseFloat(children_item.Item_Score) % Float.parseFloat(progressStep) == 0 ? (Float.parseFloat(children_item.Item_Score) / Float.parseFloat(progressStep)) : (Float.parseFloat(children_item.Item_Score) / Float.parseFloat(progressStep)) + 1));
                    tv.setText(children_item.Item_Score);
                }

            } else if (children_item.Score_Type.equals("1")) {
                //星级
                segView.setGroupId(groupPosition);
                segView.setChildId(childPosition);
                segView.setFlag(1);
                segView.setChildrenItem(children_item);
                segView.buildViews();
                // An unrated star item in mode "0" gets its full score in the model before any
                // edit.
                if (children_item.rating.equals("-1") && modelValue.equals("0")) {
                    children_item.Item_Score = String.valueOf(children_item.MSI_Score);
                }
                TextView tv1 = segView.getTextValue();

            } else if (children_item.Score_Type.equals("2")) {
                //是/否
                segView.setGroupId(groupPosition);
                segView.setChildId(childPosition);
                segView.setFlag(2);
                segView.setChildrenItem(children_item);
                segView.buildViews();
                TextView tv = segView.getTextValue();
                // Only a real score is written; "-1" leaves the cell's text as buildViews set it.
                if (!children_item.Item_Score.equals("-1")) {
                    tv.setText(children_item.Item_Score);
                }
                ToggleButton toggle = segView.getYesOrNo();

                // A yesorno of "-1" means unanswered: in mode "0" it becomes a checked toggle with
                // the full score, and in other modes it stays as built. "0" unchecks the toggle,
                // and any other value checks it.
                if (children_item.yesorno.equals("-1")) {

                    if (modelValue.equals("0")) {
                        children_item.Item_Score = String.valueOf(children_item.MSI_Score);
                        toggle.setChecked(true);
                    }
                    Log.i("lll", "onItemClick13");
                } else if (children_item.yesorno.equals("0")) {
                    toggle.setChecked(false);
                } else {
                    toggle.setChecked(true);
                }
                TextView detail = segView.getDetailValue();
                detail.setText(children_item.detail);
            }

            // Each cell gets its own listener bound to this segView, so an edit updates this view
            // and its model entry.
            segView.setOnSegmentViewClickListener(new SegmentClickListener(this, segView));

            holder.layout.addView(segView);
            // The params are read after addView, which supplies LinearLayout params. highList must
            // cover every group and child position used here.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) segView.getLayoutParams();
            lp.width = width;
            lp.height = markSheetHigh.highList.get(groupPosition).children_item_list.get(childPosition).childHigh;
            segView.setLayoutParams(lp);
        }
        return convertView;
    }

}
