/*
 * Lists score records, one map per row, showing the score, the student name and number, a
 * shortened time and the name of the mark sheet parsed from JSON. A record whose "uploadState" is
 * "-1" gets a colored "(未上传)" suffix after its score. Rows are recycled through a ViewHolder tag,
 * so every bind resets each text and the background; setData swaps the list and rebinds.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class ScoreSeeAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Must be non-null, since getCount calls size() without a check. Each map needs non-null
     * "uploadState", "score", "studentName", "studentNum" and "marksheet" values, because each is
     * read with toString().
     */
    private List<HashMap<String, Object>> data;
    GlobalSetting globalSetting;
    Gson gson = new Gson();

    public ScoreSeeAdapter(Context context,
                           List<HashMap<String, Object>> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(this.context);
        globalSetting = (GlobalSetting) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return data.size();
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
        HashMap<String, Object> map = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.handosec_check_score_see_adapter_layout, null);
            viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main);
            if (viewHolder.mainLayout != null) {
                ScreenUtils.scalePadding(viewHolder.mainLayout, true);
            }
            viewHolder.scoreText = (TextView) convertView.findViewById(R.id.stuScore);
            viewHolder.studentName = (TextView) convertView.findViewById(R.id.stuName);
            viewHolder.studentNum = (TextView) convertView.findViewById(R.id.stuNum);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.stuTime);
            viewHolder.marksheetName = (TextView) convertView.findViewById(R.id.marksheetName);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only a row whose uploadState is exactly "-1" gets the suffix; any other value shows the
        // bare score.
        if (data.get(position).get("uploadState").toString().equals("-1")) {
            SpannableString spannableString = new SpannableString(data.get(position).get("score").toString() + "(未上传)");
            // The span starts at the end of the score and covers the five suffix characters; e.g.
            // score "86" gives "86(未上传)" with characters 2 to 6 colored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f5321e")), data.get(position).get("score").toString().length(), data.get(position).get("score").toString().length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.scoreText.setText(spannableString);
        } else {
            viewHolder.scoreText.setText(data.get(position).get("score").toString());
        }

        viewHolder.studentName.setText(data.get(position).get("studentName").toString());
        viewHolder.studentNum.setText("(" + data.get(position).get("studentNum").toString() + ")");
        // A missing time clears the text so a recycled row does not show another record's time.
        // The time drops its first two and last three characters: "yyyy-MM-dd HH:mm:ss" becomes
        // "yy-MM-dd HH:mm". Strings shorter than five characters make substring throw.
        if (data.get(position).get("CreateTime") != null) {
            String s1 = data.get(position).get("CreateTime").toString();
            String time = s1.substring(2, s1.length() - 3);
            viewHolder.createTime.setText(time);
        } else {
            viewHolder.createTime.setText("");
        }
        try {
            // Here "marksheet" holds a JSON string parsed with gson, whereas MyMarkSheetAdapter's
            // maps hold the MarkData object itself.
            MarkSheet.MarkData markData = gson.fromJson(data.get(position).get("marksheet").toString(), MarkSheet.MarkData.class);
            viewHolder.marksheetName.setText(URLDecoder.decode(markData.MS_Name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Even positions use listcolor and odd ones white; the background is reset on every bind
        // because rows are recycled.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.listcolor);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView scoreText;
        public TextView studentName;
        public TextView studentNum;
        public TextView createTime;
        public TextView marksheetName;
        public LinearLayout mainLayout;
    }

    public void setData(List<HashMap<String, Object>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

}
