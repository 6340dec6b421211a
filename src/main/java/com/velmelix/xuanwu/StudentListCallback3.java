/*
 * Completion handler for the student list request: it turns the JSON response into row maps on
 * MainActivity and pushes them to the list screens. After dismissing the progress dialog it shows
 * an error alert on failure. On success it clears both activity lists, parses a StudentInfo with
 * Gson, saves it and its question settings in GlobalSetting, builds one HashMap per student and
 * passes a copy of the list to setItemList. Group logins then build groups for groupAdapter;
 * individual logins filter displayList, merge offline scores into the item rows and bind
 * examAdapter. Finally it signals MainActivity.handler and, for individual logins, calls
 * onStudentsLoaded.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

class StudentListCallback3 implements FutureCallback<JsonObject> {

    /**
     * All list state this callback fills or reads, such as studentList, displayList, groups,
     * offlineScores and the adapters, lives on this activity.
     */
    final MainActivity activity;

    StudentListCallback3(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs once per completed request; e is non-null on failure, and json is read only when e is
     * null.
     */
    @Override
    public void onCompleted(final Exception e, final JsonObject json) {
        // The progress dialog is dismissed on both outcomes, before anything else happens.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // On failure nothing is cleared, the lists keep their earlier rows and onStudentsLoaded is
        // not called.
        if (e != null) {
            // The alert's button uses ErrorDialogListener, whose click adds nothing beyond the
            // dialog's default handling.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity, 3);
            builder1.setMessage("请检查网络连接");
            builder1.setTitle("错误");
            builder1.setPositiveButton("确认",
                new ErrorDialogListener(this));
            AlertDialog dialog = builder1.create();
            dialog.show();
        } else {

            // Both lists are emptied before parsing, so a failure further down leaves them empty
            // or only partly refilled.
            activity.displayList.clear();
            activity.studentList.clear();
            DecimalFormat df = new DecimalFormat("0.0");
            try {
                Gson gson = new Gson();
                // The TypeToken subclass supplies the StudentInfo type; a response shape Gson
                // cannot map throws and lands in the catch below.
                StudentInfo result = gson.fromJson(json,
                    new StudentInfoTypeToken2(this).getType());
                GlobalSetting info = (GlobalSetting) activity.getApplication();
                // The whole parsed response is kept on the application object.
                info.studentInfo = result;
                // Sort order, current page and primary questions are replaced only when
                // UseQuesType is non-null and non-empty; otherwise the values from an earlier load
                // remain.
                if (result.UseQuesType != null) {
                    if (!result.UseQuesType.equals("")) {
                        // UseQuesType goes to setSortOrder and SelQuCount to setCurrentPage; the
                        // sort field that later code reads is not set here.
                        info.setSortOrder(result.UseQuesType);
                        info.setCurrentPage(result.SelQuCount);
                        info.setPrimaryQuestions(result.ques_list);
                    }
                }

                // studentList was just cleared, so in this flow the size check passes and the rows
                // are rebuilt from student_list.
                if (activity.studentList != null) {
                    if (activity.studentList.size() == 0) {
                        for (StudentInfo.Student student : result.student_list) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("itemImage", R.drawable.username);
                            // Text fields arrive URL-encoded and are decoded as UTF-8, so
                            // "Class+1" becomes "Class 1"; a null field throws and ends the load.
                            map.put("itemName",
                                URLDecoder.decode(student.U_TrueName, "UTF-8"));
                            map.put("itemTime", student.Exam_StartTime);
                            map.put("itemKaohao",
                                URLDecoder.decode(student.EStu_ExamNumber, "UTF-8"));
                            map.put("itemXuehao",
                                URLDecoder.decode(student.U_Name, "UTF-8"));
                            map.put("itemBanJi",
                                URLDecoder.decode(student.O_Name, "UTF-8"));
                            // E_Type "2" takes the label from examStates indexed by SE_Status; any
                            // other case, including missing login info, takes it from
                            // studentStates indexed by student_state. For example, student_state
                            // "2" stores studentStates[2] itself. An index that is not a number or
                            // is out of range throws and stops the loop.
                            if (info.getLoginInfo() != null && info.getLoginInfo().E_Type.equals("2")) {
                                map.put("itemZhuangtai",
                                    activity.examStates[Integer.parseInt(student.SE_Status)]);
                            } else {
                                map.put("itemZhuangtai",
                                    activity.studentStates[Integer.parseInt(student.student_state)]);
                            }
                            // Score, U_ID, end time, IsVirtual and MS_ID are stored as received,
                            // without decoding.
                            map.put("itemFenshu", student.student_score);
                            map.put("U_ID", student.U_ID);
                            map.put("itemEndTime", student.Exam_EndTime);
                            map.put("IsVirtual", student.IsVirtual);
                            map.put("MS_ID", student.MS_ID);
                            // SE_Status, Qu_Code and Qu_ID keys are added only when present, so
                            // later lookups on those keys return null for students without them.
                            if (student.SE_Status != null) {
                                map.put("SE_Status", student.SE_Status);
                            }
                            // Every row gets its group number under "group"; the "GroupNumber" key
                            // below exists only when login info has IsGroup "1".
                            map.put("group", student.GroupNumber);
                            if (student.Qu_Code != null) {
                                map.put("Qu_Code", student.Qu_Code);
                            }
                            if (student.Qu_ID != null) {
                                map.put("Qu_ID", student.Qu_ID);
                            }
                            if (info.getLoginInfo() != null && info.getLoginInfo().IsGroup != null) {
                                if (info.getLoginInfo().IsGroup.equals("1")) {
                                    map.put("GroupNumber", student.GroupNumber);
                                }
                            }
                            activity.studentList.add(map);
                        }
                        // addAll copies references, so temp is a new list holding the same row
                        // maps as studentList.
                        ArrayList<HashMap<String, Object>> temp = new ArrayList<>();
                        temp.clear();
                        temp.addAll(activity.studentList);
                        info.setItemList(temp);
                    }
                }

                // From here getLoginInfo() and IsGroup are used without null checks; a null there
                // is caught below.
                if (info.getLoginInfo().IsGroup.equals("1")) {
                    Log.i("group", "onCompleted: ");
                    activity.groups = activity.groupStudents(activity.studentList);
                    activity.groupList = activity.getGroupList(0);
                } else {
                    activity.displayList = activity.getStudentList(activity.currentFilter);
                }

                // This second IsGroup check picks the adapter: group logins bind groupList and
                // update the header, and individual logins first run the offline merge.
                if (info.getLoginInfo().IsGroup.equals("1")) {
                    activity.groupAdapter.setItems(activity.groupList);
                    activity.groupAdapter.notifyDataSetChanged();
                    activity.updateHeader();
                } else {
                    // The offline merge runs only when IsAppStore is "1", E_Type is "1", IsGroup
                    // is "0" and offlineScores is not empty.
                    if (info.getLoginInfo().IsAppStore != null) {
                        if (info.getLoginInfo().IsAppStore.equals("1")) {
                            //离线
                            if (info.getLoginInfo().E_Type.equals("1")
                                && info.getLoginInfo().IsGroup.equals("0")
                                && activity.offlineScores.size() != 0) {
                                // Each offline record x is matched to item rows n. When one
                                // student has several records, each later record overwrites what
                                // an earlier one wrote, so the last matching record in
                                // offlineScores decides the fields set directly from x.
                                for (int x = 0; x < activity.offlineScores.size(); x++) {
                                    for (int n = 0; n < info
                                        .getItemList().size(); n++) {
                                        // Student_ID is turned into text, so it matches only when
                                        // the row's U_ID is a String with the same text.
                                        if (activity.offlineScores.get(
                                            x)
                                            .get("Student_ID").toString()
                                            .equals(info
                                                .getItemList()
                                                .get(n).get(
                                                    "U_ID"))) {
                                            // A match first takes this record's score and the
                                            // "已保存" status; the branches below may refine or reset
                                            // them depending on sort order and sort field.
                                            info
                                                .getItemList()
                                                .get(n)
                                                .put(
                                                    "itemFenshu",
                                                    activity.offlineScores.get(x).get("score"));

                                            info.getItemList()
                                                .get(n)
                                                .put(
                                                    "itemZhuangtai",
                                                    "已保存");
                                            // When sort order and sort field both exceed 1, every
                                            // offline record for this student is gathered, in
                                            // offlineScores order, into three parallel comma
                                            // lists. For example, records (Qu_Code "A", score "5",
                                            // MS_ID "m1") and ("B", "3", "m2") give qcode "A,B",
                                            // score "5,3" and msid "m1,m2".
                                            if (Integer.valueOf(info
                                                .getSortOrder()) > 1 && Integer.valueOf(info.getSortField()) > 1) {
                                                String score = "";
                                                String qcode = "";
                                                String msid = "";
                                                // The full gather is repeated for every matching x
                                                // and gives the same result each time.
                                                for (int m = 0; m < activity.offlineScores
                                                    .size(); m++) {
                                                    if (info.getItemList()
                                                        .get(n).get("U_ID")
                                                        .equals(activity.offlineScores.get(m)
                                                            .get("Student_ID")
                                                            .toString())) {
                                                        // The empty check avoids a leading comma; scores and
                                                        // MS_IDs below are joined the same way.
                                                        if (qcode.equals("")) {
                                                            qcode = activity.offlineScores.get(m)
                                                                .get("Qu_Code")
                                                                .toString();
                                                        } else {
                                                            qcode = qcode
                                                                + ","
                                                                + activity.offlineScores
                                                                .get(m)
                                                                .get("Qu_Code")
                                                                .toString();
                                                        }
                                                        //分数
                                                        if (score.equals("")) {
                                                            score = activity.offlineScores
                                                                .get(m)
                                                                .get("score")
                                                                .toString();
                                                        } else {
                                                            score = score + ","
                                                                + activity.offlineScores
                                                                .get(m).get("score")
                                                                .toString();
                                                        }
                                                        //msid
                                                        if (msid.equals("")) {
                                                            msid = activity.offlineScores
                                                                .get(m)
                                                                .get("MS_ID")
                                                                .toString();
                                                        } else {
                                                            msid = msid + "," + activity.offlineScores
                                                                .get(m).get("MS_ID")
                                                                .toString();
                                                        }
                                                    }
                                                    // The gathered lists are used only once the last
                                                    // record has been scanned, once per matching x.
                                                    if (m == activity.offlineScores
                                                        .size() - 1) {
                                                        // Sort order "2" rebuilds itemFenshu in the order of
                                                        // the row's own Qu_Code list, and keeps the single
                                                        // score set above when the row has no Qu_Code.
                                                        if (info.getSortOrder().equals("2")) {
                                                            if (info.getItemList()
                                                                .get(n).get("Qu_Code") != null) {
                                                                if (!info.getItemList()
                                                                    .get(n).get("Qu_Code").equals("")) {
                                                                    String[] itemCode = info.getItemList()
                                                                        .get(n).get("Qu_Code").toString().split(",");
                                                                    String[] msCode = qcode.split(",");
                                                                    // For each row code, the first equal gathered code
                                                                    // supplies the score at the same index, and no match
                                                                    // leaves an empty slot. For example, row Qu_Code
                                                                    // "B,C" with qcode "A,B" and score "5,3" gives
                                                                    // itemFenshu "3,".
                                                                    for (int i = 0; i < itemCode.length; i++) {
                                                                        for (int j = 0; j < msCode.length; j++) {
                                                                            if (itemCode[i].equals(msCode[j])) {
                                                                                // filen holds the gathered scores, index-aligned
                                                                                // with msCode because both lists were built in the
                                                                                // same loop.
                                                                                String[] filen = score.split(",");
                                                                                // The first slot replaces the earlier single score;
                                                                                // later slots are appended after a comma.
                                                                                if (i == 0) {
                                                                                    info
                                                                                        .getItemList()
                                                                                        .get(n)
                                                                                        .put(
                                                                                            "itemFenshu",
                                                                                            filen[j]);

                                                                                } else {
                                                                                    info
                                                                                        .getItemList()
                                                                                        .get(n)
                                                                                        .put(
                                                                                            "itemFenshu",
                                                                                            info
                                                                                                .getItemList()
                                                                                                .get(
                                                                                                    n)
                                                                                                .get(
                                                                                                    "itemFenshu")
                                                                                                .toString()
                                                                                                + ","
                                                                                                + filen[j]);
                                                                                }
                                                                                // break keeps only the first match, so a code
                                                                                // gathered twice contributes its first score.
                                                                                break;


                                                                            } else {
                                                                                // The empty slot is written only after the last
                                                                                // gathered code has failed to match.
                                                                                if (j == (msCode.length - 1)) {
                                                                                    // When i is 0 an empty score is written, so an
                                                                                    // unmatched first code does not keep the earlier
                                                                                    // single score.
                                                                                    if (i == 0) {
                                                                                        info.getItemList().get(n).put("itemFenshu",
                                                                                            "");
                                                                                    } else {
                                                                                        info
                                                                                            .getItemList()
                                                                                            .get(n)
                                                                                            .put(
                                                                                                "itemFenshu",
                                                                                                info.getItemList()
                                                                                                    .get(n)
                                                                                                    .get(
                                                                                                        "itemFenshu")
                                                                                                    .toString()
                                                                                                    + ",");
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // Other sort orders keep only records whose MS_ID is
                                                            // among the primary questions, in offline order.
                                                            // Unmatched ones add an empty slot to each list only
                                                            // while their count is within the sort field.
                                                            String[] codes = msid.split(",");
                                                            // For example, with primary questions m1 and m2,
                                                            // sort field 3, msid "m1,m9", qcode "A,Z" and score
                                                            // "5,1": m1 keeps "A" and "5", and m9 adds empty
                                                            // slots, giving Qu_Code "A,", itemFenshu "5," and
                                                            // MS_ID "m1,".
                                                            String[] qscode = qcode.split(",");
                                                            String[] qscore = score.split(",");
                                                            String tmp = "";
                                                            String tment = "";
                                                            String termp = "";
                                                            // codes, qscode and qscore are read at the same
                                                            // index i, which relies on the three lists having
                                                            // been built together above.
                                                            for (int i = 0; i < codes.length; i++) {
                                                                for (int j = 0; j < info.getPrimaryQuestions().size(); j++) {
                                                                    if (codes[i].equals(info.getPrimaryQuestions().get(j).MS_ID)) {
                                                                        if (tmp.equals("")) {
                                                                            tmp = qscode[i];
                                                                            tment = qscore[i];
                                                                            termp = codes[i];
                                                                        } else {
                                                                            tmp = tmp + "," + qscode[i];
                                                                            tment = tment + "," + qscore[i];
                                                                            termp = termp + "," + codes[i];
                                                                        }
                                                                        // break stops at the first primary question with
                                                                        // this MS_ID.
                                                                        break;
                                                                    } else {
                                                                        // The empty slot is added only after every primary
                                                                        // question has been checked without a match.
                                                                        if (j == (info.getPrimaryQuestions().size() - 1) && codes.length <= Integer.valueOf(info.getSortField())) {
                                                                            if (!tmp.equals("")) {
                                                                                tmp = tmp + ",";
                                                                                tment = tment + ",";
                                                                                termp = termp + ",";
                                                                            } else {
                                                                                tmp = ",";
                                                                                tment = ",";
                                                                                termp = ",";
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // The row's Qu_Code, itemFenshu and MS_ID are
                                                            // overwritten with the filtered lists, replacing the
                                                            // single score set above.
                                                            info.getItemList().get(n).put("Qu_Code", tmp);
                                                            info.getItemList().get(n).put("itemFenshu", tment);
                                                            info.getItemList().get(n).put("MS_ID", termp);
                                                        }
                                                    }

                                                }
                                            } else if (Integer.valueOf(info
                                                .getSortOrder()) > 1) {
                                                // Sort order 2 without a multi-question sort field:
                                                // a score is shown only when the row's MS_ID matches
                                                // this record or another record for the student;
                                                // otherwise the row resets to unscored.
                                                if (Integer.valueOf(info
                                                    .getSortOrder()) == 2) {
                                                    if (!info
                                                        .getItemList()
                                                        .get(n)
                                                        .get("MS_ID")
                                                        .equals(activity.offlineScores
                                                            .get(x)
                                                            .get("MS_ID")
                                                            .toString())) {
                                                        // savedOfflineScore scans from the end of
                                                        // offlineScores, so among records matching both U_ID
                                                        // and MS_ID the last one supplies the score. With no
                                                        // such record, the row loses the "已保存" status set
                                                        // above.
                                                        Object saved = savedOfflineScore(info.getItemList().get(n).get("U_ID"),
                                                            info.getItemList().get(n).get("MS_ID"));
                                                        info
                                                            .getItemList()
                                                            .get(n)
                                                            .put(
                                                                "itemFenshu",
                                                                saved != null ? saved : "");
                                                        info
                                                            .getItemList()
                                                            .get(n)
                                                            .put(
                                                                "itemZhuangtai",
                                                                saved != null ? "已保存" : "未评分");
                                                    } else {
                                                        // The row's MS_ID matches record x, so x's score is
                                                        // kept and the status stays "已保存".
                                                        info
                                                            .getItemList()
                                                            .get(n)
                                                            .put(
                                                                "itemFenshu",
                                                                activity.offlineScores.get(x).get("score"));
                                                    }
                                                } else {
                                                    // Sort orders above 2 with a sort field of 1 or less
                                                    // copy this record's Qu_Code and MS_ID into the row
                                                    // as text.
                                                    info.getItemList()
                                                        .get(n)
                                                        .put("Qu_Code",
                                                            activity.offlineScores.get(x).get("Qu_Code").toString());
                                                    info.getItemList()
                                                        .get(n)
                                                        .put("MS_ID",
                                                            activity.offlineScores.get(x).get("MS_ID").toString());
                                                }
                                            } else {
                                                // Sort order 1 or below copies only Qu_Code, storing
                                                // the record's value object as it is.
                                                info.getItemList()
                                                    .get(n)
                                                    .put("Qu_Code",
                                                        activity.offlineScores.get(x).get("Qu_Code"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // displayList, filtered before the merge, is bound to examAdapter, and then
                    // the header is refreshed.
                    activity.examAdapter.setItems(activity.displayList);
                    activity.examAdapter.notifyDataSetChanged();
                    activity.updateHeader();

                }
                // Message what 4 is posted only when everything above finished without throwing,
                // for group and individual logins alike.
                Message message = new Message();
                message.what = 4;
                MainActivity.handler.sendMessage(message);
            } catch (Exception e1) {
                // Any failure in parsing, row building or merging is only logged, so the screen
                // keeps whatever partial state was reached.
                Log.i("MainActivity1", "" + e1);
            }
            // onStudentsLoaded runs after success and after a caught failure alike, whenever login
            // info exists and IsGroup is not "1"; the constant-first equals also handles a null
            // IsGroup.
            GlobalSetting infoS = (GlobalSetting) activity.getApplication();
            if (infoS.getLoginInfo() != null && !"1".equals(infoS.getLoginInfo().IsGroup)) {
                activity.onStudentsLoaded();
            }

        }
    }

    /**
     * Returns the score of the last offlineScores record whose Student_ID and MS_ID text equal uId
     * and msId, or null when none does. Scanning from the end gives later records priority. equals
     * matches only when the arguments are Strings, and every record scanned must hold both keys
     * non-null, or toString throws.
     */
    private Object savedOfflineScore(Object uId, Object msId) {
        for (int m = activity.offlineScores.size() - 1; m >= 0; m--) {
            if (activity.offlineScores.get(m).get("Student_ID").toString().equals(uId)
                && activity.offlineScores.get(m).get("MS_ID").toString().equals(msId)) {
                return activity.offlineScores.get(m).get("score");
            }
        }
        return null;
    }
}
