/*
 * Shows one MarkData as an expandable list. Each group is an item_list entry, showing the sum of
 * its scored children over the sum of their maxima. Each child is a scoring point with a
 * SegmentSeekBarView filled from the stored score; the listener from scoreListener is attached
 * only after the bar is filled. Child title views go into the caller's textViews list, and the
 * first one created sends message 1 to the caller's handler. The slider step comes from the
 * progressStep preference.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tormeza.model.MarkSheet;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

/**
 * One mark sheet as an expandable list: a group per item with its score, a child per scoring point
 * with its score input. Shared by the sheet preview and the scored-sheet view; each names the
 * listener that takes a changed score.
 */
public abstract class MarkSheetExpandableAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final MarkSheet.MarkData markData;
    private final List<TextView> textViews;
    private final Handler handler;
    /**
     * The slider step as text, "0.5" when unset; slider positions are scores divided by it.
     */
    private final String progressStep;
    /**
     * Two decimals: 7.5 shows as 7.50.
     */
    private final DecimalFormat format = new DecimalFormat("0.00");

    /** Child titles are collected in textViews; the first one sends message 1 to handler. */
    public MarkSheetExpandableAdapter(Context context, MarkSheet.MarkData markData, List<TextView> textViews, Handler handler) {
        this.context = context;
        this.markData = markData;
        this.textViews = textViews;
        this.handler = handler;
        progressStep = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("progressStep", "0.5");
    }

    /**
     * Asked for each child view, at the end of getChildView.
     */
    protected abstract SegmentSeekBarView.ItemChangeListener scoreListener();

    @Override
    public int getGroupCount() {
        return markData.item_list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return markData.item_list.get(groupPosition).children_item_list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return markData.item_list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return markData.item_list.get(groupPosition).children_item_list.get(childPosition);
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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; input goes through the bar in each row.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_scoreparent, null);
        }
        MarkSheet.Items item = markData.item_list.get(groupPosition);
        double score = 0, max = 0;
        for (MarkSheet.children_item child : item.children_item_list) {
            // Item_Score "-1" means not scored and adds 0. Children scored 2 and -1 with maxima 3
            // and 2 show 2.00 / 5.00.
            score += child.Item_Score.equals("-1") ? 0 : Double.valueOf(child.Item_Score);
            max += Double.valueOf(child.MSI_Score);
        }
        ((TextView) convertView.findViewById(R.id.itemtitle)).setText(URLDecoder.decode(item.MSI_Item));
        ((TextView) convertView.findViewById(R.id.itemScore)).setText(format.format(score));
        ((TextView) convertView.findViewById(R.id.itemScore2)).setText("/ " + format.format(max));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_scorelist, null);
            // Added only when a view is inflated, so a recycled view is not collected twice; the
            // handler message is sent once, when the list first holds one view.
            textViews.add((TextView) convertView.findViewById(R.id.itemNeiRong));
            if (textViews.size() == 1) {
                handler.sendEmptyMessage(1);
            }
        }
        MarkSheet.children_item child = markData.item_list.get(groupPosition).children_item_list.get(childPosition);
        ((TextView) convertView.findViewById(R.id.itemNeiRong)).setText(URLDecoder.decode(child.MSI_Item));
        ((TextView) convertView.findViewById(R.id.itemFenZhi)).setText(child.MSI_Score);
        SegmentSeekBarView bar = (SegmentSeekBarView) convertView.findViewById(R.id.SegSeekBar);
        // Cleared first, so the setters below raise no change on the old listener of a recycled
        // bar; it is set again at the end.
        bar.setOnSegmentViewClickListener(null);
        bar.setGroupId(groupPosition);
        bar.setChildId(childPosition);
        bar.setFlag(Integer.valueOf(child.Score_Type));
        bar.setChildrenItem(child);
        bar.initView();
        if (child.Score_Type.equals("0")) {
            bar.setProgressStep(progressStep);
            bar.setMaxScore(child.MSI_Score);
            // The slider maximum is the score in steps, rounded up: MSI_Score 3 with step 0.5
            // gives 6, and 1.2 gives 3.
            bar.getSb().setMax((int) Math.ceil(Double.valueOf(child.MSI_Score) / Double.valueOf(progressStep)));
            if (!child.Item_Score.equals("-1")) {
                // A stored 2.5 with step 0.5 sets position 5.
                bar.getSb().setProgress((int) Math.ceil(Double.valueOf(child.Item_Score) / Double.valueOf(progressStep)));
            }
        } else if (child.Score_Type.equals("2") && !child.yesorno.equals("-1")) {
            bar.getYesOrNo().setChecked(child.yesorno.equals("1"));
        }
        // Only scored items get their value written into the text field.
        if (!child.Item_Score.equals("-1")) {
            bar.getTextValue().setText(child.Item_Score);
        }
        bar.getDetailValue().setText(child.detail);
        bar.setOnSegmentViewClickListener(scoreListener());
        return convertView;
    }
}
