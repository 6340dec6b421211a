/*
 * Builds one preview row for each HashMap in data, spreading each map over four TableLayouts
 * tagged "tablelayout0" to "tablelayout3" in the itempreview1 layout. Key "1" gives a label and
 * key "2" a list of names. Key "3" is a list whose size sets the row count of the last two
 * columns, key "4" maps index strings to column-two text, and optional key "8" does the same for
 * column three. Each call inflates a fresh view and ignores convertView, so no cell state carries
 * over between positions.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velmelix.xuanwu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScorePreviewAdapter extends BaseAdapter{
	  private Context context;      //运行上下文
	  private ArrayList<HashMap<String, Object>> data;
	  LayoutInflater inflater;
    /**
     * Size in points (COMPLEX_UNIT_PT) applied to every generated cell.
     */
    int textSize;
    Typeface typeface;

    public ScorePreviewAdapter(Context context, ArrayList<HashMap<String, Object>> d, int textSize, Typeface typeface)
	  {
	          this.context = context;
	          data = d;
	          inflater = (LayoutInflater)this.context
	                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.textSize = textSize;
            this.typeface = typeface;
	  }

	 @Override
  public int getCount() {
		
	  return data.size();
  }
	
	 @Override
  public Object getItem(int position) {
  	
	  return data.get(position);
  }
	
	 @Override
  public long getItemId(int position) {
	  
	  return position;
  }

	  /**
     * 获取每一个Item布局
     */
	 @Override
  public View getView(int position,View convertView,ViewGroup parent) {
		View view = inflater.inflate(R.layout.itempreview1,null);
		// i runs from 0 to 3, so each branch below fires once. The %4 test matches only 0 and the
		// %9 tests match 1, 2 and 3, each filling the table with the same index.
		for (int i = 0; i < 4; i++) {
			if (i % 4 == 0) {
				List<String> names = (List<String>) data.get(position).get("2");
				TextView tv = new TextView(context);
				tv.setText(data.get(position).get("1").toString());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
				tv.setTextColor(context.getResources().getColor(R.color.temple));
				tv.setWidth(120);
				tv.setHeight(52);
				tv.getPaint().setFakeBoldText(true);
        tv.setTypeface(typeface);
				// Every branch sets 59 pixels per name so the label spans the name column; 3 names
				// give 177, replacing the 52 set above.
				if (names.size() > 4) {
					tv.setHeight(59 * names.size());

				} else if (names.size() > 2 && names.size() < 4) {
					tv.setHeight(59 * names.size());
				} else {
					tv.setHeight(59 * names.size());
				}
				tv.setPadding(5, 0, 5, 5);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.et_border);
				// Tables are found by tag, so the layout must define the tag for each of the four
				// indexes, or addView is called on null.
				TableLayout t_layout = (TableLayout) view.findViewWithTag("tablelayout"+i);
				t_layout.addView(tv);
			} else if (i % 9 == 1){
				List<String> names = (List<String>) data.get(position).get("2");
				for (int j = 0; j < names.size(); j++) {
					TableRow row = new TableRow(context);
					row.setPadding(5, 2, 5, 5);
					TextView tv = new TextView(context);
					tv.setText(names.get(j).toString());
          tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
					tv.setTextColor(context.getResources().getColor(R.color.temple));
					tv.setWidth(220);
					tv.setHeight(52);
          tv.setTypeface(typeface);
					tv.getPaint().setFakeBoldText(true);
					tv.setPadding(5, 5, 5, 5);
					tv.setGravity(Gravity.LEFT);
					row.addView(tv);
					TableLayout t_layout = (TableLayout) view.findViewWithTag("tablelayout"+i);
					t_layout.addView(row);
				}
			} else if (i % 9 == 2){
				HashMap<String, String> names = (HashMap<String, String>) data.get(position).get("4");
				List<String> codes = (List<String>) data.get(position).get("3");
				for (int j = 0; j < codes.size(); j++) {
					TableRow row = new TableRow(context);
					row.setPadding(5, 2, 5, 5);
					TextView tv = new TextView(context);
					// Key "4" must hold entries "0", "1", and so on for every index below the size
					// of key "3", since a missing entry makes toString throw.
					tv.setText(names.get(String.valueOf(j)).toString());
          tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
					tv.setTextColor(context.getResources().getColor(R.color.temple));
					tv.setWidth(100);
					tv.setHeight(52);
          tv.setTypeface(typeface);
					tv.getPaint().setFakeBoldText(true);
					tv.setPadding(5, 5, 5, 5);
					tv.setGravity(Gravity.CENTER);
					row.addView(tv);
					TableLayout t_layout = (TableLayout) view.findViewWithTag("tablelayout"+i);
					t_layout.addView(row);
				}
			} else if (i % 9 == 3){
				List<String> codes = (List<String>) data.get(position).get("3");
				for (int j = 0; j < codes.size(); j++) {
					TableRow row = new TableRow(context);
					row.setPadding(5, 2, 5, 5);
					TextView tv = new TextView(context);
					// Without key "8" every third-column cell is blank, and a missing index inside
					// that map also leaves its cell blank.
					if (!data.get(position).containsKey("8")) {
						tv.setText("");
					} else {
						HashMap<String, String> names = (HashMap<String, String>) data.get(position).get("8");
						if (names.containsKey(String.valueOf(j))) {
							tv.setText(names.get(String.valueOf(j)).toString());
						}
					}
          tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
					tv.setTextColor(context.getResources().getColor(R.color.temple));
					tv.setWidth(160);
					tv.setHeight(52);
          tv.setTypeface(typeface);
					tv.getPaint().setFakeBoldText(true);
					tv.setPadding(5, 5, 5, 5);
					tv.setGravity(Gravity.LEFT);
					row.addView(tv);
					TableLayout t_layout = (TableLayout) view.findViewWithTag("tablelayout"+i);
					t_layout.addView(row);
				}
			}
		}

	  return view;
  }

}
