/*
 * Feeds a ListView with one row per remark and shows each remark's URL-decoded Content. getCount
 * follows the size of the list passed to the constructor. getView inflates comment_list_item only
 * when no recycled view is given, and keeps its views in a ViewHolder stored as the view's tag.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeza.model.CommentInfoModle;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CommentInfoModle.remarkList> remarks;
	private ViewHolder holder;

	public CommentListAdapter(
			Context context,
			List<CommentInfoModle.remarkList> remarks,
			Activity activity
	) {
		// The list is kept by reference, not copied, so row count and text follow its current
		// contents.
		this.remarks = remarks;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return remarks.size();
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
		// Padding is scaled only on first inflation, so recycled rows, which already carry scaled
		// padding, are not scaled twice.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.comment_list_item, null);
			holder.listLayout = (LinearLayout) convertView.findViewById(R.id.listMain);
			holder.textView = (TextView) convertView.findViewById(R.id.text);
			ScreenUtils.scalePadding(holder.listLayout, true);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// For example "a%20b+c" is shown as "a b c". If decoding throws, a recycled row keeps
			// its previous remark's text.
			holder.textView.setText(URLDecoder.decode(remarks.get(position).Content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder{
		public LinearLayout listLayout;
		public TextView textView;
	}

}
