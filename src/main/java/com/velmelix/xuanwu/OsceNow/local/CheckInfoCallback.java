/*
 * Handles the JSON reply of a paged exam-task request for ScoredFragment. It first dismisses the
 * loading dialog. On success it either replaces the static ScoredFragment.checkInfo (page 1) or
 * appends that page's recordlist to it. When result is "1" it sends message 1 to the fragment
 * handler and advances pageIndex. Loading more is switched off once the gathered record count
 * equals the reply's total.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.CheckInfoModle;

class CheckInfoCallback
        implements FutureCallback<JsonObject>
{
    @Override
    public void onCompleted(Exception exception, JsonObject jsonobject)
    {
        if(fragment.loadingDialog != null)
            fragment.loadingDialog.dismiss();
        if(exception != null)
        {
            // On failure only the refresh indicator stops; pageIndex and checkInfo keep their
            // values, so the same page is requested again next time.
            fragment.stopRefreshing();
        } else
        {
            Gson gson = new Gson();
            // Page 1 re-enables loading and replaces the shared model, so a refresh must set
            // pageIndex to 1 before the request.
            if(fragment.pageIndex == 1)
            {
                fragment.listView.setPullLoadEnable(true);
                fragment.listView.setAutoLoadEnable(true);
                ScoredFragment.checkInfo = gson.fromJson(jsonobject.toString(), CheckInfoModle.class);
            } else
            {
                ScoredFragment.checkInfo.recordlist.addAll(gson.fromJson(jsonobject.toString(), CheckInfoModle.class).recordlist);
            }
            if(gson.fromJson(jsonobject.toString(), CheckInfoModle.class).result.equals("1"))
            {
                Message message = new Message();
                message.what = 1;
                fragment.handler.sendMessage(message);
                fragment.pageIndex++;
                fragment.stopRefreshing();
            } else
            {
                fragment.stopRefreshing();
            }
            // Example: total "25" with 25 gathered records disables pull-to-load; total "0" also
            // sets the footer's empty hint.
            if(ScoredFragment.checkInfo.recordlist.size() == Integer.valueOf(gson.fromJson(jsonobject.toString(), CheckInfoModle.class).total).intValue())
            {
                fragment.listView.setPullLoadEnable(false);
                if(Integer.valueOf(gson.fromJson(jsonobject.toString(), CheckInfoModle.class).total).intValue() == 0)
                    fragment.listView.footerView.hintView.setText("~~暂无考核任务~~");
            }
        }
    }

    CheckInfoCallback(ScoredFragment scoredfragment)
    {
        fragment = scoredfragment;
    }

    final ScoredFragment fragment;
}
