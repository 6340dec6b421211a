/*
 * Lists organizations as rows that show the name and the student count, and highlights the row at
 * selectedIndex. The add area is made invisible but still gets an OrganizeTagClickListener. That
 * listener's path goes through loadStudents and OrganizeTagSearchCallback, which merges the
 * returned students into the shared record list and opens OsceNowScanActivity.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.OrganizeListModle;
import com.tormeza.model.OrganizeStundentListModle;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.util.List;

public class OrganizeTagAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    /**
     * Rows come from the model's record_list. The list stays null until a non-null model is given,
     * and getCount reports that as zero rows.
     */
    List<OrganizeListModle.recordList> records;

    OrganizeStundentListModle studentList;

    //全局变量管理
    GlobalSetting setting;

    /**
     * Marks the position drawn with the selectItemBac colour, and -1 means no row is selected.
     * Writing this field does not redraw anything, so the caller must refresh the adapter.
     */
    public int selectedIndex = -1;

    public OrganizeTagAdapter(Context context, OrganizeListModle records) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.setting = (GlobalSetting)(context.getApplicationContext());
        if(records!=null){
            this.records = records.record_list;
        }
    }

    /**
     * Replaces the rows and redraws them. The model passed in must be non-null because its
     * record_list is read directly.
     */
    public void setData(OrganizeListModle records) {
        this.records = records.record_list;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (records == null)
            return 0;
        else
            return records.size();
    }

    /**
     * Rows are looked up by position in records rather than through getItem or getItemId.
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
        OrganizeTagViewHolder holder = null;
        if (view == null) {
            holder = new OrganizeTagViewHolder();
            view = inflater.inflate(R.layout.add_stundens_adapter, null);
            holder.name = (TextView) view.findViewById(R.id.organizeName);
            holder.addImage=(LinearLayout)view.findViewById(R.id.addImage);
            // INVISIBLE hides the add area but keeps its space, so row layout matches the other
            // organization adapters.
            holder.addImage.setVisibility(View.INVISIBLE);
            holder.layoutMain=(LinearLayout)view.findViewById(R.id.LinearLayoutMain4);
            if(holder.layoutMain!=null){
                //调用自适应方法
                ScreenUtils.scalePadding(holder.layoutMain,true);
            }
            view.setTag(holder);
        } else {
            holder = (OrganizeTagViewHolder) view.getTag();
        }
        // The background is chosen after both branches, so fresh and recycled rows get the same
        // colour for the same selection state.
        if(selectedIndex==position){
            holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.selectItemBac));
        }else{
            holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // For example, O_Name "Class A" with StuCount 30 becomes "Class A(30人)".
        holder.name.setText(records.get(position).O_Name+"(" + records.get(position).StuCount + "人)");
        // A new listener is attached on every bind so that it matches the row's current position.
        holder.addImage.setOnClickListener(new OrganizeTagClickListener(this,position));
        return view;
    }

    void loadStudents(String olid) {
        SharedPreferences localSP =context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Host and port come from the ipconfig preference, with a built-in fallback when it is
        // unset.
        String ipconfig = localSP.getString("ipconfig", "203.0.113.1:8006");

        String url = "http://" + ipconfig
                + "/AppDataInterface/ATE_Common.aspx/SearchStudentListByOrganizId";
        GlobalSetting setting = (GlobalSetting) context.getApplicationContext();
        // The request is asynchronous, and OrganizeTagSearchCallback handles the reply.
        Ion.with(context)
                .load(url)
                .setBodyParameter("user_Id",
                        setting.getLoginInfo().U_ID)
                .setBodyParameter("organizId", olid)
                .asJsonObject().setCallback(
                new OrganizeTagSearchCallback(this, setting));
    }

    /**
     * Caches the three views of one row so that rebinding avoids repeated lookups.
     */
    class OrganizeTagViewHolder {
        public TextView name;
        public LinearLayout addImage;
        public LinearLayout layoutMain;

    }

}
