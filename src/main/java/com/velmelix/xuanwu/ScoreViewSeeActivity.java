/*
 * Shows one student's scores on a single mark sheet as an expandable list of items and their
 * sub-items, with a remark footer that can be edited. When the intent's offLineScore extra is "0",
 * the sheet JSON and the student details come from the intent, and a remark edit updates the local
 * studentinfo row. Otherwise the student's score is requested from the server, and a remark edit
 * is posted there. ScoreViewActivity also uses the static parseSheet and itemsAsOwnChildren
 * helpers and the ScoreAdapter to preview a sheet before upload.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheetScoreSee;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.tools.GroupView.MListView;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 查看考生成绩（单张评分表）：在线时向服务器查询，离线成绩由列表页传入；可修改评语。
 */
public class ScoreViewSeeActivity extends Activity {
	ProgressHud loadingDialog;
	MarkSheetScoreSee markSheet;
	String remark;
	ScoreAdapter adapter;
	ExpandableListView expandableList;
	View addRemarkLayout;
	ImageView addIcon;
	TextView remarkText;
	TextView titleView, userNameView, examNumberView, organizationView, totalScoreView, gainedScoreView, trueNameView;
	ImageView signView, sign2View;
	/**
	 * True when the scores came from the local list; it decides both how the sheet is loaded and
	 * where a remark edit is saved.
	 */
	boolean offline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_view_see);
		ScreenUtils.scaleViewTree((LinearLayout) findViewById(R.id.seeMain), true);
		titleView = (TextView) findViewById(R.id.PingFenBiaoName);
		trueNameView = (TextView) findViewById(R.id.name);
		userNameView = (TextView) findViewById(R.id.TextXueHao);
		examNumberView = (TextView) findViewById(R.id.TextKaoHao);
		organizationView = (TextView) findViewById(R.id.TextBanji);
		totalScoreView = (TextView) findViewById(R.id.TextZongFen);
		gainedScoreView = (TextView) findViewById(R.id.TextDeFen);
		signView = (ImageView) findViewById(R.id.iv_sign);
		sign2View = (ImageView) findViewById(R.id.iv_sign2);
		sign2View.setVisibility(View.GONE);
		findViewById(R.id.TVBack).setOnClickListener(new FinishClickListener2(this));

		expandableList = new MListView(this);
		expandableList.setGroupIndicator(null);
		expandableList.setOnGroupClickListener(new ScoreSeeGroupClickListener(this));
		// 评语栏：空时显示“添加评语”，否则显示评语
		LinearLayout remarkRow = new LinearLayout(this);
		remarkRow.setPadding(20, 30, 20, 30);
		LinearLayout addLayout = new LinearLayout(this);
		addIcon = new ImageView(this);
		addIcon.setBackgroundResource(R.drawable.plus);
		TextView addText = new TextView(this);
		addText.setText("添加评语");
		addText.setTextColor(getResources().getColor(R.color.black));
		addLayout.addView(addIcon);
		addLayout.addView(addText);
		addRemarkLayout = addLayout;
		remarkText = new TextView(this);
		remarkText.setTextColor(getResources().getColor(R.color.black));
		// Both views share one row; showRemark makes exactly one of them visible.
		remarkRow.addView(addRemarkLayout);
		remarkRow.addView(remarkText);
		remarkRow.setOnClickListener(new OpenCommentClickListener3(this));
		// Added as a footer, so the remark row follows the last item group in the list.
		expandableList.addFooterView(remarkRow);
		adapter = new ScoreAdapter(this);
		expandableList.setAdapter(adapter);
		((ScrollView) findViewById(R.id.scrollView)).addView(expandableList);

		Intent intent = getIntent();
		// Only the exact string "0" means offline; a missing extra takes the server path.
		offline = "0".equals(intent.getStringExtra("offLineScore"));
		if (offline) {
			markSheet = parseSheet(intent.getStringExtra("marksheet"), new ScoreSeeTypeToken(this).getType());
			renderScores();
			titleView.setText(URLDecoder.decode(markSheet.MS_Name));
			trueNameView.setText(intent.getStringExtra("name"));
			userNameView.setText(intent.getStringExtra("num"));
			organizationView.setText(intent.getStringExtra("class_name"));
			((TextView) findViewById(R.id.KaoZhan)).setText(intent.getStringExtra("station_name"));
			((TextView) findViewById(R.id.FangJian)).setText(intent.getStringExtra("room_names"));
			totalScoreView.setText(markSheet.MS_Sum);
			gainedScoreView.setText(intent.getStringExtra("score"));
			// An image extra of "0" is skipped; any other value is decoded as an image file path.
			if (!"0".equals(intent.getStringExtra("image"))) {
				signView.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("image")));
			}
			// A missing comment becomes an empty string, which showRemark treats as no remark.
			remark = intent.getStringExtra("comment") == null ? "" : intent.getStringExtra("comment");
			showRemark();
			// Returns before the server request, so offline viewing sends nothing over the
			// network.
			return;
		}
		LoginInfoType info = ((GlobalSetting) getApplication()).loginInfo;
		((TextView) findViewById(R.id.KaoZhan)).setText(URLDecoder.decode(info.ES_Name));
		((TextView) findViewById(R.id.FangJian)).setText(URLDecoder.decode(info.Room_Name));
		loadingDialog = ProgressHud.createHud(this, "正在查询成绩", true, true, null);
		// The request sends the exam, station, room, rater and current student ids;
		// ScoreSeeLoadCallback handles the answer.
		Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/SearchStudentScore")).setBodyParameter("E_ID", info.E_ID).setBodyParameter("ES_ID", info.ES_ID)
				.setBodyParameter("Room_ID", info.Room_ID).setBodyParameter("U_ID", info.U_ID)
				.setBodyParameter("Student_U_ID", ((GlobalSetting) getApplication()).currentTag).asJsonObject()
				.setCallback(new ScoreSeeLoadCallback(this));
	}

	/** 本地保存的评分表是MarkData，项目在item_list下 */
	static MarkSheetScoreSee parseSheet(String json, Type type) {
		// Example: {"MS_Name":…,"item_list":[…]} becomes {"MS_Name":…,"item_score_list":[…]}
		// before Gson maps it onto the given type, because the locally stored MarkData keeps its
		// items under item_list.
		JsonObject sheet = JsonParser.parseString(json).getAsJsonObject();
		sheet.add("item_score_list", sheet.remove("item_list"));
		return new Gson().fromJson(sheet, type);
	}

	/** 没有子项的项目作为自己唯一的子项显示；项目本身不带得分时记为未评分 */
	static void itemsAsOwnChildren(MarkSheetScoreSee sheet) {
		// Only items whose children_item_list is null are changed, so a second call on the same
		// sheet changes nothing; afterwards every item has a non-null child list for the adapter.
		for (MarkSheetScoreSee.item_score item : sheet.item_score_list) {
			if (item.children_item_list == null) {
				MarkSheetScoreSee.children_item child = new MarkSheetScoreSee.children_item();
				child.MSI_Item = item.MSI_Item;
				child.MSI_Score = item.MSI_Score;
				// "-1" is the adapter's unscored marker: it counts as 0 in the group sum but still
				// shows in the child row.
				child.Item_Score = item.Item_Score == null ? "-1" : item.Item_Score;
				item.children_item_list = new ArrayList<MarkSheetScoreSee.children_item>();
				item.children_item_list.add(child);
			}
		}
	}

	/** 把评分表交给列表，没有子项的项目作为自己唯一的子项显示 */
	void renderScores() {
		// Has to run before the adapter gets the sheet, because getChildrenCount and getGroupView
		// read children_item_list without a null check.
		itemsAsOwnChildren(markSheet);
		adapter.sheet = markSheet;
		adapter.notifyDataSetChanged();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableList.expandGroup(i);
		}
	}

	void loadScoreImage(String siId) {
		// Ion loads the image from the URL, with the SI_ID appended to its query, straight into
		// the signature view.
		Ion.with(signView).load(GlobalSetting.serverUrl(this, "HandScore.aspx/SearchScoreInfoImage?SI_ID=") + siId);
	}

	void loadSecondScoreImage(String siId) {
		Ion.with(sign2View).load(GlobalSetting.serverUrl(this, "HandScore.aspx/SearchScoreInfoSecondImage?SI_ID=") + siId);
	}

	private void showRemark() {
		addRemarkLayout.setVisibility(remark.equals("") ? View.VISIBLE : View.GONE);
		remarkText.setVisibility(remark.equals("") ? View.GONE : View.VISIBLE);
		// The literal "icon" after two spaces is placeholder text that the image span draws over.
		// Example: the remark "ok" gives "ok  icon", and the span covers characters 4 to 8; an
		// empty remark gives a span from 2 to 6 in a view that stays hidden.
		SpannableStringBuilder ssb = new SpannableStringBuilder(remark + "  icon");
		ssb.setSpan(new CenteredImageSpan(this, R.drawable.edit, 1), remark.length() + 2, remark.length() + 6,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		remarkText.setText(ssb);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 1 carries a new remark; any other result, including
		// a cancelled editor, is ignored.
		if (requestCode != 1 || resultCode != 1) {
			return;
		}
		remark = data.getStringExtra("comment");
		if (offline) {
			// 未上传的成绩：改本地记录
			ContentValues values = new ContentValues();
			values.put("remark", remark);
			SQLiteDatabase db = new ScoreDatabaseHelper(this).getWritableDatabase();
			// The row to change is picked by the id extra passed in with the scores.
			db.update("studentinfo", values, "_id=?", new String[]{getIntent().getStringExtra("id")});
			db.close();
			// The entry at the passed position in offlineResults.scoreList gets the same comment,
			// keeping it in step with the database row.
			offlineResults.scoreList.get(Integer.parseInt(getIntent().getStringExtra("position"))).put("comment", remark);
			showRemark();
			return;
		}
		loadingDialog = ProgressHud.createHud(this, "正在上传评语", true, true, null);
		// The server row is identified by the sheet's SI_ID; RemarkUpdateCallback receives the new
		// remark along with the answer.
		Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/UpdateScoreRemark")).setBodyParameter("SI_ID", markSheet.SI_ID).setBodyParameter("Remark", remark).asJsonObject()
				.setCallback(new RemarkUpdateCallback(this, remark));
	}

	/**
	 * Static so that other classes can show it with any context; its OK button does nothing beyond
	 * closing the dialog.
	 */
	static void showUploadFailureDialog(Context context) {
		new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage("上传失败，请检查网络")
				.setPositiveButton("确定", new FinalNoOpDialogListener()).show();
	}

	/** 评分表各项得分，只读；成绩预览也用它 */
	static class ScoreAdapter extends BaseExpandableListAdapter {
		final Context context;
		/**
		 * Null until data is set; getGroupCount then reports 0, so the list is empty instead of
		 * failing.
		 */
		MarkSheetScoreSee sheet;
		final DecimalFormat df = new DecimalFormat("0.00");

		ScoreAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getGroupCount() {
			return sheet == null ? 0 : sheet.item_score_list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Assumes children_item_list is set, which itemsAsOwnChildren ensures for items
			// without sub-items.
			return sheet.item_score_list.get(groupPosition).children_item_list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return sheet.item_score_list.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return sheet.item_score_list.get(groupPosition).children_item_list.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are the positions themselves.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are display only and cannot be selected.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_scoreparent_see_new, null);
			}
			MarkSheetScoreSee.item_score item = sheet.item_score_list.get(groupPosition);
			// Example: children scored "2" and "-1" out of "3" and "2" give a group line of 2.00
			// and 5.00; an unscored child still adds its full value to the maximum.
			double sum = 0, max = 0;
			for (MarkSheetScoreSee.children_item child : item.children_item_list) {
				// -1为未评分
				sum += child.Item_Score.equals("-1") ? 0 : Double.valueOf(child.Item_Score);
				max += Double.valueOf(child.MSI_Score);
			}
			((TextView) convertView.findViewById(R.id.itemtitle)).setText(URLDecoder.decode(item.MSI_Item));
			((TextView) convertView.findViewById(R.id.itemScore)).setText(df.format(sum));
			((TextView) convertView.findViewById(R.id.itemScore2)).setText(df.format(max));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_scorelistview, null);
			}
			MarkSheetScoreSee.children_item child = sheet.item_score_list.get(groupPosition).children_item_list.get(childPosition);
			((TextView) convertView.findViewById(R.id.itemNeiRong)).setText(URLDecoder.decode(child.MSI_Item));
			((TextView) convertView.findViewById(R.id.itemFenZhi)).setText(child.Item_Score + "/" + child.MSI_Score);
			return convertView;
		}
	}
}
