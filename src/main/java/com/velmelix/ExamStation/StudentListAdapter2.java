/*
 * Builds rows of upcoming students from ExamUserInfo, whose names and numbers arrive as parallel
 * strings split by carets or by commas. The caret form pairs NextTrueName with NextUName, and the
 * comma form pairs it with NextStuExamNumber; entry i of each list makes row i. Display mode 0
 * gives one row per name. Any other mode reports Integer.MAX_VALUE rows, and getView wraps the
 * position with modulo, so the names repeat endlessly. The showName and showNum preferences decide
 * which text views get filled.
 */
package com.velmelix.ExamStation;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeza.model.ExamUserInfo;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

/**
 * 考生列表适配器
 *
 */
public class StudentListAdapter2 extends BaseAdapter {
	private ExamUserInfo userInfo;
	private LayoutInflater inflater;
	/**
	 * One holder shared by the whole adapter; getView points it at the row being built on each
	 * call.
	 */
	private ViewHolder viewHolder;
	private SharedPreferences prefs;
	private String showNameValue;
	private String showNumValue;

	/**
	 * 0 means a plain list, and any other value switches to the repeating rows; it is set through
	 * updateData.
	 */
	private int displayMode = 0;

	public StudentListAdapter2(Context context, ExamUserInfo userInfo) {
		this.userInfo = userInfo;
		inflater = LayoutInflater.from(context);
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// MAX_VALUE stays when the mode is not 0 and names exist, which is what lets the list
		// repeat.
		int count = Integer.MAX_VALUE;
		if (userInfo.NextTrueName != null
				&& userInfo.NextTrueName.contains("^")) {
			if (displayMode == 0) {
				// For example, "A^B^C" gives 3 rows.
				count = userInfo.NextTrueName.split("\\^").length;
			}
		} else {
			if (userInfo.NextTrueName != null
					&& !userInfo.NextTrueName.equals("")) {
				if (displayMode == 0) {
					// A single name with no comma still splits into one row.
					count = userInfo.NextTrueName.split(",").length;
				}
			} else {
				// A null or empty name string gives no rows in any mode, so the list requests
				// none.
				count = 0;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not backed by objects: getItem always returns null and every row id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with a null parent, so the root's XML layout params are ignored; padding is
		// scaled once per new view, not on reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.groupstu_list_item, null);
			viewHolder.mainLayout = (LinearLayout) convertView
					.findViewById(R.id.listMain);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.numView = (TextView) convertView.findViewById(R.id.num);
			ScreenUtils.scalePadding(viewHolder.mainLayout, true);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Read on every call, so a change to these preferences shows on the next redraw.
		showNameValue = prefs.getString("showName", "0");
		showNumValue = prefs.getString("showNum", "0");

		// NextTrueName is dereferenced without a null check; when it is null, getCount returns 0,
		// so no row reaches here.
		if (userInfo.NextTrueName.contains("^")) {
			if (displayMode == 0) {
				// Both "0": name plus the number in parentheses. showName "1": only the number
				// view is set. showNum "1": only the name view is set. Both "1": neither view is
				// set.
				if (showNameValue.equals("0") && showNumValue.equals("0")) {
					viewHolder.nameView.setText(userInfo.NextTrueName
							.split("\\^")[position]);
					// NextUName needs at least position+1 caret entries, or the index throws
					// ArrayIndexOutOfBoundsException.
					viewHolder.numView.setText("("
							+ userInfo.NextUName.split("\\^")[position] + ")");
				} else if (showNameValue.equals("1")
						&& showNumValue.equals("0")) {
					viewHolder.numView.setText(userInfo.NextUName.split("\\^")[position]);
				} else if (showNameValue.equals("0")
						&& showNumValue.equals("1")) {
					viewHolder.nameView.setText(userInfo.NextTrueName
							.split("\\^")[position]);
				}
			} else {
				if (showNameValue.equals("0") && showNumValue.equals("0")) {
					// Position 7 with 3 names picks index 7 % 3 = 1, the second name. Each list
					// wraps by its own length, so lists of unequal length pair different entries.
					viewHolder.nameView.setText(userInfo.NextTrueName
							.split("\\^")[position
							% userInfo.NextTrueName.split("\\^").length]);
					viewHolder.numView.setText("("
							+ userInfo.NextUName.split("\\^")[position
									% userInfo.NextUName.split("\\^").length]
							+ ")");
				} else if (showNameValue.equals("1")
						&& showNumValue.equals("0")) {
					viewHolder.numView
							.setText(userInfo.NextUName.split("\\^")[position
									% userInfo.NextUName.split("\\^").length]);
				} else if (showNameValue.equals("0")
						&& showNumValue.equals("1")) {
					viewHolder.nameView.setText(userInfo.NextTrueName
							.split("\\^")[position
							% userInfo.NextTrueName.split("\\^").length]);
				}
			}
		} else {
			if (displayMode == 0) {
				if (showNameValue.equals("0") && showNumValue.equals("0")) {
					// In the comma form, numbers come from NextStuExamNumber rather than
					// NextUName.
					viewHolder.nameView.setText(userInfo.NextTrueName
							.split(",")[position]);
					viewHolder.numView.setText("("
							+ userInfo.NextStuExamNumber.split(",")[position]
							+ ")");
				} else if (showNameValue.equals("1")
						&& showNumValue.equals("0")) {
					viewHolder.numView.setText(userInfo.NextStuExamNumber
							.split(",")[position]);
				} else if (showNameValue.equals("0")
						&& showNumValue.equals("1")) {
					viewHolder.nameView.setText(userInfo.NextTrueName
							.split(",")[position]);
				}
			} else {
				if (showNameValue.equals("0") && showNumValue.equals("0")) {
					viewHolder.nameView.setText(userInfo.NextTrueName
							.split(",")[position
							% userInfo.NextTrueName.split(",").length]);
					viewHolder.numView.setText("("
							+ userInfo.NextStuExamNumber
									.split(",")[position
									% userInfo.NextStuExamNumber.split(",").length]
							+ ")");
				} else if (showNameValue.equals("1")
						&& showNumValue.equals("0")) {
					viewHolder.numView
							.setText(userInfo.NextStuExamNumber
									.split(",")[position
									% userInfo.NextStuExamNumber.split(",").length]);
				} else if (showNameValue.equals("0")
						&& showNumValue.equals("1")) {
					viewHolder.nameView.setText(userInfo.NextTrueName
							.split(",")[position
							% userInfo.NextTrueName.split(",").length]);
				}
			}
		}
		return convertView;
	}

	/**
	 * Must be called on the UI thread; notifyDataSetChanged makes the list call getCount and
	 * getView again.
	 */
	public void updateData(ExamUserInfo userInfo, int displayMode) {
		this.displayMode = displayMode;
		this.userInfo = userInfo;
		this.notifyDataSetChanged();
	}

	/**
	 * Stored in each row's tag, so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		public LinearLayout mainLayout;
		public TextView nameView;
		public TextView numView;
	}

}
