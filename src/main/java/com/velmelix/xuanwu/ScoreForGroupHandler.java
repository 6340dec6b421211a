/*
 * Applies UI updates for the group scoring screen, chosen by each message's what code. The codes
 * cover timer text, colour and visibility, status text, speech, the end-of-exam flow and the
 * finish broadcast. The payload travels in obj: a String for text and speech, an Integer for a
 * colour. Because handleMessage touches views, this handler must be bound to the main thread's
 * looper.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.Map;

/** 打分小组处理器 */
class ScoreForGroupHandler extends Handler {
    final ScoreForGroupActivity activity;
    ScoreForGroupHandler(ScoreForGroupActivity groupActivity) {
        activity = groupActivity;
    }
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what)
        {
            // Code 1 shows the exam elapsed time and code 2 the scoring elapsed time, both
            // formatted by the activity.
            case 1:
                activity.tvLeftTime.setText(activity.formatElapsed(activity.examElapseTime));
                break;

            case 2:
                activity.tvLeftTime.setText(activity.formatElapsed(activity.scoreElapseTime));
                // The info label changes only when obj carries a String; a null obj leaves it as
                // it was.
                if(msg.obj != null)
                {
                    String inTime = (String)msg.obj;
                    activity.tvLeftTimeInfo.setText(inTime);
                }
                break;

            case 3:
                activity.tvLeftTime.setText("");
                break;

            case 4:
                // obj must be an Integer colour, or the cast throws.
                int color = ((Integer)msg.obj).intValue();
                activity.tvLeftTime.setTextColor(color);
                break;

            case 5:
                // A fixed status text replaces the info label, and GONE hides the countdown and
                // removes it from layout.
                activity.tvLeftTimeInfo.setText("\u8003\u8BD5\u65F6\u95F4\u5DF2\u8FC7");
                activity.tvLeftTime.setVisibility(View.GONE);
                break;

            case 6:
                String tts = (String)msg.obj;
                if(activity.tts != null)
                {
                    Log.i("语音播报", tts);
                    // Queue mode 0 is QUEUE_FLUSH, which drops any queued speech before speaking
                    // this text.
                    activity.tts.speak(tts, 0, null);
                }
                break;

            case 7:
            case 8:
            // Codes 7, 8 and unknown codes do nothing; the cases after default still match by
            // value, whatever their order.
            default:
                break;

            case 9:
                // Code 9 does the same with its own text, then speaks obj only when a TTS engine
                // exists and timePlan is "2".
                activity.tvLeftTimeInfo.setText("\u8003\u8BD5\u65F6\u95F4\u5DF2\u5230");
                activity.tvLeftTime.setVisibility(View.GONE);
                String tts2 = (String)msg.obj;
                if(activity.tts != null && activity.timePlan.equals("2"))
                {
                    Log.i("语音播报", tts2);
                    activity.tts.speak(tts2, 0, null);
                }
                break;

            case 10:
                // A userID extra of "-1" ends with an alert and skips all status and upload
                // handling.
                if(activity.getIntent().getStringExtra("userID") != null && activity.getIntent().getStringExtra("userID").equals("-1"))
                {
                    activity.showAlert("\u6F14\u793A\u5B8C\u6210");
                    return;
                }
                GlobalSetting myApp = (GlobalSetting)activity.getApplication();
                // E_Type "1" updates statuses locally and moves on; any other non-null E_Type
                // uploads; a null E_Type does neither.
                if(myApp.getLoginInfo().E_Type != null && myApp.getLoginInfo().E_Type.equals("1"))
                {
                    for(int i = 0; i < activity.students.size(); i++)
                    {
                        Map student = (Map)activity.students.get(i);
                        Object state = student.get("itemZhuangtai");
                        // Students whose itemZhuangtai equals the fixed string are skipped; for
                        // the rest, every itemList entry with the same U_ID gets the new status.
                        if(!state.equals("\u7F3A\u8003"))
                        {
                            for(int j = 0; j < myApp.itemList.size(); j++)
                            {
                                Map aItem = (Map)myApp.itemList.get(j);
                                if(student.get("U_ID").toString().equals(aItem.get("U_ID")))
                                    aItem.put("itemZhuangtai", "\u672A\u4E0A\u4F20");
                            }

                        }
                    }

                    activity.goToNextScreen();
                } else
                if(myApp.getLoginInfo().E_Type != null && !myApp.getLoginInfo().E_Type.equals("1"))
                    activity.uploadScores();
                Log.i("zzz", "addScoreInfo");
                break;

            // The finish broadcast is built and sent on a new thread, off the handler's thread.
            case 11:
                (new Thread(new StudentFinishBroadcastRunnable(this))).start();
                break;
        }
    }
}
