/*
 * Applies UI updates that worker threads and callbacks request through message codes, on the
 * thread that owns this handler. Code 2 attaches the adapter, codes 3 and 6 push the shared list
 * to it, code 4 also resets the sort flags and icons, and codes 5 and 7 refresh the count label
 * and empty hint.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Handler;
import android.os.Message;

import com.velmelix.xuanwu.R;

/**
 * 根据消息刷新已评分列表
 */
class UpdateHandler extends Handler {
    UpdateHandler(ScoredFragment2 scoredfragment2) {
        fragment = scoredfragment2;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Codes outside 2 to 7 fall through the switch with no effect.
        switch (message.what) {
            case 2: // '\002'
                fragment.listView.setAdapter(fragment.sortArrow);
                fragment.stopRefreshing();
                break;
            case 3: // '\003'
                // This null check lets code 3 arrive before code 2 has attached any adapter.
                if (fragment.sortArrow != null)
                    fragment.sortArrow.setItems(ScoredFragment2.scoredRecords);
                break;

            case 4: // '\004'
                // Codes 4 and 6 assume sortArrow already exists.
                fragment.sortArrow.setItems(ScoredFragment2.scoredRecords);
                // After code 4, timeAscending is true and scoreAscending is false, and both icons
                // show down; sortByTime is left as it was.
                fragment.timeAscending = true;
                fragment.scoreAscending = false;
                fragment.timeIcon.setBackgroundResource(R.drawable.down);
                fragment.scoreIcon.setBackgroundResource(R.drawable.down);
                fragment.stopRefreshing();
                break;
            case 5: // '\005'
                if (ScoredFragment2.scoredRecords != null) {

                    // An empty list sets the footer hint; otherwise pull-to-load is turned off.
                    if (ScoredFragment2.scoredRecords.size() == 0)
                        fragment.listView.footerView.hintView.setText("~~无未上传的成绩/成绩都已提交~~");
                    else
                        fragment.listView.setPullLoadEnable(false);

                    // Example: 12 records give the label 姓名(12人次).
                    fragment.countView.setText((new StringBuilder("姓名(")).append(ScoredFragment2.scoredRecords.size()).append("人次)").toString());
                    if (fragment.sortArrow != null)
                        fragment.sortArrow.setItems(ScoredFragment2.scoredRecords);
                }
                break;
            case 6: // '\006'
                fragment.sortArrow.setItems(ScoredFragment2.scoredRecords);
                fragment.stopRefreshing();
                break;

            case 7: // '\007'
                if (ScoredFragment2.scoredRecords != null)
                {
                    fragment.countView.setText((new StringBuilder("姓名(")).append(ScoredFragment2.scoredRecords.size()).append("人次)").toString());
                    if (fragment.sortArrow != null)
                        fragment.sortArrow.setItems(ScoredFragment2.scoredRecords);

                    // Code 7 matches code 5 except that the count label and adapter update before
                    // the footer.
                    if (ScoredFragment2.scoredRecords.size() == 0) {

                        fragment.listView.footerView.hintView.setText("~~无未上传的成绩/成绩都已提交~~");
                    } else {
                        fragment.listView.setPullLoadEnable(false);

                    }
                }
                break;
        }
    }

    final ScoredFragment2 fragment;
}
