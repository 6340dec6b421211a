/*
 * List adapter that shows student rows, each a HashMap keyed by strings. The list is sorted by
 * ScoreComparator whenever it is set. The selection is kept as a row position plus its U_ID:
 * updateStudents chooses or re-finds it, and getView highlights it. Every row gets click handlers
 * for the retake dialog and the arrival dialog, bound to its position. The hosting Context must
 * implement StudentSelectListener, and its application must be GlobalSetting, because the
 * constructor casts both.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelix.xuanwu.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StudentListAdapter extends BaseAdapter {
    private ViewHolder holder;
    /**
     * The hosting Context, told the new selected position after updateStudents rechecks the
     * selection for a judge who is not main.
     */
    private StudentSelectListener selectListener;
    /**
     * Stays true until updateStudents first auto-selects a row. Later reloads keep the existing
     * choice instead of jumping to the first pending student.
     */
    private boolean autoSelectFirst = true;
    private SharedPreferences preferences;
    Context context;
    /**
     * Package-visible so the row click listeners can read the map at their position. It is the
     * caller's own list, sorted in place, so the caller sees the new order too.
     */
    ArrayList<HashMap<String, Object>> students;
    GlobalSetting globalSetting;
    private LayoutInflater inflater;
    /**
     * Holds a row position, not a student ID. -1 means nothing is selected.
     */
    private int mSelectedStudentId = -1;
    /**
     * The selected row's U_ID, used to find that student again after a re-sort moves rows.
     */
    private String mSelectedUid;

    /**
     * Implemented by the hosting Context. It receives the rechecked selected position, which may
     * be -1.
     */
    public interface StudentSelectListener {
        void onPositionChanged(int i);
    }

    /**
     * Per-row view references, attached to the row view as its tag.
     */
    public static class ViewHolder {
        private TextView nameView;
        private TextView scoreView;
        private TextView quCodeView;
        private LinearLayout mainLayout;
        private LinearLayout lateScoreLayout;
        private LinearLayout noComingLayout;
    }

    /**
     * Sorting happens here too, so getCount and getView see sorted data from the first draw.
     */
    public StudentListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.students = sortStudents(list);
        this.inflater = LayoutInflater.from(context);
        this.globalSetting = (GlobalSetting) context.getApplicationContext();
        this.selectListener = (StudentSelectListener) context;
    }

    public int getCount() {
        return this.students.size();
    }

    public ArrayList<HashMap<String, Object>> getStudents() {
        return this.students;
    }

    public Object getItem(int i) {
        return this.students.get(i);
    }

    /**
     * The position doubles as the ID, so a row's ID changes whenever a re-sort moves it.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Builds a new row view on each call and fills it from the student map at position i. It
     * attaches click handlers bound to that position.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        this.preferences = this.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        HashMap student = (HashMap) this.students.get(i);
        this.holder = new ViewHolder();
        View itemView = this.inflater.inflate(R.layout.response_list_item, null);
        this.holder.mainLayout = (LinearLayout) itemView.findViewById(R.id.listMain);
        this.holder.nameView = (TextView) itemView.findViewById(R.id.name);
        ScreenUtils.scaleViewTree(this.holder.mainLayout, true);
        itemView.setTag(this.holder);
        this.holder.scoreView = (TextView) itemView.findViewById(R.id.score);
        this.holder.quCodeView = (TextView) itemView.findViewById(R.id.Qu_Code);
        this.holder.lateScoreLayout = (LinearLayout) itemView.findViewById(R.id.lateScore);
        this.holder.noComingLayout = (LinearLayout) itemView.findViewById(R.id.noComingL);
        // Each row shows only one field: the name when both flags are "true" or numCheck is not
        // "true", and itemXuehao when nameCheck is not "true". Without a nameCheck key, the name
        // view stays empty.
        if (this.preferences.contains("nameCheck")) {
            String nameCheck = this.preferences.getString("nameCheck", null);
            String numCheck = this.preferences.getString("numCheck", null);
            if (nameCheck.equals("true") && numCheck.equals("true")) {
                this.holder.nameView.setText((String) student.get("itemName"));
            } else if (!nameCheck.equals("true")) {
                this.holder.nameView.setText((String) student.get("itemXuehao"));
            } else if (!numCheck.equals("true")) {
                this.holder.nameView.setText((String) student.get("itemName"));
            }
        }
        // The row reads "缺考" and shows its retake marker when SE_Status is "2" and it is not "已考",
        // or when its state is already "缺考".
        if ((student.get("SE_Status").toString().equals("2") && !student.get("itemZhuangtai").toString().equals("已考")) || student.get("itemZhuangtai").toString().equals("缺考")) {
            this.holder.scoreView.setText("缺考");
            this.holder.lateScoreLayout.setVisibility(View.VISIBLE);
        }
        // The arrival marker appears only for SE_Status "4" and only to a main judge. IsMain must
        // be non-null here.
        if (student.get("SE_Status").toString().equals("4") && this.globalSetting.getLoginInfo().IsMain.equals("1")) {
            this.holder.noComingLayout.setVisibility(View.VISIBLE);
        }
        // A non-empty itemFenshu overrides the "缺考" text set above. Comma-separated scores go one
        // per line, so "8,9" shows as two lines.
        if (!student.get("itemFenshu").toString().equals("")) {
            if (student.get("itemFenshu").toString().contains(",")) {
                this.holder.scoreView.setText(student.get("itemFenshu").toString().replaceAll(",", "\n"));
            } else {
                this.holder.scoreView.setText(student.get("itemFenshu").toString());
            }
        }
        // Qu_Code shows only when sortOrder is not "1" and the row has a Qu_Code. Commas become
        // line breaks, as for scores.
        if (!(this.globalSetting.getSortOrder().equals("1") || student.get("Qu_Code") == null)) {
            this.holder.quCodeView.setVisibility(View.VISIBLE);
            if (student.get("Qu_Code").toString().contains(",")) {
                this.holder.quCodeView.setText(student.get("Qu_Code").toString().replaceAll(",", "\n"));
            } else {
                this.holder.quCodeView.setText(student.get("Qu_Code").toString());
            }
        }
        // Both listeners capture position i. They act on whichever student sits at that position
        // when the click happens.
        this.holder.lateScoreLayout.setOnClickListener(new RetakeClickListener(this, i));
        this.holder.noComingLayout.setOnClickListener(new ArriveClickListener(this, i));
        // Only the selected position is highlighted. This happens when AllocateCount is null, or
        // when it parses to 1 and the row's SE_Status is not "4".
        if (i == this.mSelectedStudentId && (this.globalSetting.getLoginInfo().AllocateCount == null || (this.globalSetting.getLoginInfo().AllocateCount != null && !this.globalSetting.getLoginInfo().AllocateCount.equals("") && Integer.valueOf(this.globalSetting.getLoginInfo().AllocateCount).intValue() == 1 && !((HashMap) this.students.get(i)).get("SE_Status").equals("4")))) {
            this.holder.mainLayout.setBackgroundResource(R.color.list_item);
        }
        return itemView;
    }

    /**
     * Replaces and sorts the list, settles the selection, then redraws.
     */
    public void updateStudents(ArrayList<HashMap<String, Object>> list) {
        this.students = sortStudents(list);
        // Auto-select picks the first row at "未考" whose SE_Status is neither "2" nor "4", provided
        // AllocateCount is null or 1. If no row qualifies, autoSelectFirst stays true and the
        // search repeats on the next update.
        if (!(list == null || list.size() == 0 || !this.autoSelectFirst)) {
            for (int i = 0; i < this.students.size(); i++) {
                if (((HashMap) this.students.get(i)).get("itemZhuangtai").equals("未考") && !((HashMap) this.students.get(i)).get("SE_Status").equals("2") && !((HashMap) this.students.get(i)).get("SE_Status").equals("4") && (this.globalSetting.getLoginInfo().AllocateCount == null || (this.globalSetting.getLoginInfo().AllocateCount != null && !this.globalSetting.getLoginInfo().AllocateCount.equals("") && Integer.valueOf(this.globalSetting.getLoginInfo().AllocateCount).intValue() == 1))) {
                    setSelected(i, ((HashMap) this.students.get(i)).get("U_ID").toString());
                    this.autoSelectFirst = false;
                    break;
                }
            }
        }
        // For a judge who is not main, the stored U_ID is looked up in the new order so the
        // selection follows the student. If it is not found, the position stays as it was and the
        // host is not called.
        if (!this.globalSetting.getLoginInfo().IsMain.equals("1")) {
            for (int j = 0; j < this.students.size(); j++) {
                if (((HashMap) this.students.get(j)).get("U_ID").equals(this.mSelectedUid)) {
                    // If the selected student is now at "2" or "4", the selection moves to the row
                    // after the student's new position (e.g. 3 becomes 4) without checking that row. At
                    // the end of the list, a row at "2" or "3" clears the selection to -1.
                    if (((HashMap) this.students.get(j)).get("SE_Status").equals("2") || ((HashMap) this.students.get(j)).get("SE_Status").equals("4")) {
                        if (j < this.students.size() - 1) {
                            setSelected(j + 1, ((HashMap) this.students.get(j + 1)).get("U_ID").toString());
                        } else if (((HashMap) this.students.get(j)).get("SE_Status").equals("2") || ((HashMap) this.students.get(j)).get("SE_Status").equals("3")) {
                            setSelected(-1, "-1");
                        } else {
                            setSelected(j, ((HashMap) this.students.get(j)).get("U_ID").toString());
                        }
                    } else {
                        // Only the position is refreshed here. A student moved from row 2 to row 5
                        // by sorting stays selected, now at 5.
                        setSelected(j, this.mSelectedUid);
                    }
                    // The host is told the settled position, which can be -1 after the selection
                    // is cleared.
                    this.selectListener.onPositionChanged(getSelectedPosition());
                    break;
                }
            }
        }
        // Redrawing after the selection is settled keeps the highlight in step with the new order.
        notifyDataSetChanged();
    }

    public void setSelected(int i, String str) {
        this.mSelectedStudentId = i;
        this.mSelectedUid = str;
    }

    public int getSelectedPosition() {
        return this.mSelectedStudentId;
    }

    /**
     * Logs the list and each row's "cj" value, sorts the list in place with ScoreComparator, and
     * returns the same list object.
     */
    private ArrayList<HashMap<String, Object>> sortStudents(ArrayList<HashMap<String, Object>> list) {
        Log.i("SortFilterStudentArray", "" + list);
        for (Map student : list) {
            System.out.println(student.get("cj"));
        }
        Collections.sort(list, new ScoreComparator(this));
        return list;
    }
}
