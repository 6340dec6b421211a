/*
 * Lists mark sheets for a popup, one inflated row per HashMap. Each row shows marksheetName, and
 * the row whose ScoreInfo_ID equals the status text in GlobalSetting is marked with the select1
 * image.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;

import java.util.HashMap;
import java.util.List;

public class PopupTextAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> items;
	private LayoutInflater inflater;
	Context context;
	
	GlobalSetting settings; 

	@Override
	public Object getItem(int position) {
		// getItemKey returns null, so getItem returns null for every position.
		String key = getItemKey(position);
		return key;
	}

	public PopupTextAdapter(List<HashMap<String, Object>> list, Context Ctx) {
		this.items = list;
		inflater = LayoutInflater.from(Ctx);
		this.context = Ctx;
		settings=(GlobalSetting) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public String getItemKey(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh view is inflated on each call and convertView is ignored, so no indicator image
		// carries over from another row.
		View mView = inflater.inflate(R.layout.popup_text_item, null);
		ImageView image_indicate=(ImageView)mView.findViewById(R.id.image);
		TextView textView = (TextView) mView.findViewById(R.id.text);
		if(items.get(position).get("ScoreInfo_ID").equals(settings.getStatusText())){
			image_indicate.setImageResource(R.drawable.select1);
		}
		
		textView.setText(items.get(position).get("marksheetName").toString());
		return mView;

	}
}
