/*
 * Builds one score-entry row for a mark-sheet item, with buildViews choosing the child widgets
 * from the flag set beforehand. The caller sets the flag, the children item, the max score, the
 * step and the view's tag, then calls buildViews once. Each layout writes its score into
 * textValue, which getCurrNumber, refreshValue and the keypad listener all read and rewrite.
 * KeypadListener grows the number one key at a time and keeps it at or below maxScore. It reports
 * the parsed value through NumClickCallback on delete and OK.
 */
package com.velmelix.xuanwu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.tools.AutoResizeTextView;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Score input row for one mark-sheet item. The flag selects the layout buildViews creates: 0 is a
 * minus/value/plus stepper, 1 is a grid of fixed score buttons taken from childrenItem (the stars
 * of SegmentSeekBarView for an item without detail entries), and 2 is a value text beside a toggle.
 */
public class SegmentSeekBarViewForNewGroup extends LinearLayout {
    Context context;
    TextView textValue;// 数字文本输入框
    TextView minusButton;// 减号按钮
    TextView plusButton;// 加号按钮
    /**
     * Created only in the flag 0 branch and not added to the layout; refreshValue turns its
     * progress into the displayed score.
     */
    SeekBar sb;
    int groupId;// 分组Id
    int childId;// 子项Id
    /**
     * Kept as text and parsed with Float.parseFloat by refreshValue, so it must hold a number
     * before that runs.
     */
    String progressStep;// 步幅
    /**
     * Upper bound parsed as a number by refreshValue and by every keypad check; it must be set
     * before either is used.
     */
    String maxScore;
    /**
     * Must be assigned before the keypad's delete key is pressed, since onDeleteClick calls
     * setScale on it.
     */
    com.velmelix.xuanwu.OsceNow.NumericKeyboardPopup keypad;
    private ToggleButton yesOrNo;// 组件类型2
    TextView detailValue;// 组件类型2
    int rowHeight;
    private String MSI_RealScore;
    MarkSheet.children_item childrenItem;
    private int minNumber;
    /**
     * Available width in pixels, given only by the two-argument constructor and otherwise 0; the
     * flag 1 grid sizes its buttons from it.
     */
    private int seekWidth = 0;
    /**
     * Last value committed from the keypad; delete and OK update it before passing it to the
     * NumClickCallback.
     */
    private Double currNumber = 0.0;
    private int maxNumber = 100;
    private int flag;

    public SegmentSeekBarViewForNewGroup(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * This is the only constructor that sets modelValue, read from the "user_info" preferences and
     * defaulting to "0". The flag 1 grid calls modelValue.equals, so views built with flag 1 need
     * this constructor.
     */
    public SegmentSeekBarViewForNewGroup(Context context, int width) {
        super(context);
        this.context = context;
        seekWidth = width;
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        if (sharedPreferences.contains("modelValue")) {
            modelValue = sharedPreferences.getString("modelValue", null);
        } else {
            modelValue = "0";
        }
    }

    public SegmentSeekBarViewForNewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SeekBar getSb() {
        return sb;
    }

    /**
     * Set back to true by refreshValue once the text shows the current progress.
     */
    boolean ready = true;

    public ToggleButton getYesOrNo() {
        return yesOrNo;
    }

    public void setSb(SeekBar sb) {
        this.sb = sb;
    }

    /**
     * Holds the flag 1 score buttons in detail-list order, matching the index at the front of each
     * button's tag.
     */
    List<AutoResizeTextView> scoreViews = new ArrayList<AutoResizeTextView>();

    boolean scoreEnabled = true;

    public void setScore(boolean b) {
        scoreEnabled = b;
    }

    public TextView getTextValue() {
        return textValue;
    }

    public TextView getDetailValue() {
        return detailValue;
    }

    public void setTextValue(TextView textValue) {
        this.textValue = textValue;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getProgressStep() {
        return progressStep;
    }

    public void setProgressStep(String progressStep) {
        this.progressStep = progressStep;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    /**
     * Height scale read once, when the view is constructed.
     */
    private float density = ScreenUtils.getHeightScale();

    public String getMSI_RealScore() {
        return MSI_RealScore;
    }

    public void setMSI_RealScore(String mSI_RealScore) {
        MSI_RealScore = mSI_RealScore;
    }
    private String modelValue;

    public void setFlag(int flag2) {
        flag = flag2;
    }

    /**
     * The item's item_detail_list drives the flag 1 buttons, one per entry, showing each entry's
     * MSIRD_Score.
     */
    public void setChildrenItem(MarkSheet.children_item children_item) {
        childrenItem = new MarkSheet.children_item();
        childrenItem = children_item;
    }

    /**
     * Flag values other than 0, 1 and 2 only pick rowHeight and add no views.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void buildViews() {
        // rowHeight is 21 when the application reports a logged-in user, otherwise 48.
        if (((GlobalSetting) context.getApplicationContext()).getLoggedIn()) {
            rowHeight = 21;
        } else {
            rowHeight = 48;
        }
        if(flag==0){
            textValue = new TextView(getContext());
            minusButton = new TextView(getContext());
            plusButton = new TextView(getContext());
            sb = new SeekBar(getContext());
            textValue.setTextColor(getResources().getColor(R.color.blue));
            textValue.setTextSize(12);
            // The width is 1.5 times the pixel width of "100.00" at the 12 sp size set just above,
            // taken before the rescale below. For example, a 40 px measurement gives a 60 px
            // field.
            textValue.setLayoutParams(new LayoutParams(
                    (int) ((int) measureTextWidth(textValue, "100.00") * 1.5),
                    LayoutParams.WRAP_CONTENT));
            // 平滑字体
            textValue.getPaint().setAntiAlias(true);
            textValue.setOnClickListener(new NewGroupScorePopupClickListener(this));
            // old is the 12 sp size already converted to pixels. It is multiplied by the width and
            // font scales, then by 0.75 on tablets or 0.95 otherwise. For example, 36 px with both
            // scales at 1 becomes 27 px on a tablet.
            float old = textValue.getTextSize();
            //Returns the size (in pixels) of the text size in this TextView.
            // 如果是平板则设置小一些
            if (DeviceUtils.isTablet(getContext())) {
                textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (old * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.75));
            } else {
                textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (old * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.95));
            }

            // 减少按钮上的文字
            minusButton.setText("\u2014");
            // 增加按钮上的文字
            plusButton.setText("\uff0b");
            minusButton.setPadding(15, 10, 15, 10);
            plusButton.setPadding(15, 10, 15, 10);
            textValue.setGravity(Gravity.CENTER);

            XmlPullParser parser = getResources().getXml(
                    R.drawable.seg_text_color_selectorseek);
            try {
                ColorStateList.createFromXml(getResources(), parser);
                minusButton.setTextColor(getResources().getColor(R.color.examBac));
                plusButton.setTextColor(getResources().getColor(R.color.examBac));
            } catch (Exception e) {
            }
            minusButton.setGravity(Gravity.CENTER);
            plusButton.setGravity(Gravity.CENTER);
            // Requires both buttons to exist, because setSegmentTextSize sets their sizes
            // directly.
            setSegmentTextSize(14);
            LinearLayout l = new LinearLayout(context);
            l.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            l.removeAllViews();

            l.addView(minusButton);
            l.addView(textValue);
            l.addView(plusButton);
            // The divider is drawn only between the minus button, the value and the plus button,
            // never at the ends.
            l.setDividerDrawable(getResources().getDrawable(R.drawable.refs2));
            l.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            l.setGravity(Gravity.CENTER);
            l.setBackgroundResource(R.drawable.seg_rightseek3);
            // 17 is Gravity.CENTER, the combination of CENTER_HORIZONTAL (1) and CENTER_VERTICAL
            // (16).
            setGravity(17);
            addView(l);

            invalidate();

            // Each listener gets this view, so it can reach the shared textValue, step and max
            // score.
            plusButton.setOnClickListener(new NewGroupIncrementClickListener(this));
            minusButton.setOnClickListener(new NewGroupDecrementClickListener(this));
            sb.setOnSeekBarChangeListener(new NewGroupSeekBarChangeListener(this));
        }
        if (flag==1){
            this.setOrientation(LinearLayout.VERTICAL);
            // A scoring-screen widget is built only to ask whether the item has detail entries. It
            // replaces this row's contents only when it has none.
            SegmentSeekBarView stars = new SegmentSeekBarView(context, null);
            stars.setFlag(1);
            stars.setChildrenItem(childrenItem);
            if (!stars.hasDetails()) {
                // An item without detail entries has no score buttons: it takes the stars of the
                // scoring screen's own widget.
                stars.initView();
                stars.setOnSegmentViewClickListener(new NewGroupStarListener(this));
                // Sharing the star widget's text view lets getCurrNumber read the star score.
                textValue = stars.getTextValue();
                removeAllViews();
                addView(stars);
                // Returning here skips building the button grid.
                return;
            }
            textValue = new TextView(getContext());
            textValue.setTextColor(getResources().getColor(R.color.blue));
            textValue.setTextSize(12);
            textValue.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 1));
            float old = textValue.getTextSize();
            //Returns the size (in pixels) of the text size in this TextView.
            // 如果是平板则设置小一些
            if (DeviceUtils.isTablet(getContext())) {
                textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (old * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.75));
            } else {
                textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (old * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.95));
            }
            textValue.setGravity(Gravity.CENTER);

            // In this branch textValue is not added to the layout. Its paint is used only to
            // measure "100.00" when sizing the buttons.
            XmlResourceParser parser = getResources().getXml(R.layout.ratebar);
            Xml.asAttributeSet(parser);
            int type;
            try {
                while ((type = parser.next()) != XmlPullParser.START_TAG
                        && type != XmlPullParser.END_DOCUMENT) {
                    // Empty loop
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LinearLayout l = new LinearLayout(context);
            LinearLayout l2 = new LinearLayout(context);

            // Entries 0 to 2 go in the top row l, and every later entry goes in the second row l2.
            for (int i = 0; i < childrenItem.item_detail_list.size(); i++) {
                AutoResizeTextView btn = new AutoResizeTextView(context);
                btn.setGravity(Gravity.CENTER);
                // The tag is the index, a comma, then this view's tag, for example "2,5" for the
                // third button in a row tagged 5. The view's tag must be set before buildViews, or
                // toString fails on null.
                btn.setTag(i + "," + getTag().toString());
                scoreViews.add(btn);
                btn.setBackgroundResource(R.drawable.seg_rightseek3);
                btn.setTextSize(10);
                btn.setTextColor(getResources().getColor(R.color.black));
                btn.setText(childrenItem.item_detail_list.get(i).MSIRD_Score);
                // When modelValue is "1", all buttons look the same. Otherwise the last button is
                // shown white on the seg_rightseek4 background.
                if (modelValue.equals("1")) {

                } else {
                    if (i == childrenItem.item_detail_list.size() - 1) {
                        btn.setTextColor(getResources().getColor(R.color.white));
                        btn.setBackgroundResource(R.drawable.seg_rightseek4);
                    }
                }

                btn.setOnClickListener(new NewGroupTextClickListener(this, btn));

                if (i <= 2) {
                    l.addView(btn);
                } else {
                    l2.addView(btn);
                }
                // The narrow layout applies when three "100.00" widths do not fit. For example,
                // with seekWidth 300 and a 120 px measurement, 360 > 300, so each button is 300/3
                // - 10 = 90 px with an 8 px left margin.
                if (seekWidth < measureTextWidth(textValue, "100.00") * 3) {
                    int width = seekWidth / 3 - 10;
                    btn.setWidth(width);
                    // The cast works because the addView above gave the button LinearLayout
                    // parameters; setting margins before adding it would find no parameters.
                    LayoutParams layoutParams = (LayoutParams) btn.getLayoutParams();
                    layoutParams.setMargins(8, 0, 0, 0);//四个参数按顺序分别是左上右下
                    btn.setLayoutParams(layoutParams);
                } else {
                    // The wide layout centers three buttons per row by giving the first of each
                    // row (index 0 and 3) a left margin, with 10 px between the others. For
                    // example, seekWidth 600 and width 120 give (600 - 360 - 10) / 2 = 115.
                    int marginLeft = (seekWidth - (int) (measureTextWidth(textValue, "100.00") * 3) - 10) / 2;
                    btn.setWidth((int) measureTextWidth(textValue, "100.00"));
                    LayoutParams layoutParams = (LayoutParams) btn.getLayoutParams();
                    if (i == 0||i == 3) {
                        layoutParams.setMargins(marginLeft, 0, 0, 0);//四个参数按顺序分别是左上右下
                    } else {
                        layoutParams.setMargins(10, 0, 0, 0);//四个参数按顺序分别是左上右下
                    }
                    btn.setLayoutParams(layoutParams);
                }
                // Height is in pixels, not scaled by density.
                btn.setHeight(50);
            }
            this.removeAllViews();
            this.addView(l);
            this.addView(l2);
            l.setGravity(Gravity.LEFT);
            ScreenUtils.scalePadding(this, true);
            // l2 already has this view's LinearLayout parameters from addView, so its top margin
            // can be set in place to separate the two rows by 10 px.
            LayoutParams layoutParams = (LayoutParams) l2.getLayoutParams();
            layoutParams.setMargins(0, 10, 0, 0);//四个参数按顺序分别是左上右下
            l2.setLayoutParams(layoutParams);
            l2.setGravity(Gravity.LEFT);
            this.setGravity(Gravity.CENTER);
            invalidate();
        }
        if(flag==2){
            textValue = new TextView(getContext());
            textValue.setTextColor(getResources().getColor(R.color.blue));
            textValue.setTextSize(12);
            textValue.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 1));
            float old = textValue.getTextSize();
            //Returns the size (in pixels) of the text size in this TextView.
            // 如果是平板则设置小一些
            if (DeviceUtils.isTablet(getContext())) {
                textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (old * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.75));
            } else {
                textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (old * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.95));
            }
            textValue.setGravity(Gravity.CENTER);

            XmlResourceParser parser;
            // Tablets take the toggle's attributes from checkbox2, other devices from checkbox.
            if (DeviceUtils.isTablet(context)) {
                parser = getResources().getXml(R.layout.checkbox2);
            } else {
                parser = getResources().getXml(R.layout.checkbox);
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            try {
                // The parser must sit on the first start tag so that the AttributeSet passes that
                // element's attributes to the ToggleButton constructor.
                while ((type = parser.next()) != XmlPullParser.START_TAG
                        && type != XmlPullParser.END_DOCUMENT) {
                    // Empty loop
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            yesOrNo = new ToggleButton(getContext(), attrs);
            new LayoutParams(getContext(), attrs);
            yesOrNo.setPadding(0, 10, 0, 10);
            // Toggle changes go to DetailItemCheckedListener with this view.
            yesOrNo.setOnCheckedChangeListener(new DetailItemCheckedListener(this));
            detailValue = new TextView(getContext());
            detailValue.setTextColor(getResources().getColor(R.color.blue));
            detailValue.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 1));
            LinearLayout l = new LinearLayout(context);
            l.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 1));
            l.addView(yesOrNo);
            l.setGravity(Gravity.CENTER);
            textValue.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 1));
            this.removeAllViews();
            this.addView(textValue);
            this.addView(l);
            this.setGravity(Gravity.CENTER);
            invalidate();
        }
    }

    // 更新textValue的值
    final void refreshValue() {
        // The score is progress times step. For example, progress 7 and step 0.5 show "3.50". At
        // or above maxScore the maxScore text is shown unchanged, so a max of "3" shows "3", not
        // "3.00". Only the flag 0 build creates sb.
        Float m = (sb.getProgress() * Float.parseFloat(progressStep));
        if (m < Float.parseFloat(maxScore)) {
            textValue.setText(String.format("%.2f", m));
        } else {
            textValue.setText(maxScore);
        }
        ready = true;
    }

    /**
     * Sizes are in dip. This works only after the flag 0 build has created both buttons.
     */
    public void setSegmentTextSize(int size) {
        minusButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        plusButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public interface OnSegmentViewClickListener {
        public void onSegmentClick(int groupId, int childId, View view,
                                   HashMap<String, Object> map, int res);
    }

    SegmentSeekBarViewForNewGroup.OnSegmentViewClickListener onSegmentViewClickListener;

    public void setOnSegmentViewClickListener(
            SegmentSeekBarViewForNewGroup.OnSegmentViewClickListener onSegmentViewClickListener) {
        this.onSegmentViewClickListener = onSegmentViewClickListener;
    }

    public interface NumClickCallback {

        public void onNumberChanged(Double currNumber);
    }

    public void setCurrNumber(Double currNumber) {
        this.currNumber = currNumber;
    }

    /**
     * The trimmed display text is the keypad's working buffer; every key check reads it again
     * rather than keeping its own copy.
     */
    public String getCurrNumber() {
        return this.textValue.getText().toString().trim();
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }


    private NumClickCallback onNumClickListener;

    public void setOnNumClickListener(NumClickCallback onNumClickListener) {
        this.onNumClickListener = onNumClickListener;
    }


    /**
     * Edits textValue one key at a time. Each key builds the candidate text and writes it only if
     * the parsed value stays at or below maxScore.
     */
    class KeypadListener implements com.velmelix.xuanwu.OsceNow.NumericKeyboardPopup.KeyboardListener {
        /**
         * Stays false until a first non-dot key is accepted; that first key replaces the text
         * instead of being appended.
         */
        private boolean numberStarted = false;
        private int keyCount = 0;

        public KeypadListener() {
            numberStarted = false;
        }

        @Override
        public void onKeyInput(String str) {
            keyCount++;
            if (!numberStarted) {

                // A leading "." is ignored. A first digit above the max is rejected and leaves the
                // number unstarted. For example, with max 10, "5" shows "5".
                if (!str.equals(".")) {
                    numberStarted = true;
                    if (Double.parseDouble(str) <= Double.parseDouble(maxScore)) {
                        textValue.setText(str);
                    }else {
                        numberStarted = false;
                    }
                }
            } else if (str.equals(".")) {
                // A dot is added only once, and only to non-empty text whose value with the dot
                // stays within the max. A repeated dot rewrites the same text.
                if (!getCurrNumber().contains(".")) {
                    //判断数据框中是否已经有点，如果已经有了就舍弃之后点的输入，否则正常输入
                    String num = getCurrNumber() + str;
                    //判断输入后这个是否大于最大值，小于则正常输入
                    if (!getCurrNumber().equals("") && Double.parseDouble(num) <= Double.parseDouble(maxScore)) {
                        textValue.setText(String.valueOf(num));
                    }
                } else {
                    String num = getCurrNumber();
                    //判断输入后这个是否大于最大值，小于则正常输入
                    if (Double.parseDouble(num) <= Double.parseDouble(maxScore)) {
                        textValue.setText(String.valueOf(num));
                    }
                }
            } else {
                if (getCurrNumber().indexOf(".") != -1) {
                    // Digits after the dot are accepted while at most one decimal exists, which
                    // limits values to two decimals. For example, "3.2" has 3 - 1 = 2, so it takes
                    // "5" to make "3.25". Then 4 - 1 = 3 stops further digits.
                    if (getCurrNumber().length() - getCurrNumber().indexOf(".") <= 2) {
                        String num = getCurrNumber() + str;
                        //判断输入后这个是否大于最大值，小于则正常输入
                        if (Double.parseDouble(num) <= Double.parseDouble(maxScore)) {
                            textValue.setText(String.valueOf(num));
                        }
                    }
                } else {
                    if (!"".equals("") && Double.parseDouble("") <= Double.parseDouble(maxScore)) {
                        String num = getCurrNumber() + str;
                        textValue.setText(String.valueOf(num));
                    } else {
                        if ("".equals("")) {
                            // When the text is empty or already over the max, the digit is
                            // appended only if the result stays within the max.
                            if (getCurrNumber().equals("") || Double.parseDouble(getCurrNumber()) > Double.parseDouble(maxScore)) {
                                String num = getCurrNumber() + str;
                                //判断输入后这个是否大于最大值，小于则正常输入
                                if (Double.parseDouble(num) <= Double.parseDouble(maxScore)) {
                                    textValue.setText(String.valueOf(num));
                                }

                            } else {
                                // Otherwise the digit is appended if the result fits and the text
                                // is not "0", which prevents values like "05". For example, with
                                // max 10, "1" then "0" gives "10", but "1" then "5" is rejected.
                                String num = getCurrNumber() + str;
                                //判断输入后这个是否大于最大值，不能是0，小于则正常输入
                                if (Double.parseDouble(num) <= Double.parseDouble(maxScore) && !getCurrNumber().equals("0")) {
                                    textValue.setText(num);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onDeleteClick() {
            // delete handler
            String str = getCurrNumber();
            // Delete on empty text does nothing and reports nothing.
            if (str.length() > 0) {
                // An emptied buffer counts as 0.0. "3." parses as 3.0, so "3.2" becomes "3." and
                // then "3".
                str = str.substring(0, str.length() - 1);
                Double dou = 0.0;
                if (str != null && str.length() > 0) {
                    dou = Double.parseDouble(str);
                }
                if (dou <= Double.parseDouble(maxScore)) {
                    setCurrNumber(dou);
                    textValue.setText(str + "");
                    keypad.setScale(currNumber);
                    // Setting this means later digits are appended to the shortened text instead
                    // of replacing it.
                    numberStarted = true;
                }

                // The callback fires whenever a character was removed, even if the new value was
                // over the max and currNumber stayed as before.
                if (onNumClickListener != null) {
                    onNumClickListener.onNumberChanged(currNumber);
                }
            }
        }

        @Override
        public void onOkClick() {
            // ok click handler
            String str = getCurrNumber();
            // Text such as "3." parses to 3.0, and empty text becomes 0.0.
            setCurrNumber(str.length() > 0 ? Double.parseDouble(str) : 0.0);
            if (onNumClickListener != null) {
                // This reports currNumber, taken from the displayed text; empty text counts as 0.0.
                onNumClickListener.onNumberChanged(currNumber);
            }
        }
    }
    /**
     * Returns the pixel width using the view's paint at its current text size, so the result
     * depends on when it is called.
     */
    public float measureTextWidth(TextView textView,String text){
        TextPaint paint = textView.getPaint();
        return paint.measureText(text);
    }
}
