/*
 * Shows one row per offline scoring record held as a HashMap: student name and number, score,
 * creation time, judge name and mark sheet name. Rows are recycled through OfflineViewHolder, and
 * setItems swaps the backing list and redraws.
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
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 组织考试的学生适配器
 * @ClassName: OfflineStudentAdapter 
 */
public class OfflineStudentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	GlobalSetting settings ;
	
	Gson gson=new Gson();
	ArrayList<HashMap<String, Object>> items;
	
	/**
	 * The application object must be a GlobalSetting for this cast to succeed.
	 */
	public OfflineStudentAdapter(Context context,ArrayList<HashMap<String, Object>> items) {
		this.inflater = LayoutInflater.from(context);
		this.context=context;
		settings=(GlobalSetting) context.getApplicationContext();
		this.items=items;
	}

	public void setItems(ArrayList<HashMap<String, Object>> items){
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so setItems(null) clears the rows.
		return items != null ? items.size() : 0;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		OfflineViewHolder holder = null;

		if (convertView == null) {
			holder = new OfflineViewHolder();
			// Views are looked up and scaled only when a row is inflated, then kept in the row's
			// tag for later binds.
			convertView = this.inflater.inflate(R.layout.offline_stundens_adapter, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.markSheetNameView = (TextView) convertView.findViewById(R.id.markSheetName);
			holder.judgesNameView = (TextView) convertView.findViewById(R.id.JudgesName);
			holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayoutMain);
			if (holder.mainLayout!=null) {
				ScreenUtils.scaleViewTree(holder.mainLayout,true);
			}

			convertView.setTag(holder);

		} else {
			holder = (OfflineViewHolder) convertView.getTag();
		}
		
		
		// Even positions use listcolor and odd ones white. The stripe is set on every bind so a
		// recycled row takes the right colour.
		if (position%2==0) {
			convertView.setBackgroundResource(R.color.listcolor);
		}
		else {
			convertView.setBackgroundResource(R.color.white);
		}
		
		// Name and number are joined as objects, so a missing key prints "null" here instead of
		// throwing.
		holder.nameView.setText(items.get(position).get("studentName") + "(" + items.get(position).get("studentNum")+ ")");
		
		// Score_Status "2" appends a full-width bracketed marker. Score_Status and score must both
		// be present, since equals and toString are called on their values.
		if (items.get(position).get("Score_Status").equals("2")) {
			holder.scoreView.setText(items.get(position).get("score").toString() + "（重）");

		}else
		{
			holder.scoreView.setText(items.get(position).get("score").toString() );
			
		}
		// Keeps characters 2 to 15 of CreateTime, 14 in all, so the value must be at least 16
		// characters long.
		holder.timeView.setText(items.get(position).get("CreateTime").toString().substring(2, 16));
		
		// judgesNameView is cleared when no name exists, so a recycled row does not keep the previous
		// row's judge name.
		if(items.get(position).get("judges_name") != null){
			holder.judgesNameView.setText(items.get(position).get("judges_name").toString());
		} else {
			holder.judgesNameView.setText("");
		}
		
		
		// marksheet holds JSON for MarkSheet.MarkData. MS_Name is URL-decoded as UTF-8, trimmed
		// and followed by two spaces. Java always supports UTF-8, so the catch only logs.
		try {
			holder.markSheetNameView.setText(URLDecoder.decode(gson.fromJson(
					items.get(position).get("marksheet").toString(), MarkSheet.MarkData.class).MS_Name, "UTF-8").trim()+"  ");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	class OfflineViewHolder {
		public TextView markSheetNameView;
		public TextView scoreView;
		public TextView nameView;
		public TextView timeView;
		public TextView judgesNameView;
		public LinearLayout mainLayout;
		
	}
}
