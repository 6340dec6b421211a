/*
 * Hosts the four-tab free-scoring screen. onCreate reattaches any fragments the FragmentManager
 * already holds under the tags tab1 to tab4, registers two local broadcast receivers and selects
 * the first tab. onClick recolours the tab bar and, in one transaction, hides every existing
 * fragment, then shows or adds the chosen one in R.id.List. The four fragment fields cache these
 * instances, so each tab's fragment is created once and afterwards only shown or hidden.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.MyBroadcastReceiver;
import com.velmelix.xuanwu.OsceNow.local.LocalFragment;
import com.velmelix.xuanwu.OsceNow.local.OnlineFragment;
import com.velmelix.xuanwu.OsceNow.local.ScoredFragment;
import com.velmelix.xuanwu.OsceNow.local.ScoredFragment2;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.PlanScoreDialog;

/**
 * Main screen of free scoring: four tabs (online mark sheets, local mark sheets, scored records,
 * assigned tasks) whose fragments share the R.id.List container.
 */
public class HandOsceMainActivity extends Activity implements View.OnClickListener {
    GlobalSetting globalSetting;
    PlanScoreDialog secondaryTool;
    TextView tabLabel1, tabLabel2, tabLabel3, tabLabel4;
    View tabLayout1, tabLayout2, tabLayout3, tabLayout4;
    Fragment listFragment, secondFragment, thirdFragment, fourthFragment;
    private MyBroadcastReceiver pathReceiver, examStartReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handosce_main_layout);
        globalSetting = (GlobalSetting) getApplication();
        tabLabel1 = (TextView) findViewById(R.id.tabLabel1);
        tabLabel2 = (TextView) findViewById(R.id.tabLabel2);
        tabLabel3 = (TextView) findViewById(R.id.tabLabel3);
        tabLabel4 = (TextView) findViewById(R.id.tabLabel4);
        tabLayout1 = findViewById(R.id.tabLayout1);
        tabLayout2 = findViewById(R.id.tabLayout2);
        tabLayout3 = findViewById(R.id.tabLayout3);
        tabLayout4 = findViewById(R.id.tabLayout4);
        // All four tabs share this activity as their click listener, and onClick tells them apart
        // by comparing view references.
        for (View tab : new View[]{tabLayout1, tabLayout2, tabLayout3, tabLayout4}) {
            tab.setOnClickListener(this);
        }
        pathReceiver = new PathReceiver(this);
        examStartReceiver = new ExamStartReceiver(this);
        // Both receivers are unregistered in onDestroy; each registration here needs its matching
        // unregister there.
        LocalBroadcastManager.getInstance(this).registerReceiver(pathReceiver, new IntentFilter("score"));
        LocalBroadcastManager.getInstance(this).registerReceiver(examStartReceiver, new IntentFilter("ExamBegin"));
        // These lookups come before the first onClick so that, after the activity is recreated,
        // the restored fragments are reused rather than a second copy added over each one. The
        // tags must match those used in onClick.
        listFragment = getFragmentManager().findFragmentByTag("tab1");
        secondFragment = getFragmentManager().findFragmentByTag("tab2");
        thirdFragment = getFragmentManager().findFragmentByTag("tab3");
        fourthFragment = getFragmentManager().findFragmentByTag("tab4");
        // Selecting tab 1 here builds its fragment; the other tabs create theirs only when first
        // tapped.
        onClick(tabLayout1);
    }

    /**
     * Highlights the tapped tab, hides the other fragments and shows (creating on first use) its
     * own.
     */
    @Override
    public void onClick(View tab) {
        TextView[] labels = {tabLabel1, tabLabel2, tabLabel3, tabLabel4};
        View[] tabs = {tabLayout1, tabLayout2, tabLayout3, tabLayout4};
        // The selected tab gets a white label on mainbarpress; the others get a grey (153,153,153)
        // label on mainbar.
        for (int i = 0; i < tabs.length; i++) {
            labels[i].setTextColor(tabs[i] == tab ? Color.rgb(255, 255, 255) : Color.rgb(153, 153, 153));
            tabs[i].setBackgroundResource(tabs[i] == tab ? R.color.mainbarpress : R.color.mainbar);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Every existing fragment is hidden first, so only the chosen one is visible after this
        // transaction.
        hideFragment(listFragment, transaction);
        hideFragment(secondFragment, transaction);
        hideFragment(thirdFragment, transaction);
        hideFragment(fourthFragment, transaction);
        if (tab == tabLayout1) {
            if (listFragment == null) transaction.add(R.id.List, listFragment = new OnlineFragment(), "tab1");
            else transaction.show(listFragment);
        } else if (tab == tabLayout2) {
            if (secondFragment == null) transaction.add(R.id.List, secondFragment = new LocalFragment(), "tab2");
            else transaction.show(secondFragment);
        } else if (tab == tabLayout3) {
            if (thirdFragment == null) transaction.add(R.id.List, thirdFragment = new ScoredFragment2(), "tab3");
            else transaction.show(thirdFragment);
        } else if (fourthFragment == null) {
            transaction.add(R.id.List, fourthFragment = new ScoredFragment(), "tab4");
        } else {
            transaction.show(fourthFragment);
        }
        // Unlike commit(), this does not throw if the activity's state was already saved, but such
        // a change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    void hideFragment(Fragment fragment, FragmentTransaction transaction) {
        // The field stays null for a tab never opened, so there is nothing to hide.
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pathReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(examStartReceiver);
        super.onDestroy();
    }
}
