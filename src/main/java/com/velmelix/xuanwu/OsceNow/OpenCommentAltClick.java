/*
 * Opens CommentActivity with request code 1 and sends the activity's current comment as the "text"
 * extra only when it is non-empty. The result is delivered back to OsceNowScoresActivity.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.CommentActivity;

class OpenCommentAltClick implements View.OnClickListener { final OsceNowScoresActivity activity; OpenCommentAltClick(OsceNowScoresActivity activity){this.activity=activity;} 
        @Override
        public void onClick(View view){
            Intent intent=new Intent(activity, CommentActivity.class);
            if(!activity.comment.equals("")) {
                intent.putExtra("text", activity.comment);
            }
            activity.startActivityForResult(intent, 1);
        }
    }
