/*
 * Confirm action of the return-home dialog; it picks how to leave from the launch intent's userID
 * extra and the application's login info.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ReturnHomeConfirmListener implements DialogInterface.OnClickListener {
    final ReturnHomeClickListener parent;

    ReturnHomeConfirmListener(ReturnHomeClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A userID extra of "-1" takes priority over the login checks and just finishes.
        if(parent.activity.getIntent().getStringExtra("userID")!=null&&parent.activity.getIntent().getStringExtra("userID").equals("-1")){
            parent.activity.finish();
        }
        else if(parent.setting.getLoginInfo().E_Type!=null&&
                !parent.setting.getLoginInfo().E_Type.equals("1")
                   &&parent.setting.getLoginInfo().IsMain!=null&&parent.setting.getLoginInfo().IsMain.equals("1")
                ){
            // Only when E_Type is set and not "1" and IsMain is "1" is the student recalled; this
            // branch does not call finish itself.
            parent.activity.recallStudent();
        }
        else{
            parent.activity.finish();
        }
    }
}
