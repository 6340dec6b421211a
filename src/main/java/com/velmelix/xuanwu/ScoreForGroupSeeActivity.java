/*
 * Shows the scores of one student group on a single screen. A header shows the exam, station and
 * room names from the logged-in user's info, and a list shows the group's students. An expandable
 * list shows the score sheet, with scoring items as groups and sub-items as children. The sheet is
 * first looked for in the application's cached results and is otherwise requested over HTTP with
 * Ion, with a progress HUD shown meanwhile. The expandable-list adapter reads the shared
 * markSheetScore field on every call, so whatever that field holds is what the list renders. The
 * static helpers turn the group number into Chinese numerals for the header.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheetScoreSee;
import com.tormeza.model.MarkSheetScoreSee.children_item;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @className: ScoreForGroupSeeActivity.java
 * @description:分组查分
 */

public class ScoreForGroupSeeActivity extends Activity {
	private TextView backView; // 返回按钮
	TextView closeView; // 关闭按钮
	ImageView signImage; // 签字图片
	TextView studentNoView; // 学号
	TextView examNoView; // 考号
	TextView classView; // 班级
	TextView totalScoreView; // 总分
	TextView scoreView; // 得分
	TextView scoreTableNameView; // 评分表名字
	LinearLayout mainLayout;
	ListView studentListView;
	/**
	 * studentAdapter is built from the intent's students list, while scoreAdapter has no data of
	 * its own and reads markSheetScore on each call.
	 */
	ScoreListAdapter2 studentAdapter;
	ScoreListAdapter scoreAdapter;
	/**
	 * Stays null when no cached sheet matched; every adapter method checks for null before
	 * touching it.
	 */
	MarkSheetScoreSee markSheetScore;
	ArrayList<HashMap<String, Object>> students;// 当前用户学生
	ArrayList<HashMap<String, Object>> allStudents;// 所有用户学生
	ExpandableListView scoreListView;
	TextView nameView;
	TextView numView;

	TextView groupInfoView;
	/**
	 * Changed only when the showName preference exists; with the default 0, or any other value,
	 * both the name and the bracketed number are shown.
	 */
	int displayMode = 0; // 1只显示学号
	ProgressHud progressDialog;
	private EditText searchEdit;

	LinearLayout scoreValueLayout; // 分值父布局

	/**
	 * 初始化程序视图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_view_see_group);

		Intent intent = getIntent();

		allStudents = new ArrayList<HashMap<String, Object>>();// 所有用户学生
		// Read from the extra key "stundents"; index 0 is used below for the group, the shown name
		// and the first score request, so the list must not be empty.
		students = (ArrayList<HashMap<String, Object>>) intent
				.getSerializableExtra("stundents");
		allStudents.addAll(students);// 用于查询

		mainLayout = (LinearLayout) findViewById(R.id.seeMain);
		ScreenUtils.scalePadding(mainLayout, true);
		// get sign image
		signImage = (ImageView) findViewById(R.id.iv_sign);

		// 初始化返回关闭按钮
		backView = (TextView) findViewById(R.id.TVBack);
		closeView = (TextView) findViewById(R.id.X);

		// 初始化学生列表
		studentListView = (ListView) findViewById(R.id.LVListStundents);
		// 初始化展示的姓名和学号
		nameView = (TextView) findViewById(R.id.name);
		numView = (TextView) findViewById(R.id.num);
		searchEdit = (EditText) findViewById(R.id.edit_search);

		scoreValueLayout = (LinearLayout) findViewById(R.id.fengzhiL);
		// 设置搜索事件
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
				this));

		// 显示组 信息
		groupInfoView = (TextView) findViewById(R.id.groupInfo);
		// 第一组 共3人
		groupInfoView.setText("第"
				+ toChineseNumber(Integer.parseInt(students.get(0).get("group")
						.toString())) + "组" + " 共" + students.size() + "人");
		// 显示颜色
		String groupName = toChineseNumber(Integer.parseInt(students.get(0)
				.get("group").toString())) + "组";
		String count = students.size() + "";
		// Example: group 1 with 3 students gives "第一组 共3人"; the first span covers 0..3 ("第一组") and
		// the second covers 5..6, so only the group name and the count are red.
		SpannableStringBuilder style = new SpannableStringBuilder("第" + groupName
				+ " 共" + count + "人");
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0,
				("第" + groupName).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置颜色
		style.setSpan(
				new ForegroundColorSpan(Color.parseColor("#FF0000")),
				("第" + groupName + " 共").length(),
				("第" + groupName + " 共" + count).length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置颜色

		// Replaces the plain text set just above with the coloured version.
		groupInfoView.setText(style);

		// 设置设置显示的姓名和学号
		SharedPreferences preferences = getSharedPreferences("user_info",
				MODE_PRIVATE);
		// The preference is stored as a string, so parseInt throws if it is not numeric.
		if (preferences.contains("showName")) {
			String showName = preferences.getString("showName", null);
			displayMode = Integer.parseInt(showName);
			if (displayMode == 1) {
				nameView.setVisibility(View.GONE);
				numView.setText(students.get(0).get("itemXuehao").toString());
			} else {
				nameView.setText(students.get(0).get("itemName").toString());
				numView.setText("("
						+ students.get(0).get("itemXuehao").toString() + ")");

			}
		}

		// 初始化学生列表
		studentAdapter = new ScoreListAdapter2(getApplicationContext(),
				students);
		studentListView.setAdapter(studentAdapter);
		studentListView
				.setOnItemClickListener(new StudentItemClickListener3(this));

		// 加载用户信息
		GlobalSetting globalSetting = (GlobalSetting) this.getApplication();
		LoginInfoType loginInfo = globalSetting.loginInfo;

		// Any exception in this block is swallowed, so a failure while decoding leaves the
		// score-table views looked up after it as null.
		try {
			if (loginInfo != null) {
				// 考试名称
				TextView examNameTextView = (TextView) findViewById(R.id.ExamName);
				// URLDecoder类的使用
				String utf8 = "UTF-8";
				// The exam, station and room names are URL-encoded and are decoded as UTF-8 before
				// display.
				String result = loginInfo.E_Name;
				String decode = URLDecoder.decode(result, utf8);
				examNameTextView.setText(decode);

				// 考站
				TextView kaozhanTextView = (TextView) findViewById(R.id.KaoZhan);
				// URLDecoder类的使用

				String result2 = loginInfo.ES_Name;
				String decode2 = URLDecoder.decode(result2, utf8);
				kaozhanTextView.setText(decode2);

				// 房间
				TextView fangJiTextView = (TextView) findViewById(R.id.FangJian);
				// URLDecoder类的使用

				String result3 = loginInfo.Room_Name;
				String decode3 = URLDecoder.decode(result3, utf8);
				fangJiTextView.setText(decode3);

				// 评分表数量
				TextView pingFenBiaoCountTextView = (TextView) findViewById(R.id.PingFenBiaoCount);

			}

			// 设置评分表布局
			studentNoView = (TextView) findViewById(R.id.TextXueHao);
			examNoView = (TextView) findViewById(R.id.TextKaoHao);
			classView = (TextView) findViewById(R.id.TextBanji);
			totalScoreView = (TextView) findViewById(R.id.TextZongFen);
			scoreView = (TextView) findViewById(R.id.TextDeFen);

		} catch (Exception ex) {

		}

		// 尝试从缓存之中加载
		boolean hasData = false;
		// Searches the results already fetched in this app session, each a map holding an "id" and
		// a "marksheet".
		if (globalSetting.getSecondItemList() != null) {
			// 在所有已经查过的成绩中寻找
			Iterator<HashMap<String, Object>> iter = globalSetting
					.getSecondItemList().iterator();
			while (iter.hasNext()) {
				HashMap<String, Object> resultInfo = (HashMap<String, Object>) iter
						.next();
				String resultID = (String) resultInfo.get("id");
				// 该存储之中的数据是否满足？
				if (resultID == globalSetting.currentTag) {
					markSheetScore = (MarkSheetScoreSee) resultInfo
							.get("marksheet");
					// 设置返回状态
					hasData = true;
					break;
				}
			}
		}

		// need to load from web
		if (!hasData) {
			// 显示进度条
			progressDialog = ProgressHud.createHud(this, "正在查询成绩", true, true,
					null);
			// Only the first student's U_ID is requested here; the progress HUD is created just
			// before, so it is visible while the request runs.
			loadStudentScore(students.get(0).get("U_ID").toString());
		}

		// 初始化评分表名称
		scoreTableNameView = (TextView) findViewById(R.id.PingFenBiaoName);
		// 设置展开列表
		scoreAdapter = new ScoreListAdapter(this);
		scoreListView = (ExpandableListView) findViewById(R.id.LVListView);
		scoreListView.setGroupIndicator(null); // 顾名思义，是否显示indicator
		// The adapter is attached after the cache lookup, so a cached sheet found above is
		// rendered at once.
		scoreListView.setAdapter(scoreAdapter);
		// 设置点击事件
		scoreListView.setOnGroupClickListener(new SeeGroupClickBlocker(this));

		// The back button's handler gets this activity.
		backView.setOnClickListener(new SeeFinishClickListener(this));
	}

	/**
	 * 根据学生ID加载学生成绩
	 */
	void loadStudentScore(final String studentID) {
		// 请求参数
		String loginUrl;
		Builders.Any.U postRequest;
		SharedPreferences settings = this.getSharedPreferences("user_info",
				MODE_PRIVATE);
		// Without a saved ipconfig host no request is sent, and the list stays empty.
		if (settings.contains("ipconfig")) {
			final String url = settings.getString("ipconfig", null);
			// 加载用户信息
			GlobalSetting globalSetting = (GlobalSetting) getApplication();
			LoginInfoType loginInfo = globalSetting.loginInfo;

			// The host comes from the saved ipconfig preference, and the path is fixed.
			loginUrl = "http://" + url
					+ "/AppDataInterface/HandScore.aspx/SearchStudentScore";
			Builders.Any.B httpGetRequest = Ion.with(this).load(loginUrl);
			// Posts the exam, station, room and user IDs from loginInfo, plus the student's U_ID
			// as Student_U_ID.
			postRequest = httpGetRequest.setBodyParameter("E_ID", loginInfo.E_ID)
					.setBodyParameter("ES_ID", loginInfo.ES_ID).setBodyParameter("Room_ID", loginInfo.Room_ID)
					.setBodyParameter("U_ID", loginInfo.U_ID)
					.setBodyParameter("Student_U_ID", studentID);
			// The JSON response is delivered asynchronously to ScoreSeeResponseCallback, which
			// receives this activity.
			postRequest.asJsonObject().setCallback(new ScoreSeeResponseCallback(this));
		}
	}

	/**
	 * 加载成绩签名
	 * 
	 * @param seachType 考试成绩编号
	 */
	void loadScoreImage(String seachType) {
		// 定义向服务器发送的路径
		String getUrl;
		String getStringData;
		SharedPreferences settings = this.getSharedPreferences("user_info",
				MODE_PRIVATE);
		// Like loadStudentScore, this does nothing when the ipconfig host is missing.
		if (settings.contains("ipconfig")) {
			final String url = settings.getString("ipconfig", null);
			getUrl = "http://" + url
					+ "/AppDataInterface/HandScore.aspx/SearchScoreInfoImage?"
					+ "SI_ID=";
			// The score-info ID is appended unencoded as the SI_ID query value.
			getStringData = getUrl + seachType;

			// 无请求则终止
			if (getStringData == null || getStringData.equals(""))
				return;

			// Ion downloads the image and sets it directly into signImage.
			Ion.with(signImage).load(getStringData);
		}
	}

	/**
	 * Adds the score_view menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.score_view, menu);
		return true;
	}

	// 成绩展开列表适配器
	class ScoreListAdapter extends BaseExpandableListAdapter {

		/**
		 * Used to inflate row layouts and to read the font-size preference.
		 */
		private Context context; // 上下文

		public ScoreListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getGroupCount() { // 返回的是组数目。
			// Returns zero while no sheet is loaded or its item list is null, which keeps the list
			// empty before data arrives.
			int count = 0;
			// markSheetScore
			if (markSheetScore == null || markSheetScore.item_score_list == null)
				count = 0;
			else
				count =  markSheetScore.item_score_list.size();
			return count;
		}

		@Override
		public int getChildrenCount(int groupPosition) { // 第几组包含的孩子数目。也就是说有多少个孩子项。
			int count = 0;
			// Unlike getGroupCount, this does not check item_score_list for null.
			if (markSheetScore != null) {
				if (markSheetScore.item_score_list.get(groupPosition).children_item_list != null)
					count = markSheetScore.item_score_list.get(groupPosition).children_item_list
							.size();
				else {
					// A scoring item with no sub-items is shown as one child built from its own
					// MSI_Item, MSI_Score and Item_Score.
					List<children_item> tmpList = new ArrayList<children_item>();
					MarkSheetScoreSee.item_score item_score = markSheetScore.item_score_list
							.get(groupPosition);
					children_item chil_item = new children_item();
					chil_item.MSI_Item = item_score.MSI_Item;
					chil_item.MSI_Score = item_score.MSI_Score;
					chil_item.Item_Score = item_score.Item_Score;
					try {
						tmpList.add(chil_item);
						// The synthetic child is stored back on the item, so later calls,
						// including getChildView, find a one-element list.
						markSheetScore.item_score_list.get(groupPosition).children_item_list = tmpList;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// One child for an item that had none; for example, an item with no sub-items
					// always reports 1.
					count = 1;
				}
			}
			return count;
		}

		@Override
		public Object getGroup(int groupPosition) {// 返回指定组的数据
			Object object = null;
			// Returns the item_score itself, or null while nothing is loaded.
			if (markSheetScore != null)
				object = markSheetScore.item_score_list.get(groupPosition);
			return object;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {// 返回指定子项的数据
			Object object = null;
			if (markSheetScore != null) {
				// Falls back to the whole item_score when no child list has been built yet.
				if (markSheetScore.item_score_list.get(groupPosition).children_item_list == null)
					object = markSheetScore.item_score_list.get(groupPosition);
				else
					object = markSheetScore.item_score_list.get(groupPosition).children_item_list
							.get(childPosition);
			}
			return object;
		}

		@Override
		public long getGroupId(int groupPosition) {// 返回组ID
			// IDs are plain positions, and hasStableIds below reports them as stable.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {// 返回子项ID
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {// 在由于数据更改而通知时另外的组或子
			// 为组和子返回的 ID
			// 之前记录相同的 ID 且指向同一个事物，否则返回 false。
			return true;
		}

		// 返回组视图
		@Override
		public View getGroupView(int groupPosition, // 参数是第几个group
				boolean isExpanded, // 参数是是否展开
				View convertView, ViewGroup parent) {
			final GroupViewHolder holder;
			// A view is inflated only when none is recycled, and the holder is kept in the view's
			// tag for reuse.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.from(context).inflate(
						R.layout.activity_scoreparent, null);
				GroupViewHolder backgroundHolder = new GroupViewHolder();
				backgroundHolder.backgroundLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_parent_background);
				if (backgroundHolder.backgroundLayout != null) {
					ScreenUtils.scalePadding(backgroundHolder.backgroundLayout, true);
				}
				holder = new GroupViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.itemtitle);
				// The title colour is set once at inflation, so recycled views keep it.
				holder.titleView.setTextColor(getResources().getColor(R.color.blue)); // 设置显示的填写和等级颜色
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			// The item title is URL-encoded and decoded as UTF-8; a decoding failure only logs and
			// leaves the previous text on a recycled view.
			try {
				// 设置列表获取的值 显示父
				if (markSheetScore != null
						&& markSheetScore.item_score_list.size() > 0) {
					holder.titleView
							.setText(URLDecoder
									.decode(markSheetScore.item_score_list
											.get(groupPosition).MSI_Item,
											"UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		// 某组某个索引值的子View，使用ViewHolder复用
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final ChildViewHolder holder;
			if (convertView == null) {
				holder = new ChildViewHolder();
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.from(context).inflate(
						R.layout.activity_scorelistview, null);
				holder.backgroundLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_score_listview_background);
				if (holder.backgroundLayout != null) {
					ScreenUtils.scalePadding(holder.backgroundLayout, true);
				}
				holder.contentView = (TextView) convertView
						.findViewById(R.id.itemNeiRong);
				holder.scoreValueView = (TextView) convertView
						.findViewById(R.id.itemFenZhi);

				// 设置显示大小
				SharedPreferences preferences = context.getSharedPreferences(
						"user_info", MODE_PRIVATE);
				// The stored font size is applied in dip units to the content text only, and only
				// when the row is first inflated.
				if (preferences.contains("sampleFontSize")) {
					String sampleFontSize = preferences.getString(
							"sampleFontSize", null);
					int sampleFontSize_int = Integer.parseInt(sampleFontSize);
					// 设置展示的大小
					holder.contentView.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP, sampleFontSize_int);
				}
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			try {
				// The index guard prevents reading past the item list when the sheet has fewer
				// groups than the list asks for.
				if (markSheetScore != null
						&& markSheetScore.item_score_list.size() > 0
						&& groupPosition < markSheetScore.item_score_list.size()) {
					// Indexes children_item_list directly, relying on getChildrenCount having
					// filled it for items without sub-items.
					children_item chil_item = markSheetScore.item_score_list
							.get(groupPosition).children_item_list
							.get(childPosition);
					holder.contentView.setText(URLDecoder.decode(
							chil_item.MSI_Item, "UTF-8")); // 内容
					// The score value is shown as received, without URL decoding.
					holder.scoreValueView.setText(chil_item.Item_Score); // 分值
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Every child row reports itself as selectable.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Caches the child row's views so recycled rows skip findViewById.
	 */
	class ChildViewHolder {
		LinearLayout backgroundLayout;
		TextView contentView;
		TextView scoreValueView;
	}

	/**
	 * Caches the group row's title view for reuse.
	 */
	class GroupViewHolder {
		private LinearLayout backgroundLayout;
		public TextView titleView;
	}

	// 定义字符处理函数

	// 0到9的中文
	private static String[] digitNames = new String[] { "零", "一", "二", "三",
			"四", "五", "六", "七", "八", "九" };
	// 多级中文单位
	// 例如 个（0） 十（1） 百（2） 千（3）
	private static String[] unitNames = new String[] { "", "十", "百", "千" };
	/**
	 * Indexed by the four-digit chunk position: 0 has no unit, 1 is 万 and 2 is 亿. An int has at
	 * most three such chunks, so the index stays within range.
	 */
	private static String[] bigUnitNames = new String[] { "", "万", "亿" };

	/**
	 * 把整数转换成汉字的读法
	 * 
	 * @param number
	 * @return String result
	 */
	public static String toChineseNumber(int number) {

		// A negative number skips the loop and returns an empty string.
		String result = "";
		if (number == 0) {
			result = "零";
		} else {

			int ten = 0;
			boolean wan = false;
			int currNum = 0;
			// Works from the lowest four-digit chunk upward, prefixing each chunk's reading and
			// its big unit.
			while (number > 0) {
				currNum = number % 10000;
				// A zero is prefixed when the chunk just below had no thousands digit. For
				// example, 10005 gives "五" first and then "一万零五".
				if (wan) {
					result = digitNames[0] + result;
				}

				String r = toChineseDigits(currNum);
				// A zero chunk gets no big unit.
				if (currNum == 0)
					r += "";
				else
					r += bigUnitNames[ten];

				result = r + result;
				Log.d("TAG", "");
				// The flag is true when the current chunk is 1..999, which means a gap sits before
				// it in the full reading.
				wan = ((currNum < 1000) && (currNum > 0));
				number = number / 10000;
				ten++;
			}
			// 去掉首个十。防止出现 这种“一十二” 改为为 “十二”
			if (result.length() == 2 || result.length() == 3) {
				if (result.contains("一十")) {
					result = result.substring(1, result.length());
				}
			}

			// Also drops a leading 一 before 十 in longer results, such as those starting with
			// "一十万".
			if (result.indexOf("一十") == 0)
				result = result.replaceFirst("一十", "十");
		}
		return result;
	}

	/**
	 * 将0-9999的整数转换成汉字读法
	 * 
	 * @param number
	 * @return String result
	 */
	public static String toChineseDigits(int number) {

		// Builds the reading right to left, inserting each digit and its unit at the front.
		StringBuilder sb = new StringBuilder();

		int currNum = number;
		// Starting true keeps trailing zeros silent, so 100 gives "一百" and not "一百零".
		boolean lastZero = true;
		int d = 0;
		int unit = 0;
		while (currNum > 0) {
			d = currNum % 10;

			// Runs of zeros collapse to one 零 placed before the next nonzero digit. For example,
			// 105 gives "一百零五" and 1005 gives "一千零五".
			if (d == 0) {
				if (!lastZero) {
					sb.insert(0, digitNames[0]);
					lastZero = true;
				}
			} else {
				// The unit goes in first so that the digit ends up before it: 2 in the tens
				// position gives "二十".
				sb.insert(0, unitNames[unit]);
				sb.insert(0, digitNames[d]);
				lastZero = false;
			}
			unit++;
			currNum /= 10;
		}

		return sb.toString();

	}
}
