/*
 * Switches the main activity's tabs when a broadcast carries a "path" string extra. Only the value
 * "one" changes anything. It highlights the second tab, dims the first and third, hides the list
 * and third fragments, and shows the LocalFragment kept in secondFragment, creating it and adding
 * it under tag "tab2" on first use. A missing path does nothing, and any other value commits an
 * empty transaction.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.velmelix.xuanwu.MyBroadcastReceiver;
import com.velmelix.xuanwu.OsceNow.local.LocalFragment;
import com.velmelix.xuanwu.R;

class PathReceiver extends MyBroadcastReceiver {
    final HandOsceMainActivity activity;

    PathReceiver(HandOsceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // 从intent中取出path
        String path = intent.getStringExtra("path");
        // 首先判断path存不存在
        if (path != null) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            // 当接收到path后作出不同的处理
            if (path.equals("one")) {
                // White text and the pressed bar colour mark the second tab as selected; grey
                // 153,153,153 and the plain bar colour mark the other two.
                activity.tabLabel2.setTextColor(Color.rgb(255, 255, 255));
                activity.tabLabel1.setTextColor(Color.rgb(153, 153, 153));
                activity.tabLabel3.setTextColor(Color.rgb(153, 153, 153));
                activity.tabLayout2.setBackgroundResource(R.color.mainbarpress);
                activity.tabLayout1.setBackgroundResource(R.color.mainbar);
                activity.tabLayout3.setBackgroundResource(R.color.mainbar);

                // 隐藏其他fragment
                activity.hideFragment(activity.listFragment, transaction);
                activity.hideFragment(activity.thirdFragment, transaction);

                // fragment不存在则创建，存在则显示
                if (activity.secondFragment == null) {
                    activity.secondFragment = new LocalFragment();
                    transaction.add(R.id.List, activity.secondFragment, "tab2");
                } else
                    transaction.show(activity.secondFragment);
            }

            // commitAllowingStateLoss lets the change go through even after the activity has saved
            // its state, at the cost of possibly losing it on restore.
            transaction.commitAllowingStateLoss();
        }
    }
}
