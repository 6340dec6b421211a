/*
 * setStudents turns each reply entry into a row of member maps and notifies the list, rebuilding
 * all rows on every call. getView joins the members of one row into a single line of text. Each
 * member map holds the keys U_TrueName and U_Name.
 */
package com.velmelix.ExamStation;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeza.model.ExamStudentInfo;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考试中考生列表适配器. One row per entry of the reply; a group entry carries its members'
 * names and numbers (URL-encoded) joined with "^" (or ","), and its row lists them all. The "showName" and
 * "showNum" preferences pick name, number or both, as in StudentListAdapter2.
 */
public class StudentListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final SharedPreferences prefs;
	private List<List<HashMap<String, Object>>> rows;

	public StudentListAdapter(Context context, List<List<HashMap<String, Object>>> rows) {
		inflater = LayoutInflater.from(context);
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// A null list becomes an empty one, so getCount and getView never see null.
		this.rows = rows != null ? rows : new ArrayList<List<HashMap<String, Object>>>();
	}

	public void setStudents(List<ExamStudentInfo.Stu> students) {
		rows = new ArrayList<List<HashMap<String, Object>>>();
		for (ExamStudentInfo.Stu stu : students) {
			// Decoding comes before splitting, so an encoded separator is found.
			String trueName = Uri.decode(stu.U_TrueName);
			// Example: names "A^B" with numbers "1^2" give two members, A with 1 and B with 2;
			// "A,B" splits on commas; a name with neither character gives one member. The numbers
			// are split with the separator chosen from the names.
			String separator = trueName.contains("^") ? "\\^" : ",";
			String[] names = trueName.split(separator);
			String[] numbers = Uri.decode(stu.U_Name).split(separator);
			List<HashMap<String, Object>> row = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < names.length; i++) {
				HashMap<String, Object> member = new HashMap<String, Object>();
				member.put("U_TrueName", names[i]);
				// If there are fewer numbers than names, the extra members get an empty number;
				// extra numbers are dropped.
				member.put("U_Name", i < numbers.length ? numbers[i] : "");
				row.add(member);
			}
			rows.add(row);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Padding is scaled only when a view is inflated; a reused view already carries it.
			convertView = inflater.inflate(R.layout.groupstu_list_item, null);
			ScreenUtils.scalePadding((LinearLayout) convertView.findViewById(R.id.listMain), true);
		}
		// A value of "1" hides that field; any other value, or none, shows it. With both hidden
		// the row text is empty.
		boolean showName = !prefs.getString("showName", "0").equals("1");
		boolean showNum = !prefs.getString("showNum", "0").equals("1");
		StringBuilder text = new StringBuilder();
		for (HashMap<String, Object> member : rows.get(position)) {
			if (text.length() > 0)
				text.append("  ");
			if (showName)
				text.append(member.get("U_TrueName"));
			if (showNum)
				text.append(showName ? "(" + member.get("U_Name") + ")" : member.get("U_Name"));
		}
		((TextView) convertView.findViewById(R.id.name)).setText(text);
		((TextView) convertView.findViewById(R.id.num)).setText("");
		return convertView;
	}
}
