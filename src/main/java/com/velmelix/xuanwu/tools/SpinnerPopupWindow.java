/*
 * Shows a popup list of strings through StringAdapter in a ListView inflated from
 * spiner_window_layout, with wrap-content size and a white background. setItems hands the list and
 * a position to the adapter. A tapped row closes the popup and reports its position to the
 * listener set by setItemSelectListener.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velmelix.xuanwu.R;

import java.util.List;

public class SpinnerPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener{
	private ListView listView;
	private StringAdapter adapter;
	private ItemSelection.ItemSelectListener listener;
	private Context context;
	public SpinnerPopupWindow(Context context){
		super(context);
		this.context = context;
		initView();
	}
	public void setItemSelectListener(ItemSelection.ItemSelectListener listener){
		this.listener = listener;
	}
	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		view.setBackgroundColor(Color.WHITE);
		setFocusable(true); 
		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new StringAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	public void setItems(List<String> list,int position){
		// A null list or position -1 is ignored, and the adapter keeps its previous data.
		if(list == null || position == -1)
			return;
		adapter.setData(list, position);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The window closes first; with no listener set, the tap only closes it.
		dismiss();
		if(listener != null)
			listener.onPositionSelected(position);
	}
}
