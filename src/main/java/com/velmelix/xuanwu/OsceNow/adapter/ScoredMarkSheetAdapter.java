/*
 * Shows scored records as rows built from HashMaps: score, student name and number, creation time
 * and the decoded mark sheet name, with alternating row colours. Rows are recycled through
 * ScoredViewHolder, and setItems replaces the list and redraws.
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
import java.util.HashMap;
import java.util.List;

public class ScoredMarkSheetAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context ctx;

	Gson gson=new Gson();

	private List<HashMap<String, Object>> items;

	GlobalSetting settings;

	public ScoredMarkSheetAdapter(Context context, List<HashMap<String, Object>> items) {
		this.ctx = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);

		settings = (GlobalSetting) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// There is no null check, so items must be set before the list counts.
		return this.items.size();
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
		ScoredViewHolder holder = null;
		if (convertView == null) {
			holder = new ScoredViewHolder();
			convertView = inflater.inflate(R.layout.handosec_marksheet_scored_list, null);
			// Lookup and scaling happen only when a row is inflated. Later binds reuse the holder
			// kept in the tag.
			holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main);

			if (holder.mainLayout!=null) {
				ScreenUtils.scaleViewTree(holder.mainLayout,true);
			}

			holder.scoreView = (TextView) convertView.findViewById(R.id.stuScore);
			holder.nameView = (TextView) convertView.findViewById(R.id.stuName);
			holder.numView = (TextView) convertView.findViewById(R.id.stuNum);
			holder.timeView = (TextView) convertView.findViewById(R.id.stuTime);
			holder.markSheetNameView = (TextView) convertView.findViewById(R.id.marksheetName);
			
			convertView.setTag(holder);
		} else
			holder = (ScoredViewHolder) convertView.getTag();
		
			// score, studentName and studentNum must be present, since toString is called on each
			// value.
			holder.scoreView.setText(this.items.get(position).get("score").toString());
			holder.nameView.setText(this.items.get(position).get("studentName").toString());
			holder.numView.setText("(" + this.items.get(position).get("studentNum").toString() + ")");
			
			// 判断item是否有时间,有则显示
			if(this.items.get(position).get("CreateTime")!=null){
				String time=this.items.get(position).get("CreateTime").toString();
				// Drops the first two and the last three characters, so a 19-character value keeps
				// indexes 2 to 15. The value must be at least 5 characters long.
				String str = time.substring(2, time.length() - 3);
				holder.timeView.setText(str);
			} else {
				// Cleared so a recycled row does not show the previous row's time.
				holder.timeView.setText("");
			}
			
			
			
			// marksheet holds MarkData JSON. Unlike OfflineStudentAdapter, the decoded name is
			// neither trimmed nor padded.
			try {
				holder.markSheetNameView.setText(URLDecoder.decode(gson.fromJson(this.items.get(position).get("marksheet").toString(), MarkSheet.MarkData.class).MS_Name, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}


			// Even positions use listcolor and odd ones white, reapplied on every bind.
			if (position % 2 == 0)
				convertView.setBackgroundResource(R.color.listcolor);
			else {
				convertView.setBackgroundResource(R.color.white);
			}
		
		
		
		return convertView;
	}

	/**
	 * The list must be non-null, because getCount calls size on it directly.
	 */
	public void setItems(List<HashMap<String, Object>> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	static class ScoredViewHolder {
		public TextView markSheetNameView;
		public TextView scoreView;
		public TextView nameView;
		public TextView numView;
		public TextView timeView;
		public LinearLayout mainLayout;
	}

}
