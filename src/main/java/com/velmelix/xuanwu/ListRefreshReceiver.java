/*
 * Broadcast receiver that either detaches the activity's local receiver or pushes updated exam
 * states into the list screens. In individual mode it copies status and score from the item list
 * in GlobalSetting into matching studentList rows and refreshes the filtered list, adapter and
 * header.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

class ListRefreshReceiver extends MyBroadcastReceiver {
    final MainActivity activity;
    final GlobalSetting setting;

    ListRefreshReceiver(MainActivity activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // An intent whose "stopSocket" extra equals "stopSocket" unregisters
        // activity.localReceiver; every other intent refreshes. The null check keeps a missing
        // extra from throwing.
        if (intent.getStringExtra("stopSocket") != null
            && intent.getStringExtra("stopSocket").equals(
            "stopSocket")) {
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(activity.localReceiver);
        } else {

            if (activity.examAdapter != null && setting.getLoginInfo().IsGroup.equals("0")) {
                Log.i("lixian", "lixian3");
                for (int i = 0; i < activity.studentList.size(); i++) {
                    for (int j = 0; j < setting
                        .getItemList().size(); j++) {
                        if (activity.studentList
                            .get(i).get("U_ID")
                            .equals(setting
                                .getItemList()
                                .get(j).get("U_ID"))) {
                            // Only an item entry that has left "未考" is copied, and only onto a
                            // local row still "未考" or "未上传", with rows matched by U_ID. For
                            // example, an item at "已保存" with score 8.5 turns a local "未考" row into
                            // "已保存" with 8.5, while a local "已保存" row is left alone.
                            if (!setting.getItemList().get(j).get("itemZhuangtai").equals("未考")) {
                                if (activity.studentList
                                    .get(i).get("itemZhuangtai").equals("未考") || activity.studentList
                                    .get(i).get("itemZhuangtai").equals("未上传")) {
                                    Log.i("MainActivity1", "onReceive: " + setting.getItemList().get(j).get("itemZhuangtai"));
                                    activity.studentList.get(i).put("itemZhuangtai", setting
                                        .getItemList().get(j).get("itemZhuangtai"));
                                    activity.studentList.get(i).put("itemFenshu", setting
                                        .getItemList().get(j).get("itemFenshu"));
                                }
                            }
                        }
                    }

                }
                // displayList is rebuilt with the current filter so the adapter shows the copied
                // states.
                activity.displayList = activity.getStudentList(activity.currentFilter);
                activity.examAdapter.setItems(activity.displayList);
                activity.examAdapter.notifyDataSetChanged();
                activity.updateHeader();
            } else if (activity.groupAdapter != null && setting.getLoginInfo().IsGroup.equals("1")) {
                if (activity.groupList != null) {
                    activity.groupAdapter.setItems(activity.groupList);
                    activity.groupAdapter.notifyDataSetChanged();
                }

            }
        }
    }


}
