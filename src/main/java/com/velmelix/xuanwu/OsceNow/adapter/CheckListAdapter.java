/*
 * Binds each task record in a CheckInfoModle to a list row showing its decoded name, student count
 * and scored count, and wires two buttons on each row. The score-view button gets an
 * OpenScoreSeeListener holding the row position captured at bind time. The to-score button instead
 * stores its position as a view tag, which OpenScanListener reads back. OpenScanListener also
 * calls filterUnsubmitted and reads this adapter's checkInfo and globalSetting fields directly, so
 * a setData call changes what both listeners see on their next click.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormeza.model.CheckInfoModle;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends BaseAdapter {
    Context context;
    /**
     * Replaced by setData; its recordlist may be null, in which case getCount reports no rows.
     */
    CheckInfoModle checkInfo;
    GlobalSetting globalSetting;
    private LayoutInflater inflater = null;
    Gson gson = new Gson();

    public CheckListAdapter(Context context, CheckInfoModle checkInfo) {
        this.context = context;
        this.checkInfo = checkInfo;
        inflater = LayoutInflater.from(this.context);
        // The application object must be a GlobalSetting or this cast throws.
        globalSetting = (GlobalSetting) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return checkInfo.recordlist != null ? checkInfo.recordlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a new row inflates the layout and caches its views in a ViewHolder
        // tag, while a reused row takes the cached holder, so every text, listener and background
        // below is set again on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.handosec_marksheet_check_list, null);
            viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main);
            if (viewHolder.mainLayout != null) {
                ScreenUtils.scalePadding(viewHolder.mainLayout, true);
            }
            viewHolder.checkName = (TextView) convertView.findViewById(R.id.checkName);
            viewHolder.allCounts = (TextView) convertView.findViewById(R.id.AllCounts);
            viewHolder.scoredCounts = (TextView) convertView.findViewById(R.id.ScoredCounts);
            viewHolder.scoreSeeButton = (TextView) convertView.findViewById(R.id.scoreSee);
            viewHolder.toScoreButton = (TextView) convertView.findViewById(R.id.toScore);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new listener is attached on each bind because a recycled row would otherwise keep the
        // position of the row it showed before.
        viewHolder.scoreSeeButton.setOnClickListener(new OpenScoreSeeListener(this, position));
        try {
            viewHolder.checkName.setText(URLDecoder.decode(checkInfo.recordlist.get(position).Task_Name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A Student_Count of exactly "0" shows "/"; any other value, null included, is shown
        // followed by "人".
        if (checkInfo.recordlist.get(position).Student_Count != null && checkInfo.recordlist.get(position).Student_Count.equals("0")) {
            viewHolder.allCounts.setText("/");
        } else {
            viewHolder.allCounts.setText(checkInfo.recordlist.get(position).Student_Count + "人");
        }

        // uncommited counts the users whose IsSubmitScore is "1"; together with Scored_Count it
        // decides whether the score-view button shows.
        int uncommited = 0;


        // The scored-count text is written only when User_List is non-null: once, after the last
        // user of a non-empty list, or directly for an empty list. Both Student_Count branches
        // write the same Scored_Count + "人" text.
        if (checkInfo.recordlist.get(position).User_List != null) {
            if (checkInfo.recordlist.get(position).User_List.size() != 0) {
                for (int i = 0; i < checkInfo.recordlist.get(position).User_List.size(); i++) {
                    if (checkInfo.recordlist.get(position).User_List.get(i).IsSubmitScore.equals("1")) {
                        uncommited++;
                    }

                    if (i == checkInfo.recordlist.get(position).User_List.size() - 1) {
                        if (checkInfo.recordlist.get(position).Student_Count.equals("0")) {
                            viewHolder.scoredCounts.setText(checkInfo.recordlist.get(position).Scored_Count + "人");
                        } else {
                            viewHolder.scoredCounts.setText(checkInfo.recordlist.get(position).Scored_Count + "人");
                        }
                    }
                }
            } else {
                viewHolder.scoredCounts.setText(checkInfo.recordlist.get(position).Scored_Count + "人");
            }
        }


        // Scored_Count must parse as an integer or Integer.valueOf throws. Example: Scored_Count
        // "0" with two users at IsSubmitScore "1" gives uncommited 2, so the button is visible;
        // "0" with no such users hides it.
        if (Integer.valueOf(checkInfo.recordlist.get(position).Scored_Count) > 0 || uncommited > 0) {
            viewHolder.scoreSeeButton.setVisibility(View.VISIBLE);

        } else {
            viewHolder.scoreSeeButton.setVisibility(View.GONE);
        }

        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.listcolor);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }

        // OpenScanListener casts this tag back to Integer to find the record, so it must stay the
        // boxed position.
        viewHolder.toScoreButton.setTag(position);
        viewHolder.toScoreButton.setOnClickListener(new OpenScanListener(this));
        return convertView;
    }

    class ViewHolder {
        public TextView checkName;
        public TextView allCounts;
        public TextView scoredCounts;
        public TextView scoreSeeButton;
        public TextView toScoreButton;
        public LinearLayout mainLayout;
    }

    /**
     * Swaps the whole model and asks the list to rebind; listeners already attached reach the new
     * model because they read adapter.checkInfo when clicked.
     */
    public void setData(CheckInfoModle checkInfo) {
        this.checkInfo = checkInfo;
        notifyDataSetChanged();
    }

    /**
     * Keeps, in input order, the users whose IsSubmitScore is "0" or "-1"; e.g. statuses "1", "0",
     * "-1" yield the second and third users. Both list and every IsSubmitScore must be non-null.
     */
    public List<CheckInfoModle.User_List> filterUnsubmitted(List<CheckInfoModle.User_List> list) {
        List<CheckInfoModle.User_List> userlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).IsSubmitScore.equals("0") || list.get(i).IsSubmitScore.equals("-1")) {
                userlist.add(list.get(i));
            }
        }
        return userlist;
    }
}
