/*
 * Starts SettingActivity from the scoring activity with a plain intent and expects no result,
 * unlike the comment listeners.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.SettingActivity;

class OpenSettingClick implements View.OnClickListener { final OsceNowScoresActivity activity; OpenSettingClick(OsceNowScoresActivity activity){this.activity=activity;} 
        @Override
        public void onClick(View view){
            Intent intent=new Intent(activity, SettingActivity.class);
            activity.startActivity(intent);
        }
    }
