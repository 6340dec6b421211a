/*
 * Builds one list row per scored item from the itempreview1 layout, which has four side-by-side
 * TableLayouts tagged tablelayout0 to tablelayout3: title, sub-item names, scoring controls and
 * comment fields. Each sub-item adds one TableRow to each of columns one to three, so a sub-item's
 * name, controls and comment line up by index. The click, text and editor listeners receive the
 * row's own score, right/wrong and comment maps, so their changes go straight into scoreData and
 * reappear the next time the row is built. A score picked from the single SpinnerPopupWindow comes
 * back through onPositionSelected, which writes into the row and sub-item that pendingGroup and
 * pendingPosition name.
 */
package com.velmelix.xuanwu.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velmelix.xuanwu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Scoring list of the handheld scale in the chosen font size. Each row is a map like the one
 * ScorePreviewAdapter shows: "1" title, "2" sub-item names, "3" full marks per sub-item, and the
 * entries this list edits, keyed by sub-item index: "4" scores, "5" right/wrong ("true"/"false"),
 * "8" comments. A sub-item is scored with right (full marks), wrong (0), a pick from 0 to full
 * marks, or minus one.
 */
public class FontAdapter extends BaseAdapter implements ItemSelection.ItemSelectListener {
    Context activity;
    List scoreData;
    int currentIndex;
    /**
     * Static, so a single reference is shared by every FontAdapter; FocusRunnable reads it.
     */
    static EditText focusedEditText;
    SpinnerPopupWindow scorePopup;
    /**
     * Labels offered in the drop-down; onPositionSelected looks up the picked index here and
     * stores that label.
     */
    ArrayList<String> scoreItems = new ArrayList<String>();
    /**
     * Sub-item index and row index that the next drop-down pick is written to.
     */
    int pendingPosition, pendingGroup;
    /**
     * Score cell that onPositionSelected writes the picked label into; it must be set before the
     * popup reports a pick.
     */
    TextView activeScoreView;
    private final LayoutInflater inflater;
    private final int textSize;
    private final Typeface typeface;

    public FontAdapter(Context context, ArrayList<HashMap<String, Object>> data, int textSize, Typeface typeface, Activity activity) {
        this.activity = activity;
        scoreData = data;
        this.textSize = textSize;
        this.typeface = typeface;
        inflater = LayoutInflater.from(context);
        // One popup serves every row of this adapter, and this adapter is its only callback.
        scorePopup = new SpinnerPopupWindow(context);
        scorePopup.setItemSelectListener(this);
    }

    @Override
    public int getCount() {
        return scoreData.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so every control is rebuilt from the current
        // contents of the row maps.
        View view = inflater.inflate(R.layout.itempreview1, null);
        HashMap<String, Object> row = (HashMap<String, Object>) scoreData.get(position);
        List<String> names = (List<String>) row.get("2");
        // The maps are created on first use, so the listeners always hold the same map object that
        // is stored in the row.
        HashMap scores = entry(row, "4"), correct = entry(row, "5"), comments = entry(row, "8");
        TextView title = cell(row.get("1").toString(), 120);
        // One sub-item line is a 52-pixel cell plus 2 and 5 pixels of row padding, 59 pixels in
        // all, so a title over three sub-items is 177 pixels high and spans them.
        title.setHeight(59 * names.size());
        title.setGravity(Gravity.CENTER);
        ((TableLayout) view.findViewWithTag("tablelayout0")).addView(title);
        for (int j = 0; j < names.size(); j++) {
            String key = String.valueOf(j);
            addRow(view, 1, cell(names.get(j), 220));

            // The selected background shows the current answer: "true" selects the right button,
            // "false" selects the wrong button, and a missing key leaves both plain.
            Button right = button("对", "dui" + j, "true".equals(correct.get(key)) ? R.drawable.btnduis : R.drawable.btndui);
            right.setOnClickListener(new CorrectClickListener(this, view, right, position, scores, correct, position));
            Button wrong = button("错", "cuo" + j, "false".equals(correct.get(key)) ? R.drawable.btncuos : R.drawable.btncuo);
            wrong.setOnClickListener(new WrongClickListener(this, view, wrong, scores, correct, position));
            // A sub-item with no score yet shows an empty cell rather than a zero.
            TextView score = cell(scores.containsKey(key) ? scores.get(key).toString() : "", 100);
            // Each tag ends in the sub-item index, so controls of different sub-items in the same
            // row view stay distinct.
            score.setTag("getscore" + j);
            score.setGravity(Gravity.CENTER);
            TextView pick = cell("▼", 50);
            pick.setTag("down" + j);
            pick.setOnClickListener(new ShowScoreMenuListener(this, position, view));
            TextView minus = cell("－", 50);
            minus.setTag("reduce" + j);
            minus.setOnClickListener(new ReduceClickListener(this, view, j, scores, position));
            addRow(view, 2, right, wrong, score, pick, minus);

            EditText comment = new EditText(activity);
            comment.setTag("commment" + j);
            comment.setWidth(160);
            // Point units, as in the cells, so the chosen font size applies to the comment fields
            // too.
            comment.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
            comment.setTypeface(typeface);
            comment.setText(comments.containsKey(key) ? comments.get(key).toString() : "");
            comment.addTextChangedListener(new ScoreTextWatcher(this, comments, position));
            comment.setOnTouchListener(new ScoreFocusTouchListener(this, comment));
            comment.setOnEditorActionListener(new ScoreEditorActionListener(this, position));
            addRow(view, 3, comment);
        }
        return view;
    }

    /** The row's map under key, created and stored when the row has none yet. */
    private HashMap entry(HashMap<String, Object> row, String key) {
        // The new map is stored in the row, not only returned, so later calls and the listeners
        // share it.
        if (!row.containsKey(key))
            row.put(key, new HashMap<String, String>());
        return (HashMap) row.get(key);
    }

    private TextView cell(String text, int width) {
        TextView cell = new TextView(activity);
        cell.setText(text);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
        cell.setTextColor(activity.getResources().getColor(R.color.temple));
        cell.setTypeface(typeface);
        // Widths are in pixels, and each column passes its own width.
        cell.setWidth(width);
        cell.setHeight(52);
        cell.setPadding(5, 5, 5, 5);
        return cell;
    }

    private Button button(String text, String tag, int background) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTag(tag);
        button.setBackgroundResource(background);
        return button;
    }

    private void addRow(View view, int column, View... cells) {
        // The column number picks the TableLayout tagged "tablelayout" plus that number, so column
        // 2 adds the row to tablelayout2.
        TableRow row = new TableRow(activity);
        row.setPadding(5, 2, 5, 5);
        for (View cell : cells)
            row.addView(cell);
        ((TableLayout) view.findViewWithTag("tablelayout" + column)).addView(row);
    }

    /** A score picked from the drop-down goes to the sub-item ShowScoreMenuListener opened it for. */
    @Override
    public void onPositionSelected(int position) {
        activeScoreView.setText(scoreItems.get(position));
        // The label string itself is stored as the score. For example, picking "5" while
        // pendingGroup is 0 and pendingPosition is 2 puts "2" → "5" into row 0's "4" map.
        entry((HashMap<String, Object>) scoreData.get(pendingGroup), "4").put(String.valueOf(pendingPosition), scoreItems.get(position));
    }

    /** Gives the focus back to the comment field last touched, which the list may have taken. */
    class FocusRunnable implements Runnable {
        @Override
        public void run() {
            if (focusedEditText != null) {
                focusedEditText.requestFocus();
                // Moves the cursor to the end of the existing text.
                focusedEditText.setSelection(focusedEditText.getText().length());
            }
        }
    }
}
