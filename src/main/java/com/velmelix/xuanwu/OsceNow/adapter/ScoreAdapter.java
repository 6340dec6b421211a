/*
 * Renders rows backed by maps in one of two forms. A row with a "score" entry shows the score, a
 * student name or number chosen from display preferences, the URL-decoded mark-sheet name and a
 * red not-uploaded marker. A row without one shows the person's name and an arrived area; tapping
 * that area sends the person's U_ID to the ScoreSelectListener through ScoreStudentClickListener.
 * The preferences are loaded in getCount, so getView depends on getCount having run first, as a
 * list view does before it asks for rows.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class ScoreAdapter extends BaseAdapter {
    /**
     * Called with the U_ID of an unscored row when its arrived area is tapped.
     */
    public interface ScoreSelectListener {
        public void onStudentClick(String suId);
    }

    private LayoutInflater inflater;
    Context context;
    /**
     * Each map is one row, keyed by the strings read in getView.
     */
    List<HashMap<String, Object>> items;
    public int selectedIndex = -1;
    //全局变量管理
    GlobalSetting setting;
    Gson gson = new Gson();

    /**
     * Reloaded on every getCount call and read by getView for the name-display choice.
     */
    SharedPreferences prefs;

    public ScoreSelectListener listener;

    public ScoreAdapter(Context context, List<HashMap<String, Object>> records,ScoreSelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.setting = (GlobalSetting)(context.getApplicationContext());
        // A null records list leaves items null, and getCount then reports zero rows.
        if(records!=null) {
            this.items = records;
        }
        this.listener = listener;
    }

    /**
     * Unlike the constructor, this stores null as given, and getCount treats null as empty.
     */
    public void setItems(List<HashMap<String, Object>> records) {
        this.items = records;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // getView reads prefs, so this load must happen before any row is bound.
        prefs =context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return items == null?0:items.size();

    }

    /**
     * Rows are identified through their map entries rather than through getItem or getItemId.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and ignores the offered view, so no state carries over from
        // recycling.
        ScoreViewHolder holder = new ScoreViewHolder();
            view = inflater.inflate(R.layout.today_score_scan_adapter, null);
            holder.layoutMain=(LinearLayout)view.findViewById(R.id.LinearLayoutMain4);
            holder.arrived = (LinearLayout)view.findViewById(R.id.arrived);
            if(holder.layoutMain!=null){
                //调用自适应方法
                ScreenUtils.scalePadding(holder.layoutMain,true);
            }
            holder.score = (TextView) view.findViewById(R.id.score);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.markSheetName=(TextView) view.findViewById(R.id.markSheetName);
            holder.scoreState=(TextView) view.findViewById(R.id.scoreState);
            view.setTag(holder);

        // The presence of "score" picks the row form, and a scored row reads studentName or
        // studentNum, marksheet and scoreState.
        if(items.get(position).get("score")!=null){
            holder.score.setText(items.get(position).get("score").toString());
            // The name shows when either preference is missing or nameCheck is "true". For
            // example, nameCheck "false" with numCheck "true" shows studentNum instead.
            if(prefs.contains("nameCheck")&&prefs.contains("numCheck")){
                String numCheck =prefs.getString("numCheck",null);
                String nameCheck =prefs.getString("nameCheck",null);
                if (nameCheck.equals("true")&&numCheck.equals("true")) {

                    holder.name.setText(items.get(position).get("studentName").toString());
                }else if (nameCheck.equals("true")&&numCheck.equals("false")) {

                    holder.name.setText(items.get(position).get("studentName").toString());
                }else{
                    holder.name.setText(items.get(position).get("studentNum").toString());
                }
            }else{
                holder.name.setText(items.get(position).get("studentName").toString());
            }


            try {
                // marksheet holds JSON text for a MarkSheet.MarkData, whose MS_Name is URL-decoded
                // as UTF-8. For example, "Station%201" becomes "Station 1".
                holder.markSheetName.setText(URLDecoder.decode(gson.fromJson(items.get(position).get("marksheet").toString(), MarkSheet.MarkData.class).MS_Name,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only a scoreState of "-1" shows the red marker. Otherwise INVISIBLE hides it but
            // keeps its space.
            if(items.get(position).get("scoreState")!=null&&items.get(position).get("scoreState").toString().equals("-1")){
               holder.scoreState.setVisibility(View.VISIBLE);
                holder.scoreState.setTextColor(Color.RED);
                holder.scoreState.setText("(未上传)");
            }else{
                holder.scoreState.setVisibility(View.INVISIBLE);
            }

        }else{

            // An unscored row uses U_TrueName and stores U_ID as the stu_id tag, which the click
            // listener reads back.
            holder.name.setText(items.get(position).get("U_TrueName").toString());
            holder.arrived.setTag(R.id.stu_id, items.get(position).get("U_ID").toString());
            holder.arrived.setVisibility(View.VISIBLE);
            // GONE removes the state text's space entirely for this row form.
            holder.scoreState.setVisibility(View.GONE);
            holder.arrived.setOnClickListener(new ScoreStudentClickListener(this));
        }
        return view;
    }



    /**
     * Caches the row's views, although getView builds a fresh holder for each call.
     */
    class ScoreViewHolder {
        public TextView score;
        public TextView name;
        public TextView markSheetName;
        public TextView scoreState;
        public LinearLayout layoutMain;
        public LinearLayout arrived;

    }

}
