/*
 * Adapts a list of item maps to rows that show a name, a code column and a score column, reusing
 * recycled row views through a ViewHolder. The score and code texts may hold comma-separated
 * values, which are shown one per line. Settings from GlobalSetting decide whether codes appear
 * and whether empty score segments are dropped.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelix.xuanwu.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreListAdapter3 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private ArrayList<HashMap<String, Object>> items;
    /**
     * Application-wide settings: getSortField supplies the expected segment count, and a
     * getSortOrder value of "3" hides the codes.
     */
    GlobalSetting app;

    public ScoreListAdapter3() {

    }

    public ScoreListAdapter3(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        app = (GlobalSetting) context.getApplicationContext();
        this.items = items;
        this.inflater = LayoutInflater.from(context);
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
        // Row ids are simply positions, so they change whenever the items are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> score = items.get(position);
        if (convertView == null) {
            this.holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.list_item, null);
            //控件
            this.holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.listMain);
            this.holder.nameView = (TextView) convertView.findViewById(R.id.text);
            this.holder.codeView = (TextView) convertView.findViewById(R.id.Qu_Code);
            this.holder.scoreView = (TextView) convertView.findViewById(R.id.itemFenshu);
            ScreenUtils.scaleViewTree(holder.mainLayout, true);
            // Rows alternate between white and grey by position parity. This is reapplied in the
            // recycled branch too, since a reused view may come from a row of the other parity.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(Color.parseColor("#D7D7D7"));
            }
            convertView.setTag(this.holder);

        } else {
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(Color.parseColor("#D7D7D7"));
            }
            this.holder = (ViewHolder) convertView.getTag();
        }
        // itemName is cast to String, so a non-String value there would throw ClassCastException.
        this.holder.nameView.setText((String) score.get("itemName"));
        String fenshu = score.get("itemFenshu") == null ? null : score.get("itemFenshu").toString();
        if (score.get("itemFenshu") != null) {
            if (score.get("itemFenshu").toString().contains(",")) {
        String ii = "";

        // Rebuilds the value without empty segments, so "5,,3" becomes "5,3". The cleaned value is
        // kept only if it has exactly getSortField() segments. With sortField 2 it shows as 5 and
        // 3 on two lines; with sortField 3 the original "5,,3" stays and gives a blank middle
        // line.
        String[] fenshus = fenshu.split(",");
        for(int j=0;j<fenshus.length;j++){
                if(fenshus[j]!=null && !fenshus[j].equals("")){
                    if(j==0){
                        ii=fenshus[j];
                    }else{
                        ii += ","+fenshus[j];
                    }
                }
            if(j==fenshus.length-1){
                String[] fenshu1 = ii.split(",");
                // Integer.valueOf throws NumberFormatException if the setting is not an integer.
                if(fenshu1.length == Integer.valueOf(app.getSortField())){
                    fenshu = ii;
                }
            }
        }
                fenshu = fenshu.replaceAll(",", "\n");

                    holder.scoreView.setText(fenshu);
            } else {
                       holder.scoreView.setText((String) score.get("itemFenshu"));

            }
        } else {
            holder.scoreView.setText("");
        }
        // Codes are blanked when they are absent or when the sort order setting is "3".
        if (score.get("Qu_Code") != null && !app.getSortOrder().equals("3")) {
            if (score.get("Qu_Code").toString().contains(",")) {

                String Code = score.get("Qu_Code").toString();
                holder.codeView.setText(Code.replaceAll(",", "\n"));
            } else {
                holder.codeView.setText((String) score.get("Qu_Code"));
            }
        } else {
            holder.codeView.setText("");
        }

        return convertView;
    }

    //    设置数据项
    public void setItems(ArrayList<HashMap<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    //优化获取view 样式
    public static class ViewHolder {
        private TextView nameView;
        private TextView codeView;
        private TextView scoreView;
        private LinearLayout mainLayout;
    }
}
