/*
 * Abstract list adapter that shows each item's toString in a recycled row view. setData swaps in a
 * new list and clamps a selected index into range.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmelix.xuanwu.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TextListAdapter<T> extends BaseAdapter {
	public static class ViewHolder {
		public TextView textView;
	}

	public interface OnPositionSelectedListener {
		public void onPositionSelected(int position);
	}

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 before setData is called.
	 */
	private List<T> items = new ArrayList<T>();
	private int selectedIndex = 0;

	public TextListAdapter(Context ctx) {
		bindContext(ctx);
	}

	public void setData(List<T> data, int itemIndex) {
		// Keeps a reference to the caller's list. Observers are not notified here, so a shown list
		// keeps its old rows until notifyDataSetChanged is called.
		items = data;

		// Clamping examples: -3 becomes 0, and 5 with three items becomes 2. An empty list ends
		// with -1, because 0 then fails the size check.
		if (itemIndex < 0)
			itemIndex = 0;
		if (itemIndex >= items.size())
			itemIndex = items.size() - 1;

		this.selectedIndex = itemIndex;
	}

	private void bindContext(Context ctx) {
		this.context = ctx;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are built from toString, so a null item throws.
		return items.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A row layout is inflated only when there is no view to recycle. Its TextView is cached
		// in a holder stored as the tag, and recycled views reuse it.
		if (view == null) {
			view = inflater.inflate(R.layout.spiner_item_layout, null);
			holder = new ViewHolder();
			holder.textView = (TextView) view
					.findViewById(R.id.textView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String value = (String) getItem(position);

		holder.textView.setTextColor(0xFF0000FF);
		holder.textView.setText(value);

		return view;
	}
}
