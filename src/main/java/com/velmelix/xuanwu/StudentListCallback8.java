/*
 * Turns the server's student-list JSON into the row maps the UI list shows. The parsed StudentInfo
 * is stored in GlobalSetting, and each student becomes a HashMap added to service.uploadRows. The
 * user token is set from whether any student is virtual. The list is then published with
 * setItemList and a com.upload.refresh broadcast. A failed request changes nothing, but a parse
 * failure after the first step leaves uploadRows cleared or partly filled.
 */
package com.velmelix.xuanwu;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

class StudentListCallback8
    implements FutureCallback<JsonObject> {

    @Override
    public void onCompleted(Exception exception, JsonObject jsonobject)
    {
        if(exception == null)
        {
            new DecimalFormat("0.0");
            try
            {
                service.uploadRows.clear();
                StudentInfo studentinfo = (StudentInfo)(new Gson()).fromJson(jsonobject, (new StudentInfoTypeToken8(this)).getType());
                GlobalSetting globalsetting = (GlobalSetting)service.getApplication();
                globalsetting.studentInfo = studentinfo;
                StudentInfo.Student student;
                HashMap hashmap;
                // The update clause adds each map after its body fills it, so each student that
                // decodes without error yields one row, in list order.
                for(Iterator iterator = studentinfo.student_list.iterator(); iterator.hasNext(); service.uploadRows.add(hashmap))
                {
                    student = (StudentInfo.Student)iterator.next();
                    hashmap = new HashMap();
                    hashmap.put("itemImage", Integer.valueOf(R.drawable.username));
                    // Text fields arrive URL-encoded and are decoded as UTF-8; a null field throws
                    // and ends the whole refresh in the empty catch.
                    hashmap.put("itemName", URLDecoder.decode(student.U_TrueName, "UTF-8"));
                    hashmap.put("itemTime", student.Exam_StartTime);
                    hashmap.put("itemKaohao", URLDecoder.decode(student.EStu_ExamNumber, "UTF-8"));
                    hashmap.put("itemXuehao", URLDecoder.decode(student.U_Name, "UTF-8"));
                    hashmap.put("itemBanJi", URLDecoder.decode(student.O_Name, "UTF-8"));
                    // SE_Status indexes statusLabels directly, so "2" picks statusLabels[2]; a
                    // non-numeric or out-of-range value throws and aborts the refresh.
                    hashmap.put("itemZhuangtai", service.statusLabels[Integer.parseInt(student.SE_Status)]);
                    hashmap.put("itemFenshu", student.student_score);
                    hashmap.put("U_ID", student.U_ID);
                    hashmap.put("itemEndTime", student.Exam_EndTime);
                    hashmap.put("IsVirtual", student.IsVirtual);
                    hashmap.put("MS_ID", student.MS_ID);
                    hashmap.put("SE_Status", student.SE_Status);
                }

                // Example: rows with IsVirtual 0, 1, 0 set the token to "0", then "1", and the
                // loop stops. If no row is virtual, every pass sets "0". An empty list leaves the
                // token unchanged.
                for(int i = 0; i < service.uploadRows.size();)
                {
                    if(((String)((HashMap)service.uploadRows.get(i)).get("IsVirtual")).equals("1"))
                    {
                        globalsetting.setUserToken("1");
                        break;
                    } else
                    {
                        globalsetting.setUserToken("0");
                        i++;
                    }
                }

                globalsetting.setItemList(service.uploadRows);
                Intent intent = new Intent();
                intent.setAction("com.upload.refresh");
                // This is a global broadcast through sendBroadcast, unlike the
                // LocalBroadcastManager broadcasts used by the upload callbacks.
                service.sendBroadcast(intent);
                return;
            }
            catch(Exception exception1) { }
        }
    }

    final UploadService service;

    StudentListCallback8(UploadService uploadservice)
    {
        service = uploadservice;
    }
}
