/*
 * Lists downloadable mark sheets and marks each row as downloaded or updatable by matching its
 * position against the downloaded list. Each row's download button gets a
 * MarkSheetDownloadListener holding this adapter, that row's ViewHolder and its position. The
 * listener reads the adapter's context, markSheets, downloaded, canDownload and gson fields, and
 * calls pushFavorite before saving a new sheet. It appends to the same downloaded list the adapter
 * holds; update replaces both lists together and rebinds.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajax.http.AjaxClient;
import com.ajax.http.builder.request.form.FormRequest;
import com.ajax.http.builder.request.form.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MarkSheetDownloadAdapter extends BaseAdapter {
    Context context;
    /**
     * Row data indexed by list position; the positions recorded in downloaded refer to this order.
     */
    List<MarkSheet.MarkData> markSheets;
    // Entries are "position" for downloaded sheets or "position$rowId" for sheets that can be updated
    List<String> downloaded;
    /**
     * Result of the latest pushFavorite call, kept between calls.
     */
    boolean favorite;
    private LayoutInflater inflater = null;
    /**
     * Checked by MarkSheetDownloadListener before either downloading or updating; it starts true.
     */
    boolean canDownload = true;
    Gson gson = new Gson();

    static class ViewHolder {
        public TextView marksheetName;
        public TextView department;
        public TextView preview;
        public TextView downButton;
        public LinearLayout mainLayout;
        public LinearLayout downParent;
    }

    public MarkSheetDownloadAdapter(Context context, List<MarkSheet.MarkData> markSheets, List<String> downloaded) {
        this.context = context;
        this.markSheets = markSheets;
        inflater = LayoutInflater.from(this.context);
        this.downloaded = downloaded;
    }

    @Override
    public int getCount() {
        return markSheets != null ? markSheets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("size", "" + markSheets.size());
        // Each call inflates a new row and ignores convertView, so nothing from a previously shown
        // row carries over and the ViewHolder tag is never read back here; the listener keeps its
        // own reference to this holder.
        ViewHolder viewHolder = new ViewHolder();
        convertView = this.inflater.inflate(R.layout.handosec_marksheet_list, null);
        viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayoutMain);
        if (viewHolder.mainLayout != null) {
            ScreenUtils.scalePadding(viewHolder.mainLayout, true);
        }
        viewHolder.marksheetName = (TextView) convertView.findViewById(R.id.marksheetName);
        viewHolder.department = (TextView) convertView.findViewById(R.id.department);
        viewHolder.preview = (TextView) convertView.findViewById(R.id.preview);
        viewHolder.downButton = (TextView) convertView.findViewById(R.id.down);
        viewHolder.downParent = (LinearLayout) convertView.findViewById(R.id.downParent);
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.listcolor);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }
        convertView.setTag(viewHolder);
        try {
            GlobalSetting globalSetting = (GlobalSetting) context.getApplicationContext();
            viewHolder.marksheetName.setText(URLDecoder.decode(markSheets.get(position).MS_Name, "UTF-8").trim());
            viewHolder.department.setText(formatDate(markSheets.get(position).MS_CreateDate));


            // Scans downloaded for this position and stops at the first match. For an entry
            // containing "$", the text before the last "$" is compared, so "3$17" gives row 3 the
            // "更新" label; a plain "3" gives row 3 the "已下载" label. A row with no match keeps the
            // layout's default button text.
            for (int i = 0; i < downloaded.size(); i++) {
                if (downloaded.get(i).contains("$")) {
                    if (String.valueOf(position).equals(downloaded.get(i).substring(0, downloaded.get(i).lastIndexOf("$")))) {
                        Log.i("sss", position + "-----------------------" + downloaded.get(i));
                        viewHolder.downParent.setBackgroundResource(R.drawable.updata_corner);
                        viewHolder.downButton.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.downButton.setText("更新");
                        break;
                    }
                } else {
                    if (String.valueOf(position).equals(downloaded.get(i))) {
                        Log.i("sss", position + "-----------------------" + downloaded.get(i));
                        viewHolder.downParent.setBackground(null);
                        viewHolder.downButton.setTextColor(context.getResources().getColor(R.color.greensome));
                        viewHolder.downButton.setText("已下载");
                        break;
                    }
                }
            }
            // Attached inside the try, so the button gets no listener if decoding above throws.
            viewHolder.downButton.setOnClickListener(new MarkSheetDownloadListener(this, viewHolder, position));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Both lists are replaced at once because positions in downloaded only make sense against the
     * matching markSheets.
     */
    public void update(List<MarkSheet.MarkData> markSheets, List<String> downloaded) {
        this.markSheets = markSheets;
        this.downloaded = downloaded;
        notifyDataSetChanged();
    }

    /**
     * Registers the sheet as a favorite for the logged-in user on the server named by the
     * "ipconfig" preference. get() blocks the calling thread until the response arrives, and the
     * response's "result" must be "1" for true. If the wait is interrupted or the request fails,
     * the exception is printed and the previous favorite value is returned, which is false if it
     * was never set.
     */
    public boolean pushFavorite(String markSheetId) {
        String ipconfig = context.getSharedPreferences("user_info",
                context.MODE_PRIVATE).getString("ipconfig", "203.0.113.10:8006");
        String userInterface = "http://" + ipconfig + "/AppDataInterface/ATE_Common.aspx/PushMarkSheetFavoriteAdd ";
        GlobalSetting globalSetting = (GlobalSetting) context.getApplicationContext();
        try {
            JsonObject result = (JsonObject) ((FormRequest) ((RequestBuilder) AjaxClient.with(context).load(userInterface))
                    .setBodyParameter("user_Id", globalSetting.getLoginInfo().U_ID).setBodyParameter("ms_Id", markSheetId))
                    .asJsonObject().get();
            if (result.get("result").getAsString().equals("1")) {
                favorite = true;
            } else {
                favorite = false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return favorite;
    }

    /**
     * Parses a "yyyy/MM/dd HH:mm:ss" string and reformats it as "yyyy-MM-dd HH:mm", replacing
     * slashes with dashes and dropping the seconds. If the input does not match the pattern, parse
     * returns null and format then throws.
     */
    public static String formatDate(String date) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date currentTime = format1.parse(date, new ParsePosition(0));

        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        date = format2.format(currentTime);

        return date;
    }

    /**
     * Always false, so an attached AdapterView treats the list as non-empty and never shows its
     * empty view, even when there are no rows.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
