/*
 * Starts CommentActivity for a result under request code 1. A non-empty comment from
 * OsceNowScoresActivity is preloaded as the "text" extra; an empty one sends no extra.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.CommentActivity;

class OpenCommentClick implements View.OnClickListener { final OsceNowScoresActivity activity; OpenCommentClick(OsceNowScoresActivity activity){this.activity=activity;} 
        @Override
        public void onClick(View view){
            Intent intent=new Intent(activity, CommentActivity.class);
            if(!activity.comment.equals("")) {
                intent.putExtra("text", activity.comment);
            }
            activity.startActivityForResult(intent, 1);
        }
    }
