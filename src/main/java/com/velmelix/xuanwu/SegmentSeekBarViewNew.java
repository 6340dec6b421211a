package com.velmelix.xuanwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormeza.model.MarkSheet;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.velmelix.xuanwu.tools.AutoResizeTextView;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a score item's state: ids, step, maximum, real score, flag, and the child views reached
 * through the accessors.
 */
public class SegmentSeekBarViewNew extends LinearLayout {
    Context context;
    private TextView textValue;// 数字文本输入框
    private TextView minusButton;// 减号按钮
    private TextView plusButton;// 加号按钮
    private SeekBar sb;
    private int groupId;// 分组Id
    private int childId;// 子项Id
    private String progressStep;// 步幅
    private String maxScore;
    private ToggleButton yesOrNo;
    private TextView detailValue;
    private SimpleRatingBar rateBar;
    private String MSI_RealScore;
    MarkSheet.children_item childrenItem;
    private int minNumber;
    private int scoreCount = 0;
    private Double currNumber = 0.0;
    private int maxNumber = 100;
    private int flag;

    /**
     * modelValue is "0" when the key is absent; otherwise it is the stored string.
     */
    public SegmentSeekBarViewNew(Context context, AttributeSet attrs) {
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
    private List<AutoResizeTextView> scoreViews = new ArrayList<AutoResizeTextView>();

    private boolean scoreEnabled = true;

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
     * Requires minusButton and plusButton to be non-null; otherwise this throws
     * NullPointerException.
     */
    public void setSegmentTextSize(int size) {
        minusButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        plusButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public interface SegmentClickListener {
    }

    private SegmentSeekBarViewNew.SegmentClickListener onSegmentViewClickListener;

    public void setOnSegmentViewClickListener(
            SegmentClickListener onSegmentViewClickListener) {
        this.onSegmentViewClickListener = onSegmentViewClickListener;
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
