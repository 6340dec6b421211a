/*
 * Lets the user pick examinees through three lists: organisations, the level below them, and their
 * members. onCreate gives each list an adapter with no data and its own click listener, then
 * requests the root level. Each reply is routed by level to the list it fills, and loadStudents
 * fetches the members of one organisation. Both requests build their URL from the ipconfig
 * preference and send the logged-in U_ID.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.OrganizeListModle;
import com.tormeza.model.OrganizeStundentListModle;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.OsceNow.adapter.OrganizeAdapter;
import com.velmelix.xuanwu.OsceNow.adapter.OrganizeListAdapter;
import com.velmelix.xuanwu.OsceNow.adapter.OrganizeTagAdapter;
import com.velmelix.xuanwu.R;

/**
 * Picks examinees for the scoring queue from the organisation tree: three levels side by side, and
 * an add button that appends the selected organisation's members to the queue.
 */
public class AddStundentsActivity extends Activity {
    OrganizeListModle organizeList, teacherList, studentList;
    OrganizeStundentListModle studentListModel;
    OrganizeAdapter organizeAdapter;
    OrganizeListAdapter teacherAdapter;
    OrganizeTagAdapter studentAdapter;
    ListView organizeListView, teacherListView, studentListView;
    String selectedOrganizId = "-1";
    String selectedRole;
    private GlobalSetting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stundents);
        setting = (GlobalSetting) getApplication();
        organizeListView = (ListView) findViewById(R.id.organizeList);
        teacherListView = (ListView) findViewById(R.id.teacherList);
        studentListView = (ListView) findViewById(R.id.studentList);
        // The adapters are created with null data; the request callbacks receive this activity.
        organizeListView.setAdapter(organizeAdapter = new OrganizeAdapter(this, null));
        teacherListView.setAdapter(teacherAdapter = new OrganizeListAdapter(this, null));
        studentListView.setAdapter(studentAdapter = new OrganizeTagAdapter(this, null));
        organizeListView.setOnItemClickListener(new OrganizationItemClick(this));
        teacherListView.setOnItemClickListener(new RecordItemClickListener(this));
        studentListView.setOnItemClickListener(new RecordItemClickListener2(this));
        findViewById(R.id.addStudents).setOnClickListener(new StudentAddClickListener(this));
        // The first request is for organisation 0 at level 0.
        loadOrganizations(0, 0);
    }

    /**
     * Requests the child organisations of organizId; the reply fills the list of the given level
     * (0 root, 1 second, 2 third).
     */
    void loadOrganizations(int organizId, int level) {
        // Host and port come from the ipconfig preference, with a fixed default; the preference is
        // read on every call, so a changed setting applies to the next request.
        String ipconfig = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", "203.0.113.10:8006");
        Ion.with(this).load("http://" + ipconfig + "/AppDataInterface/ATE_Common.aspx/SearchOrganizeList")
                .setBodyParameter("user_Id", setting.getLoginInfo().U_ID).setBodyParameter("organizId", String.valueOf(organizId))
                .asJsonObject().setCallback(new OrganizeListCallback(this, setting, level));
    }

    /**
     * Takes the id as a string, unlike loadOrganizations, and sends it unchanged.
     */
    void loadStudents(String organizId) {
        String ipconfig = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", "203.0.113.10:8006");
        Ion.with(this).load("http://" + ipconfig + "/AppDataInterface/ATE_Common.aspx/SearchStudentListByOrganizId")
                .setBodyParameter("user_Id", setting.getLoginInfo().U_ID).setBodyParameter("organizId", organizId)
                .asJsonObject().setCallback(new StudentListCallback(this, setting));
    }
}
