/*
 * Handles a mark-sheet reply for ScoredFragment, parsing it through MarkSheetViewTypeToken. A
 * "ret" of "1" with a non-empty list opens ScoreActivity with the first sheet and fixed extras.
 * Any other ret shows the server's "msg" as a long toast, and an exception is silently dropped.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.ScoreActivity;

class MarkSheetViewCallback
        implements FutureCallback<JsonObject>
{
    @Override
    public void onCompleted(Exception exception, JsonObject rep)
    {
        if(exception == null)
        {
            Gson gson = new Gson();
            MarkSheet markSheet = (MarkSheet)gson.fromJson(rep, (new MarkSheetViewTypeToken(this)).getType());
            // Reading "ret", or "msg" in the else branch, throws if that field is missing from the
            // reply.
            if(rep.get("ret").getAsString().equals("1"))
            {
                if(markSheet.mark_sheet_list == null || markSheet.mark_sheet_list.isEmpty())
                {
                    return;
                }
                Intent intent = new Intent(fragment.activity, ScoreActivity.class);
                // Only the first mark sheet is passed on; an empty list returns above.
                intent.putExtra("infos", markSheet.mark_sheet_list.get(0));
                // Mode 3 and user id "0" are fixed; three extras share one escaped label rather
                // than real user data.
                intent.putExtra("infosOrMarkData", 3);
                intent.putExtra("userID", "0");
                intent.putExtra("userName", "\u8003\u5B98\u57F9\u8BAD");
                intent.putExtra("userNumber", "\u8003\u5B98\u57F9\u8BAD");
                intent.putExtra("xuanwu", "\u8003\u5B98\u57F9\u8BAD");
                fragment.startActivity(intent);
            } else
            {
                Toast.makeText(fragment.activity, rep.get("msg").getAsString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    MarkSheetViewCallback(ScoredFragment scoredfragment)
    {
        fragment = scoredfragment;
    }

    final ScoredFragment fragment;
}
