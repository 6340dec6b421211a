/*
 * Edits a free-text remark and, when a scoring item arrives in the "ci" extra, also shows that
 * item's score control. initViews reads the item and sets up SegmentSeekBarView by Score_Type: "0"
 * is a stepped seek bar, "1" a rating bar and "2" a yes/no toggle. Unscored values ("-1") are
 * either left blank or prefilled with full marks. loadRemarks asks the server for common remarks
 * and leaves the reply to CommentInfoCallback. Any "text" extra is URL-decoded into the editor,
 * and the submit, cancel, delete and grid clicks go to listener classes built with this activity.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.CommentInfoModle;
import com.tormeza.model.MarkSheet;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.koushikdutta.ion.builder.Builders;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentActivity extends Activity {

	private TextView titleView;
	private TextView itemContent;
	MarkSheet.children_item childrenItem;
	EditText editText;
	private TextView cancelButton;
	private TextView submitButton;
	GridView remarkGrid;
	List<CommentInfoModle.remarkList> remarkList;
	CommentListAdapter adapter;
	private GlobalSetting globalSetting;
	TextView deleteButton;
	SegmentSeekBarView segmentSeekBar;
	private LinearLayout segmentLayout;
	private SharedPreferences userPrefs;
	/**
	 * Seek-bar increment as decimal text such as "0.5"; initViews parses it both as BigDecimal and
	 * as float.
	 */
	private String progressStep;
	/**
	 * "0", the default, prefills unscored items with full marks; "1" leaves them unset.
	 */
	private String modelValue;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity);
		
		//屏幕适配
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main);
		ScreenUtils.scalePadding(mainLayout, true);

		initViews();

		loadRemarks();

		remarkGrid.setHorizontalSpacing(15);
		remarkGrid.setVerticalSpacing(15);
		remarkGrid.setOnItemClickListener(new CommentItemClickListener(this));

		setSymbolFilter(editText);

		/*注册一个最大长度的过滤器*/
		InputFilter[] filters = {
			new InputFilter.LengthFilter(200)
		};
		editText.setFilters(filters);

		editText.addTextChangedListener(new TextWatcherListener(this));

		/*删除摘要事件处理*/
		deleteButton.setOnClickListener(new ClearCommentListener(this));

		if (getIntent().getStringExtra("text") != null) {
			try {
				// The extra is URL-encoded UTF-8; it is decoded once for the text and again to put
				// the cursor after its last character.
				editText.setText(URLDecoder.decode(getIntent().getStringExtra("text"), "UTF-8"));
				editText.setSelection(URLDecoder.decode(getIntent().getStringExtra("text"), "UTF-8").length());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		submitButton.setOnClickListener(new CommentSaveClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	/*
	 * 获取常用摘要数据
	 */
	private void loadRemarks() {
		SharedPreferences userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Only asks the server when the ipconfig address pref exists; otherwise no request is made
		// here.
		if (userPrefs.contains("ipconfig")) {
			String url = "http://" + userPrefs.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/SearchRemarkInfo";
			Builders.Any.B request = Ion.with(this).load(url);
			// The request is asynchronous, so onCreate carries on before the JSON array reaches
			// CommentInfoCallback.
			request.asJsonArray().setCallback(new CommentInfoCallback(this));
		}
	}

	/**
	 * 判断字符串中是否包含指定特殊字符。
	 * 
	 * @param str
	 *            String 要校验的字符串
	 * @return boolean true:包含特殊字符，false:不包含特殊字符
	 */
	private boolean hasSpecialChars(String str) {
		// A single character class of ASCII and full-width punctuation, so find() is true as soon
		// as any one of them appears anywhere in str; an empty string gives false.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		System.out.println();
		return m.find();
	}

	/** Whether str is made only of full-width (Chinese) punctuation and symbols, e.g. "，" or "。". */
	final boolean isChinFullQuan(String str) {
		// The ranges are CJK Symbols and Punctuation (U+3000–U+303F) and Halfwidth and Fullwidth
		// Forms (U+FF00–U+FFEF), which also take full-width letters and digits; the + makes an
		// empty string give false.
		return str.matches("[\\u3000-\\u303F\\uFF00-\\uFFEF]+");
	}

	private void initViews() {
		editText = (EditText) findViewById(R.id.edit);
		cancelButton = (TextView) findViewById(R.id.canel);
		submitButton = (TextView) findViewById(R.id.submit);
		remarkGrid = (GridView) findViewById(R.id.comGrid);
		deleteButton = (TextView) findViewById(R.id.deleteEdit);
		segmentSeekBar = (com.velmelix.xuanwu.SegmentSeekBarView) findViewById(R.id.SegSeekBar);
		globalSetting = (GlobalSetting) getApplication();
		userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);

		itemContent = (TextView) findViewById(R.id.itemNeiRong);
		titleView = (TextView) findViewById(R.id.title);
		segmentLayout = (LinearLayout) findViewById(R.id.SegmenL);

		// A null item means a plain remark edit, so the whole score area is hidden and no scoring
		// setup runs.
		childrenItem = (MarkSheet.children_item) getIntent().getSerializableExtra("ci");

		if (childrenItem == null) {
			segmentLayout.setVisibility(View.GONE);
		} else {
			segmentLayout.setVisibility(View.VISIBLE);
			titleView.setText("评分摘要");

			try {
				itemContent.setText(URLDecoder.decode(childrenItem.MSI_Item, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			segmentSeekBar.setOnSegmentViewClickListener(new SegmentChangeHandler(this));

			// With neither item list nor student maps set in GlobalSetting, the step is fixed at
			// 0.1 with prefilling on; otherwise the saved prefs apply, defaulting to step 0.5 and
			// mode "0".
			if (globalSetting.itemList == null && globalSetting.getStudentMaps() == null) {
				progressStep = "0.1";
				modelValue = "0";
			} else {
				if (userPrefs.contains("progressStep")) {
					progressStep = userPrefs.getString("progressStep", null);
				} else {
					progressStep = "0.5";
				}
				if (userPrefs.contains("modelValue")) {
					modelValue = userPrefs.getString("modelValue", null);
				} else {
					modelValue = "0";
				}
			}
			if (childrenItem.Score_Type.equals("0")) {
				/*分段评分*/
				segmentSeekBar.setFlag(0);
				segmentSeekBar.initView();
				segmentSeekBar.setProgressStep(progressStep);
				segmentSeekBar.setMaxScore(childrenItem.MSI_Score);
				segmentSeekBar.setMSI_RealScore(childrenItem.Item_Score);
				SeekBar sb = segmentSeekBar.getSb();
				// BigDecimal.valueOf goes through the double's decimal text, so a remainder such
				// as 10 by 0.1 comes out exactly 0 where float arithmetic would leave a residue.
				BigDecimal b1 = BigDecimal.valueOf(Double.parseDouble(progressStep));
				BigDecimal b2 = BigDecimal.valueOf(Double.parseDouble(childrenItem.MSI_Score));
				BigDecimal[] res = b2.divideAndRemainder(b1);
				BigDecimal b3 = res[1];
				System.out.println(b3);
				// One bar position per step, plus one for a leftover part step: MSI_Score 10 with
				// step 0.5 gives max 20, while MSI_Score 10 with step 3 leaves remainder 1 and
				// gives (int)(3.33 + 1) = 4.
				sb.setMax(b3.doubleValue() == 0 ? (int) (Float.parseFloat(childrenItem.MSI_Score) / Float.parseFloat(progressStep)) : (int) (Float.parseFloat(childrenItem.MSI_Score) / Float.parseFloat(progressStep) + 1));
				TextView textValue = segmentSeekBar.getTextValue();
				// In prefill mode an unscored item puts the thumb at the end and writes MSI_Score
				// back into the shared childrenItem.
				if (childrenItem.Item_Score.equals("-1")) {
					if (modelValue.equals("1")) {
						textValue.setText("");
						sb.setProgress(0);
					} else {
						sb.setProgress(sb.getMax());
						String s = String.valueOf(childrenItem.MSI_Score);
						childrenItem.Item_Score = s;
						textValue.setText(s);
					}
				} else {
					// Progress rounds up to the next step: Item_Score 7.3 with step 0.5 gives
					// 14.6, a nonzero remainder, so (int)(15.6) = 15; 7.5 divides evenly to 15.
					int progress = (Float.parseFloat(childrenItem.Item_Score) % Float.parseFloat(progressStep) == 0 ? (int) (Float.parseFloat(childrenItem.Item_Score) / Float.parseFloat(progressStep)) : (int) (Float.parseFloat(childrenItem.Item_Score) / Float.parseFloat(progressStep) + 1));
					sb.setProgress(progress);
					textValue.setText(childrenItem.Item_Score);
				}
			} else if (childrenItem.Score_Type.equals("1")) {
				segmentSeekBar.setFlag(1);
				segmentSeekBar.setChildrenItem(childrenItem);
				segmentSeekBar.initView();
				TextView textValue = segmentSeekBar.getTextValue();
				SimpleRatingBar rateBar = segmentSeekBar.getRateBar();
				// An unscored rating in mode "0" gets one star per item_detail_list entry and full
				// marks, while textValue is left as it is.
				if (childrenItem.rating.equals("-1")) {
					if (modelValue.equals("0")) {
						int s = childrenItem.item_detail_list.size();
						rateBar.setRating(s);
						String str = String.valueOf(childrenItem.MSI_Score);
						childrenItem.Item_Score = str;
					}
				} else {
					float rating = Float.valueOf(childrenItem.rating);
					rateBar.setRating(rating);
					textValue.setText(childrenItem.Item_Score);
				}
				segmentSeekBar.getDetailValue().setText(childrenItem.detail);
			} else if (childrenItem.Score_Type.equals("2")) {
				/*是否评分*/
				segmentSeekBar.setFlag(2);
				segmentSeekBar.setChildrenItem(childrenItem);
				segmentSeekBar.initView();
				TextView textValue = segmentSeekBar.getTextValue();
				if (!childrenItem.Item_Score.equals("-1")) {
					textValue.setText(childrenItem.Item_Score);
				}
				ToggleButton yesOrNo = segmentSeekBar.getYesOrNo();
				// "-1" is unanswered: mode "0" turns the toggle on with full marks; "0" means off
				// and any other stored value means on.
				if (childrenItem.yesorno.equals("-1")) {
					if (modelValue.equals("0")) {
						String str = String.valueOf(childrenItem.MSI_Score);
						childrenItem.Item_Score = str;
						yesOrNo.setChecked(true);
					}
				} else {
					if (childrenItem.yesorno.equals("0")) {
						yesOrNo.setChecked(false);
					} else {
						yesOrNo.setChecked(true);
					}
				}
				segmentSeekBar.getDetailValue().setText(childrenItem.detail);
			}
		}

	}

	/*给输入框设置特殊字符过滤器*/
	public static void setSymbolFilter(EditText edit) {
		// setFilters replaces the whole filter array, so edit is left with only SpecialCharFilter.
		edit.setFilters(new InputFilter[] { new SpecialCharFilter() });
	}
}
