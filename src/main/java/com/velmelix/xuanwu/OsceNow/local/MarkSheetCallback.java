/*
 * Handles a mark-sheet reply for ScoredFragment2 by parsing it into a MarkSheet via
 * MarkSheetTypeToken. When "ret" is "1", it opens ScoreActivity with the first mark sheet and
 * fixed user extras. Otherwise the server's "msg" appears as a long toast, and a request exception
 * does nothing.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.ScoreActivity;

class MarkSheetCallback
        implements FutureCallback<JsonObject>
{
    @Override
    public void onCompleted(Exception exception, JsonObject rep)
    {
        if(exception == null)
        {
            Gson gson = new Gson();
            MarkSheet markSheet = (MarkSheet)gson.fromJson(rep, (new MarkSheetTypeToken(this)).getType());
            // A reply without "ret" (or, on the else path, "msg") makes get return null, and
            // getAsString then throws.
            if(rep.get("ret").getAsString().equals("1"))
            {
                if(markSheet.mark_sheet_list == null || markSheet.mark_sheet_list.isEmpty())
                {
                    return;
                }
                Intent intent = new Intent(fragment.activity, ScoreActivity.class);
                // Only the first entry of mark_sheet_list is used; an empty list returns above.
                intent.putExtra("infos", markSheet.mark_sheet_list.get(0));
                // infosOrMarkData is 3 and userID is "0"; the name, number and xuanwu extras all
                // carry the same escaped label.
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

    MarkSheetCallback(ScoredFragment2 scoredfragment2)
    {
        fragment = scoredfragment2;
    }

    final ScoredFragment2 fragment;
}
