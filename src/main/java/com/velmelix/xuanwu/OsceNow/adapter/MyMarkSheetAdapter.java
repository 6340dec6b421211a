/*
 * Shows the mark sheets saved on the device, one row per map, with the decoded sheet name and a
 * shortened creation time. Each map must hold a MarkSheet.MarkData under "marksheet" and a time
 * string under "CreateTime". Rows are recycled through a ViewHolder tag. On each bind the preview
 * button gets a PreviewClickListener and the scored button gets a ScanStartListener, both carrying
 * the row's map; setData swaps the list and rebinds.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class MyMarkSheetAdapter extends BaseAdapter {
    Context context;
    /**
     * May be null, in which case getCount reports no rows; setData replaces it.
     */
    private List<HashMap<String, Object>> data;
    GlobalSetting globalSetting;
    private LayoutInflater inflater = null;

    public MyMarkSheetAdapter(Context context, List<HashMap<String, Object>> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(this.context);
        globalSetting = (GlobalSetting) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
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
        // A new row inflates and caches its views, while a recycled row reuses them, so text,
        // listeners and background are set again below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.handosec_marksheet_my_list, null);
            viewHolder.marksheetName = (TextView) convertView.findViewById(R.id.marksheetName);
            viewHolder.department = (TextView) convertView.findViewById(R.id.department);
            viewHolder.preview = (TextView) convertView.findViewById(R.id.preview);
            viewHolder.scored = (TextView) convertView.findViewById(R.id.scored);
            viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayoutMain4);
            if (viewHolder.mainLayout != null) {
                ScreenUtils.scalePadding(viewHolder.mainLayout, true);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            MarkSheet.MarkData m = (MarkSheet.MarkData) map.get("marksheet");
            viewHolder.marksheetName.setText(URLDecoder.decode(m.MS_Name, "UTF-8").trim());
            // Keeps characters 2 to 15 of the time string: a value shaped "yyyy-MM-dd HH:mm:ss"
            // becomes "yy-MM-dd HH:mm". Strings shorter than 16 characters make substring throw.
            viewHolder.department.setText(map.get("CreateTime").toString().substring(2, 16));
            viewHolder.preview.setOnClickListener(new PreviewClickListener(this, position, map));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Listeners are rebuilt on each bind so a recycled row never acts on the map it showed
        // before.
        viewHolder.scored.setOnClickListener(new ScanStartListener(this, map));
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.listcolor);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    static class ViewHolder {
        public LinearLayout mainLayout;
        public TextView marksheetName;
        public TextView department;
        public TextView preview;
        public TextView scored;
    }

    public void setData(List<HashMap<String, Object>> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
