/*
 * Call order matters: setFlag, and for kinds 1 and 2 setChildrenItem, must come before initView,
 * which builds fresh child views. After that every rating or toggle change funnels into report,
 * directly or through selectDetail, which writes textValue and detailValue and hands a new map to
 * clickListener. The stepper and number pad instead work on textValue's text, parsing progressStep
 * and maxScore each time, so both must hold numeric strings.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormeza.model.MarkSheet;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.velmelix.xuanwu.OsceNow.NumericKeyboardPopup;
import com.velmelix.xuanwu.tools.AutoResizeTextView;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Score input for one mark-sheet item (built by initView for the kind set with setFlag). Holds the
 * item's ids, step, maximum, real score and the child views reached through the accessors, and
 * reports each change to its ItemChangeListener.
 */
public class SegmentSeekBarView extends LinearLayout {
    Context context;
    TextView textValue;// 数字文本输入框
    TextView minusButton;// 减号按钮
    TextView plusButton;// 加号按钮
    SeekBar sb;
    int groupId;// 分组Id
    int childId;// 子项Id
    /**
     * Parsed with Float.parseFloat on every refreshValue, so a null or non-numeric value throws
     * there.
     */
    String progressStep;// 步幅
    /**
     * Kept as text: refreshValue shows it verbatim once the value reaches it, and the keypad
     * parses it as the upper bound.
     */
    String maxScore;
    NumericKeyboardPopup keypad;
    private ToggleButton yesOrNo;
    TextView detailValue;
    private SimpleRatingBar rateBar;
    private String MSI_RealScore;
    MarkSheet.children_item childrenItem;
    private int minNumber;
    private int scoreCount = 0;
    private Double currNumber = 0.0;
    private int maxNumber = 100;
    /**
     * Read only by initView; any value other than 0, 1 or 2 leaves the view empty after
     * removeAllViews.
     */
    private int flag;

    /**
     * modelValue is "0" when the key is absent; otherwise it is the stored string.
     */
    public SegmentSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        if (sharedPreferences.contains("modelValue")) {
            modelValue = sharedPreferences.getString("modelValue", null);
        } else {
            modelValue = "0";
        }
    }

    public SimpleRatingBar getRateBar() {
        return rateBar;
    }

    public void setRateBar(SimpleRatingBar rateBar) {
        this.rateBar = rateBar;
    }

    public SeekBar getSb() {
        return sb;
    }

    public ToggleButton getYesOrNo() {
        return yesOrNo;
    }

    public void setSb(SeekBar sb) {
        this.sb = sb;
    }

    boolean ready = true;
    List<AutoResizeTextView> scoreViews = new ArrayList<AutoResizeTextView>();

    /**
     * Read by SegmentDialogHost: while false, choosing No shows a warning before the score is
     * reported.
     */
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
     * The new instance is discarded at once; the caller's item is kept by reference and is not
     * copied.
     */
    public void setChildrenItem(MarkSheet.children_item children_item) {
        childrenItem = new MarkSheet.children_item();
        childrenItem = children_item;
    }

    /**
     * Builds the input for the kind set by setFlag: 0 a minus / value / plus stepper whose value
     * also opens the number pad (sb holds the position in steps), 1 a star rating over the item's
     * detail list (five stars without one) showing the score the item holds, 2 a yes/no toggle.
     * Kinds 1 and 2 need setChildrenItem first and show the chosen detail's text below.
     */
    public void initView() {
        // Clearing first lets initView run again without stacking views. textValue and detailValue
        // are new objects each time, so references taken earlier from the getters go stale.
        removeAllViews();
        setGravity(Gravity.CENTER);
        textValue = new TextView(context);
        textValue.setTextColor(getResources().getColor(R.color.blue));
        textValue.setGravity(Gravity.CENTER);
        detailValue = new TextView(context);
        detailValue.setTextColor(getResources().getColor(R.color.blue));
        if (flag == 0) {
            setOrientation(HORIZONTAL);
            sb = new SeekBar(context);
            minusButton = new TextView(context);
            plusButton = new TextView(context);
            minusButton.setText("\u2014");
            plusButton.setText("\uff0b");
            minusButton.setPadding(15, 10, 15, 10);
            plusButton.setPadding(15, 10, 15, 10);
            setSegmentTextSize(14);
            textValue.setMinEms(4);
            LinearLayout stepper = new LinearLayout(context);
            stepper.setGravity(Gravity.CENTER);
            stepper.setBackgroundResource(R.drawable.seg_rightseek3);
            stepper.addView(minusButton);
            stepper.addView(textValue);
            stepper.addView(plusButton);
            addView(stepper);
            minusButton.setOnClickListener(new DecrementClickListener2(this));
            plusButton.setOnClickListener(new IncrementClickListener2(this));
            textValue.setOnClickListener(new ScorePopupClickListener2(this));
        } else if (flag == 1 || flag == 2) {
            setOrientation(VERTICAL);
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER);
            // Zero width with weight 1 gives textValue all the room left beside the stars or the
            // toggle.
            line.addView(textValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (flag == 1) {
                rateBar = new SimpleRatingBar(context, null);
                rateBar.setNumStars(starCount());
                rateBar.setStepSize(1);
                // A stored star count other than "-1" wins; otherwise a held score other than "-1"
                // is turned into stars by heldStars, and with both at "-1" the bar starts empty.
                // These calls arrive with fromUser false, so they report nothing.
                if (!childrenItem.rating.equals("-1"))
                    rateBar.setRating(Float.parseFloat(childrenItem.rating));
                else if (!childrenItem.Item_Score.equals("-1"))
                    rateBar.setRating(heldStars());
                rateBar.setOnRatingBarChangeListener(new RatingListener());
                line.addView(rateBar);
            } else {
                yesOrNo = new ToggleButton(context);
                yesOrNo.setTextOn("Yes");
                yesOrNo.setTextOff("No");
                // Starts unchecked with the No text; setText leaves the checked state alone, so no
                // change event fires.
                yesOrNo.setText("No");
                yesOrNo.setOnCheckedChangeListener(new SegmentDialogHost(this));
                line.addView(yesOrNo);
            }
            addView(line);
            addView(detailValue);
            // Shown as stored, without the URL decoding that selectDetail applies to entry texts.
            detailValue.setText(childrenItem.detail);
        }
    }

    /** Shows progress times step, capped at maxScore. */
    final void refreshValue() {
        // For example, progress 3 with step "0.5" gives 1.5, shown as "1.50" when maxScore is
        // "10". Progress 25 gives 12.5, and any value at or above the maximum shows the maxScore
        // string itself, here "10".
        float value = sb.getProgress() * Float.parseFloat(progressStep);
        textValue.setText(value < Float.parseFloat(maxScore) ? String.format("%.2f", value) : maxScore);
        ready = true;
    }

    boolean hasDetails() {
        // A null list and an empty one both count as having no details.
        return childrenItem.item_detail_list != null && !childrenItem.item_detail_list.isEmpty();
    }

    /** One star for each detail entry; an item without entries has five. */
    int starCount() {
        return hasDetails() ? childrenItem.item_detail_list.size() : 5;
    }

    /**
     * Without detail entries one star is 0 and all stars the item's maximum, evenly between (the
     * submits give an item at "0.00" rating "1").
     */
    String starScore(int stars) {
        // Only reached without detail entries, so starCount is 5 and the divisor is 4. With
        // MSI_Score "10", 3 stars give 10 × 2 / 4 = "5.00", and 1 star gives "0.00".
        return String.format("%.2f", Float.parseFloat(childrenItem.MSI_Score) * (stars - 1) / (starCount() - 1));
    }

    /** The stars of the score the item holds: its detail entry's place, or starScore's count. */
    float heldStars() {
        float score = Float.parseFloat(childrenItem.Item_Score);
        if (!hasDetails())
            return 1 + Math.round(score * (starCount() - 1) / Float.parseFloat(childrenItem.MSI_Score));
        for (int i = 0; i < childrenItem.item_detail_list.size(); i++)
            if (Float.parseFloat(childrenItem.item_detail_list.get(i).MSIRD_Score) == score)
                return i + 1;
        return 0;
    }

    /** A star count picks that detail entry, or starScore without entries, with the count as "rating". */
    class RatingListener implements RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
            // Programmatic setRating calls, including the reset below, arrive with fromUser false
            // and stop here, so they never report twice.
            if (!fromUser)
                return;
            // A drag to zero is put back to one star, so the lowest choice is always 1 and the
            // reported count matches the bar.
            if (rating < 1)
                bar.setRating(1);
            int stars = Math.max(1, (int) rating);
            // With entries, n stars pick entry n − 1; for example, three stars take
            // item_detail_list.get(2).
            if (hasDetails())
                selectDetail(stars - 1, bar, "rating", String.valueOf(stars));
            else
                report(starScore(stars), "", bar, "rating", String.valueOf(stars));
        }
    }

    /** Takes detail entry index (its score and text) and reports it with key = value. */
    void selectDetail(int index, View source, String key, String value) {
        MarkSheet.detail_item detail = childrenItem.item_detail_list.get(index);
        // The single-argument decode uses the platform default charset and throws
        // IllegalArgumentException on a malformed % sequence.
        report(detail.MSIRD_Score, URLDecoder.decode(detail.MSIRD_Item), source, key, value);
    }

    /** Shows the score and detail text and reports them with key = value. */
    void report(String score, String detail, View source, String key, String value) {
        textValue.setText(score);
        detailValue.setText(detail);
        // Without a listener, only the views change. The map is new for each call, and its score
        // and detail are read back from the views just set.
        if (clickListener != null) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("totalScore", textValue.getText().toString());
            data.put(key, value);
            data.put("detailContent", detailValue.getText().toString());
            clickListener.onItemChanged(groupId, childId, source, data);
        }
    }

    /**
     * Types a score on the number pad into textValue: the first key replaces the old value, at
     * most two decimals, never above maxScore. The pad's dismiss listener takes the result.
     */
    class KeyboardListener implements NumericKeyboardPopup.KeyboardListener {
        /**
         * Per listener instance: only the first key after creation replaces the shown value, and
         * after any key or delete, input appends.
         */
        private boolean started;

        @Override
        public void onKeyInput(String key) {
            // With "5.00" shown, a first 7 gives "7", and then "." gives "7.". A leading "." and a
            // second "." are ignored, and a lone "0" is replaced rather than followed, so 0 then 5
            // gives "5".
            String text = started ? getCurrNumber() : "";
            if (key.equals(".") && (text.equals("") || text.contains(".")))
                return;
            String next = text.equals("0") && !key.equals(".") ? key : text + key;
            // Rejects a third decimal, as in "7.25" plus 1, where 5 − 1 = 4 > 3. Also rejects any
            // value above maxScore, such as "15" against "10". keypad must already be set when
            // keys arrive.
            if (next.contains(".") && next.length() - next.indexOf(".") > 3 || Double.parseDouble(next) > Double.parseDouble(maxScore))
                return;
            started = true;
            textValue.setText(next);
            keypad.setScale(Double.parseDouble(next));
        }

        @Override
        public void onDeleteClick() {
            // Deleting before typing edits the old value, so "5.00" becomes "5.0"; emptying the
            // field sets the pad's scale to 0.
            String text = getCurrNumber();
            started = true;
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
                textValue.setText(text);
                keypad.setScale(text.equals("") ? 0 : Double.parseDouble(text));
            }
        }

        @Override
        public void onOkClick() {
        }
    }

    /**
     * Requires minusButton and plusButton to be non-null; otherwise this throws
     * NullPointerException.
     */
    public void setSegmentTextSize(int size) {
        minusButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        plusButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /** Told of every change with the item's new "totalScore" and, by kind, "rating", "yesorno", "detailContent". */
    public interface ItemChangeListener {
        void onItemChanged(int groupId, int childId, View view, HashMap<String, Object> data);
    }

    /**
     * May stay null, in which case report only updates the views.
     */
    ItemChangeListener clickListener;

    public void setOnSegmentViewClickListener(ItemChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCurrNumber(Double currNumber) {
        this.currNumber = currNumber;
    }

    /**
     * This returns the trimmed text of textValue, so textValue must be set first. It is
     * independent of the currNumber field.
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

    private NumClickListener onNumClickListener;

    public void setOnNumClickListener(NumClickListener onNumClickListener) {
        this.onNumClickListener = onNumClickListener;
    }

    public interface NumClickListener {


    }

}
