/*
 * Feeds a list of students in one of two modes: record mode, backed by recordList entries, and
 * user mode, backed by CheckInfoModle.User_List entries and chosen by the three-argument
 * constructor. With groupColumns at 1 each row is one student. Above 1 each row is one group,
 * drawn as cells placed five to a line inside the row's group layout. getCount reloads the
 * user_info preferences that getView and bindCheckVisibility read, so the list must count before
 * it binds, as ListView does. In grouped user mode a long press on a cell opens a popup through
 * ItemLongClickListener and showPopup.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormeza.model.CheckInfoModle;
import com.tormeza.model.CheckInfoModle.User_List;
import com.tormeza.model.OrganizeStundentListModle.recordList;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: OsceScanAdapter 
 */
public class OsceScanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	/**
	 * Position drawn with the linback2 background. -1 matches no position, so every row starts
	 * white.
	 */
	public int selectedPosition = -1;		// 选中的位置
	private int columnWidth;
	
	/**
	 * Set only by the constructors. Decides whether records or users back the rows.
	 */
	private boolean userMode=false;
	/**
	 * Cell last long-pressed, stored by ItemLongClickListener after the popup opens.
	 */
	View selectedView;
	/**
	 * 1 means one student per row. Any larger value switches getCount and getView to the grouped
	 * lists and also divides the cell width.
	 */
	int groupColumns=1;		//班级分组的时候选择的布局的格式
	
	public List<List<User_List>> groupedUsers;
	List<List<recordList>> groupedRecords;

	List<User_List> users;
	List<recordList> records;
	Context context;

	GlobalSetting settings;
	/**
	 * Kept from the users overload of setPagedItems.
	 */
	SelectionListener listener;
	SharedPreferences prefs;
	
	public interface SelectionListener {
		void onSelected(int groupId, int memberId);
	
		void onQueryChanged(String keyword);
	}

	/**
	 * Record mode. A null records argument leaves the field null, which getCount reads as zero
	 * rows.
	 */
	public OsceScanAdapter(Context context, List<recordList>records) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		settings = (GlobalSetting) context.getApplicationContext();
		if (records != null) {
			this.records= records;
		}
		userMode=false;
		
	}
	/**
	 * User mode. The list is stored as given, without a null check.
	 */
	public OsceScanAdapter(Context context,List<CheckInfoModle.User_List> mUserList, String parame) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		settings = (GlobalSetting) context.getApplicationContext();
		this.users = mUserList;
		userMode=true;
	}
	/**
	 * Replaces the flat record list and forces groupColumns back to 1, so the new list is shown
	 * rather than groupedRecords.
	 */
	public void updateData(List<recordList > mUserList) {
		this.records = mUserList;
		this.groupColumns = 1;
		this.notifyDataSetChanged();
	}
	/**
	 * Switches record mode to grouped rows. Each inner list becomes one row, and columnWidth is
	 * the pixel width shared by the cells of a line.
	 */
	public void setPagedItems(List<List<recordList >> mUserList, int groupColumns,int columnWidth) {
		this.groupedRecords = mUserList;
		this.columnWidth = columnWidth;
		this.groupColumns = groupColumns;
		this.notifyDataSetChanged();
	}
	/**
	 * Switches user mode to grouped rows in the same way and also keeps the listener.
	 */
	public void setPagedItems(List<List<User_List>> mUserList, int groupColumns,
			int columnWidth, SelectionListener listener) {
		this.groupedUsers = mUserList;
		this.columnWidth = columnWidth;
		this.groupColumns = groupColumns;
		this.listener = listener;
		this.notifyDataSetChanged();
		
	}
	
	/**
	 * Shows a flat user list, for example search results, again by forcing groupColumns to 1.
	 */
	public void setSearchItems(List<User_List> users) {
		this.users = users;
		this.groupColumns = 1;
		this.notifyDataSetChanged();
	}

	public List<recordList > getStudentList() {
		return this.records;
	}
	public List<List<recordList >> getGroupedStudents() {
		return this.groupedRecords;
	}

	public List<User_List > getUserList() {
		return this.users;
	}

	public List<List<User_List > > getFilterItems() {
		return this.groupedUsers;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		// Preferences are reloaded on each count. getView and bindCheckVisibility use this field
		// without loading it themselves, so getCount must run before the first getView.
		prefs=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if( !userMode) {
			if (groupColumns > 1) {
				if (groupedRecords != null) {
					count = groupedRecords.size();
				}
			} else {
				if (records != null)
				count = records.size();
			}
		} else {
			// In user mode any value other than 1 counts groups, and groupedUsers must then be
			// set.
			if (groupColumns == 1) {
				if (users != null) {
					count = users.size();
				}
			} else {
				count = groupedUsers.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScanViewHolder holder = null;

		if (convertView == null) {
			holder = new ScanViewHolder();
			convertView = inflater.inflate(R.layout.osce_now_scan_adapter, null);
			holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayoutMain4);

			if (holder.mainLayout != null) {
				ScreenUtils.scaleViewTree(holder.mainLayout, true);
			}

			holder.indexView = (TextView) convertView.findViewById(R.id.snum);
			holder.classView =(TextView)convertView.findViewById(R.id.class1);
			holder.numView = (TextView) convertView.findViewById(R.id.num);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.singleLayout = (LinearLayout) convertView.findViewById(R.id.NoGroupL);
			holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.IsGroupL);
			
			// The highlight is applied both on inflation and on reuse, so a recycled row never
			// keeps another position's colour.
			if (selectedPosition == position) {
				holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linback2));
			} else {
				holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			convertView.setTag(holder);// getView的复用
		} else {
			holder = (ScanViewHolder) convertView.getTag();
			
			if(selectedPosition==position){
				holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.linback2));
			}else {
				holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}

		bindCheckVisibility(holder);

		// The index is 1-based: position 0 shows "1".
		holder.indexView.setText((position+1)+"");

		if (!userMode) {
			if(records!=null){
				holder.numView.setText("(" + records.get(position).U_Name + ")");//学号
				holder.nameView.setText(records.get(position).U_TrueName);//姓名
			}
		}else{
			if(users!=null){
				holder.numView.setText("(" + users.get(position).U_Name + ")");//学号
				holder.nameView.setText(users.get(position).U_TrueName);//姓名
			}
			
		}
		
	
		if (groupColumns == 1) {
			holder.singleLayout.setVisibility(LinearLayout.VISIBLE);
			holder.groupLayout.setVisibility(LinearLayout.GONE);

		} else {
			holder.singleLayout.setVisibility(LinearLayout.GONE);
			holder.groupLayout.setVisibility(LinearLayout.VISIBLE);
			// Cells are rebuilt on every bind. Clearing first stops a recycled row from keeping
			// the previous group's cells.
			holder.groupLayout.removeAllViews();
			
			if (!userMode) {
				int cols = groupColumns;
				LinearLayout llayout = null;
				// qc is the number of cells per line. A finished line is appended when the next
				// line starts (i = 5, 10, ...) and after the group's last member. With 7 members,
				// cells 0-4 go in at i = 5 and cells 5-6 at i = 6.
				int qc = 5;
				for (int i = 0; i < groupedRecords.get(position).size(); ++i) {
					if (i != 0 && (i % qc == 0)) {
						holder.groupLayout.addView(llayout);
					}
					if (llayout == null || (i % qc == 0)) {
						llayout = new LinearLayout(context);
						// 分行设置
						llayout.setPadding(0, DeviceUtils.dpToPx(context, 5.0F), 0, DeviceUtils.dpToPx(context, 5.0F));
					}
					llayout.setOrientation(LinearLayout.HORIZONTAL);
					llayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					TextView cell = new TextView(context);
					cell.setGravity(Gravity.CENTER);
					cell.setBackgroundResource(R.drawable.corner_view_login);
					cell.setMinHeight(DeviceUtils.dpToPx(context, 40.0F));
					cell.setTextColor(context.getResources().getColor(R.color.black));
					// When both keys are present: both "true" gives the name and the bracketed
					// number on two lines; name "true" with number "false" gives the name alone;
					// any other pair, including both "false", gives the number alone. If either
					// key is absent, both are shown.
					if (prefs.contains("nameCheck") && prefs.contains("numCheck")) {

						String strNum = prefs.getString("numCheck", null);
						String strName = prefs.getString("nameCheck", null);
						if (strName.equals("true") && strNum.equals("true")) {
							// 学号选中框
							cell.setText(groupedRecords.get(position).get(i).U_TrueName + "\n" + "(" + groupedRecords.get(position).get(i).U_Name + ")");
						} else if (strName.equals("true") && strNum.equals("false")) {
							cell.setText(groupedRecords.get(position).get(i).U_TrueName);
						} else {
							cell.setText(groupedRecords.get(position).get(i).U_Name);
						}
					} else {
						cell.setText(groupedRecords.get(position).get(i).U_TrueName + "\n" + "(" + groupedRecords.get(position).get(i).U_Name + ")");
					}
					// With columnWidth 1000, cols 4 gives cells 250 wide. cols 8 is capped at 5
					// per line, giving cells 200 wide.
					if (cols <= 5) {
						cell.setLayoutParams(new LinearLayout.LayoutParams(columnWidth / cols, LinearLayout.LayoutParams.WRAP_CONTENT));
					} else {
						cell.setLayoutParams(new LinearLayout.LayoutParams(columnWidth / qc, LinearLayout.LayoutParams.WRAP_CONTENT));
					}

					ScreenUtils.scaleText(cell, DeviceUtils.dpToPx(context, 12.0F));
					llayout.addView(cell);
					// 如果是当前这一个分组的最后一个学生，那么就直接加入到那个稿渐层布局中
					if (groupedRecords.get(position).size() - 1 == i) {
						holder.groupLayout.addView(llayout);
					}
				}
			}else
			{
				int cols = groupColumns;
				LinearLayout llayout = null;
				int qc = 5;
				for (int i = 0; i < groupedUsers.get(position).size(); ++i) {
					if (i != 0 && (i % qc == 0)) {
						llayout.setGravity(Gravity.CENTER_VERTICAL);
						holder.groupLayout.addView(llayout);
					}
					if (llayout == null || (i % qc == 0)) {
						llayout = new LinearLayout(context);
						//分行设置
						llayout.setPadding(0, DeviceUtils.dpToPx(context, 5.0F), 0, DeviceUtils.dpToPx(context, 5.0F));
					}
					llayout.setOrientation(LinearLayout.HORIZONTAL);
					llayout.setGravity(Gravity.LEFT);
					
					
					final TextView cell = new TextView(context);
					
					// The tags carry the group index, the index inside the group and U_ID, so the
					// click listeners can identify the student from the view alone.
					cell.setTag(R.id.group, position);
					cell.setTag(R.id.group_position,i);
					cell.setTag(R.id.stu_id, groupedUsers.get(position).get(i).U_ID);
					cell.setGravity(Gravity.CENTER);
					cell.setBackgroundResource(R.drawable.corner_view_login);
					cell.setMinHeight(DeviceUtils.dpToPx(context, 40.0F));
					cell.setTextColor(context.getResources().getColor(R.color.black));
					// Each cell gets its own listener objects, and both use this adapter as host.
					cell.setOnLongClickListener(new ItemLongClickListener(this));
					cell.setOnClickListener(new GroupClickListener(this) );

					if (prefs.contains("nameCheck") && prefs.contains("numCheck")) {

						String strNum = prefs.getString("numCheck", null);
						String strName = prefs.getString("nameCheck", null);
						if (strName.equals("true") && strNum.equals("true")) {
							// 学号选中框
							cell.setText(groupedUsers.get(position).get(i).U_TrueName + "\n" + "(" + groupedUsers.get(position).get(i).U_Name + ")");
						} else if (strName.equals("true") && strNum.equals("false")) {
							cell.setText(groupedUsers.get(position).get(i).U_TrueName);
						} else {
							cell.setText(groupedUsers.get(position).get(i).U_Name);
						}
					} else {
						cell.setText(groupedUsers.get(position).get(i).U_TrueName + "\n" + "(" + groupedUsers.get(position).get(i).U_Name + ")");
					}


					if (cols <= 5) {
						cell.setLayoutParams(new LinearLayout.LayoutParams(columnWidth / cols, LinearLayout.LayoutParams.WRAP_CONTENT));
					} else {
						cell.setLayoutParams(new LinearLayout.LayoutParams(columnWidth / qc, LinearLayout.LayoutParams.WRAP_CONTENT));
					}

					ScreenUtils.scaleText(cell, DeviceUtils.dpToPx(context, 12.0F));
					llayout.addView(cell);
					// 如果是当前这一个分组的最后一个学生，那么就直接加入到那个稿渐层布局中
					if (groupedUsers.get(position).size() - 1 == i) {
						// Only the group's final line gets FOCUS_BLOCK_DESCENDANTS, so that line
						// takes focus itself rather than passing it to its cells.
						llayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
						holder.groupLayout.addView(llayout);
					}
				}
			}

		}

		return convertView;
	}

	/**
	 * A missing key leaves the field shown. A present key hides it unless its value is exactly
	 * "true". This relies on prefs loaded by getCount.
	 */
	private void bindCheckVisibility(ScanViewHolder holder) {
		if (prefs.contains("numCheck")) {
			String strNum = prefs.getString("numCheck", null);
			if (strNum.equals("true")) {
				holder.numView.setVisibility(LinearLayout.VISIBLE);
			} else {
				holder.numView.setVisibility(LinearLayout.GONE);
			}
		} else {
			holder.numView.setVisibility(LinearLayout.VISIBLE);
		}
		if (prefs.contains("nameCheck")) {
			String strName = prefs.getString("nameCheck", null);
			if (strName.equals("true")) {
				holder.nameView.setVisibility(LinearLayout.VISIBLE);
			} else {
				holder.nameView.setVisibility(LinearLayout.GONE);
			}
		} else {
			holder.nameView.setVisibility(LinearLayout.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	void showPopup(View cell) {
		View v = LayoutInflater.from(context).inflate(R.layout.pop, null);
	
		//构建PopupWindow
		PopupWindow p = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		// The window is focusable (last constructor argument true). The transparent ColorDrawable
		// gives it a background without drawing anything.
		p.setBackgroundDrawable(new ColorDrawable(0));
		//计算popupWindow的宽高
		v.measure(0, 0);
		// Measure specs of 0 are UNSPECIFIED, so w and h are the layout's natural size.
		int w = v.getMeasuredWidth();
		int h = v.getMeasuredHeight();
		
		//获取view组件的坐标
		int[] location = new int[2];
		// The popup is centred over the cell, with its bottom 10 px above the cell's top. For a
		// cell at x 100 that is 200 wide and a popup 80 wide: x = 100 + 100 - 40 = 160.
		cell.getLocationOnScreen(location);
		
		//在指定位置显示PopupWindow
		p.showAtLocation(cell, Gravity.NO_GRAVITY, location[0]+cell.getWidth()/2-w/2, location[1]-h-10);
		//更新PopupWindow
		p.update();
		//获取view并绑定事件
		v.findViewById(R.id.main).setOnClickListener(new CheckSubmitListener(this,p, cell));
		//设置PopupWindow消失时的监听
		p.setOnDismissListener(new PopupDismissListener(this));
	}
	/**
	 * 将List按size个元素一组分割成多个List
	 */
	public <T> List<List<T>> partition(List<T> list, int size){
	  // The sublists come from subList, so they are views sharing the input's elements. With 12
	  // items and size 5 the bounds are [0,5), [5,10) and [10,12); the ternary cuts the last one
	  // short. A null or empty list gives an empty result.
	  List<List<T>> result = new ArrayList<List<T>>();
	 
	  //验证参数是否合法
	  if(list == null || list.size() == 0){
	    return result;
	  }
	 
	  for(int i = 0 ; i < list.size() ; i += size){
	    result.add(list.subList(i, i + size > list.size() ? list.size() : i + size));
	  }
	 
	  return result;
	}

	/**
	 * Views found once per inflated row and stored in the row's tag for reuse.
	 */
	class ScanViewHolder {
		public LinearLayout mainLayout;
		public LinearLayout singleLayout;
		public LinearLayout groupLayout;
		public TextView indexView;
		public TextView numView;
		public TextView nameView;
		public TextView classView;
	}
	
	public List<CheckInfoModle.User_List> filterUnsubmitted(List<CheckInfoModle.User_List> users){
		// Builds a new list of the users whose IsSubmitScore is "0" and leaves the input
		// unchanged. Each element's IsSubmitScore must be non-null.
		List<CheckInfoModle.User_List> temp = new ArrayList<>();
		for (int i = 0; i < users.size(); i++) {
			if(users.get(i).IsSubmitScore.equals("0"))
				temp.add(users.get(i));
		}
		return temp;
		
	}
}
