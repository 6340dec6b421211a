/*
 * Application subclass that holds the app-wide session state (login info, selected exam, mark
 * sheets, question lists, student and record lists, flags), which screens share by reading and
 * writing it through the application context. onCreate installs the crash handler and an activity
 * lifecycle tracker before any screen runs, and getResources pins the font scale to 1.0. The
 * static helpers build server URLs from the "ipconfig" preference in "user_info" and post a
 * student search using the stored login info. searchStudents therefore needs setLoginInfo to have
 * been called first; otherwise it dereferences a null LoginInfoType.
 */
package com.velmelix.xuanwu;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.tormeza.model.CheckInfoModle;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.OrganizeStundentListModle;
import com.tormeza.model.PlanExamModel;
import com.tormeza.model.StudentInfo;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 描述：全局变量
 */
public class GlobalSetting extends Application {
	public PlanExamModel planExam;
	public StudentInfo studentInfo;
	public LoginInfoType loginInfo;
	public MarkSheet markSheet;
	public MarkSheet currentMarkSheet;
	public ArrayList<HashMap<String, Object>> itemList;
	public ArrayList<HashMap<String, Object>> secondItemList;
	public int selectedIndex;
	public String currentTag;
	public String userToken;
	public String examCode;
	public String examName;
	public String examId;
	/**
	 * Boxed Booleans start as false here, so their getters never return null unless a caller sets
	 * null.
	 */
	public Boolean loggedIn = false;
	public List<HashMap<String, Object>> recordMaps;
	public Boolean offlineMode = false;
	public Boolean submitEnabled = false;
    String statusText;
    String lastVersion = "";
    String deviceId = "";
    Intent pendingIntent;
    String lastAction;
    boolean debugMode = true;
    boolean autoSave = true;
    boolean offline = false;
    boolean confirmScan; // 扫码后先确认考生信息再匹配
    /**
     * Backs both the current-page accessors and the sort-field accessors, so writing either one
     * changes the other.
     */
    private int currentPage;

	List<OrganizeStundentListModle.recordList> recordList;
	List<CheckInfoModle.User_List> userList;
	List<HashMap<String, Object>> studentMaps;

	/**
	 * Defaults to "1" until setSortOrder replaces it.
	 */
	private String sortOrder = "1";
	private List<StudentInfo.ques_list> primaryQuestions;
	private List<StudentInfo.ques_list> secondaryQuestions;

	public int scanCount = 0;

	public MarkSheet getCurrentMarkSheet() {
		return currentMarkSheet;
	}

	public void setCurrentMarkSheet(MarkSheet currentMarkSheet) {
		this.currentMarkSheet = currentMarkSheet;
	}

	public List<StudentInfo.ques_list> getSecondaryQuestions() {
		return secondaryQuestions;
	}

	public void setSecondaryQuestions(List<StudentInfo.ques_list> secondaryQuestions) {
		this.secondaryQuestions = secondaryQuestions;
	}

	public List<StudentInfo.ques_list> getPrimaryQuestions() {
		return primaryQuestions;
	}

	public void setPrimaryQuestions(List<StudentInfo.ques_list> primaryQuestions) {
		this.primaryQuestions = primaryQuestions;
	}

	/**
	 * Returns currentPage as text rather than a separate field, for example page 3 gives "3".
	 */
	public String getSortField() {
		return String.valueOf(currentPage);
	}

	/**
	 * Parses the text into currentPage; a non-numeric or null string throws NumberFormatException
	 * and leaves the page unchanged.
	 */
	public void setSortField(String sortField) {
		this.currentPage = Integer.valueOf(sortField);
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<CheckInfoModle.User_List> getUserList() {
		return userList;
	}

	public void setUserList(List<CheckInfoModle.User_List> userList) {
		this.userList = userList;
	}

	public PlanExamModel getPlanExam() {
		return planExam;
	}

	public void setPlanExam(PlanExamModel planExam) {
		this.planExam = planExam;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

    public boolean getAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

	public List<HashMap<String, Object>> getStudentMaps() {
		return studentMaps;
	}

	public void setStudentMaps(List<HashMap<String, Object>> studentMaps) {
		this.studentMaps = studentMaps;
	}

	public List<OrganizeStundentListModle.recordList> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<OrganizeStundentListModle.recordList> recordList) {
		this.recordList = recordList;
	}

	public List<HashMap<String, Object>> getRecordMaps() {
		return recordMaps;
	}

	public void setRecordMaps(List<HashMap<String, Object>> recordMaps) {
		this.recordMaps = recordMaps;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public Boolean getSubmitEnabled() {
		return submitEnabled;
	}

	public Boolean getLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(Boolean b) {
		loggedIn = b;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getExamCode() {
		return examCode;
	}

	public void setExamCode(String examCode) {
		this.examCode = examCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public LoginInfoType getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(LoginInfoType loginInfo) {
		this.loginInfo = loginInfo;
	}

	public void setMarkSheet(MarkSheet markSheet) {
		this.markSheet = markSheet;
	}

	public MarkSheet getMarkSheet() {
		return this.markSheet;
	}

	public void setItemList(ArrayList<HashMap<String, Object>> itemList) {
		this.itemList = itemList;
	}

	public ArrayList<HashMap<String, Object>> getItemList() {
		return this.itemList;
	}

	/** An item's MS_ID, Qu_Code and Qu_ID are comma-joined ("3,7"): removes one whole entry and its comma. */
	public static String withoutEntry(String joined, String entry) {
		// Wrapping in commas lets the first and last entries match like middle ones, and the regex
		// then strips the wrapper: "3,7,9" without "7" becomes ",3,7,9," then ",3,9," then "3,9".
		// A missing entry returns the list unchanged. Separated duplicates ("7,3,7") all go,
		// giving "3", but adjacent ones ("7,7") share a comma, so only one is removed, giving "7".
		return ("," + joined + ",").replace("," + entry + ",", ",").replaceAll("^,|,$", "");
	}

	public ArrayList<HashMap<String, Object>> getSecondItemList() {
		return this.secondItemList;
	}

	public String getCurrentTag() {
		return this.currentTag;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The crash handler is set up before the lifecycle tracker is registered, so failures
		// during tracker setup are also covered.
		CrashHandler.getInstance().init(this);
		
		// The tracker gets this formatter; "SS" is milliseconds padded to at least two digits.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
		registerActivityLifecycleCallbacks(new AppLifecycleTracker(this, formatter));
	}

	/*屏幕适配的处理，禁止字体的变化，避免字体大小引起的控件大小的变化*/
	@Override
	public Resources getResources() {
		Resources res = super.getResources();    //此处为Resources的实例
		// Only rewrites the configuration when the system font scale differs, so text sized in sp
		// keeps its designed size and repeated calls at 1.0 do no extra work.
		if (res != null && res.getConfiguration().fontScale != 1.0F) {
			Configuration configuration = res.getConfiguration();

			configuration.fontScale = 1.0F;

			res.updateConfiguration(configuration, res.getDisplayMetrics());
		}
		return res;
	}

	/**
	 * 判断服务是否运行
	 * 
	 * @param mContext
	 * @param className
	 *            运行服务的包路径
	 * @return true:正在运行 false:服务停止
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service the system will report, not a capped
		// sample.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			ComponentName serviceName = serviceList.get(i).service;
			Log.i("GlobalSetting", serviceName.getClassName());
			// Compares fully qualified class names exactly and stops at the first match; every
			// name checked before that is logged.
			if (serviceName.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/** A method of the server's AppDataInterface ("HandScore.aspx/SearchMarkSheet"), at pref ipconfig. */
	static String serverUrl(Context context, String path) {
		return "http://" + context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", null)
				+ "/AppDataInterface/" + path;
	}

	/** SearchStudentInfo for the logged-in exam, station, room and judge. */
	static void searchStudents(Context context, FutureCallback<JsonObject> callback) {
		// The cast requires the application context to be this class, and the returned login info
		// must be non-null.
		LoginInfoType info = ((GlobalSetting) context.getApplicationContext()).getLoginInfo();
		// Sends a form-encoded POST with search type "1", an empty keyword and page 1 of size
		// 1000, so at most 1000 students come back in one call; the parsed JSON object or the
		// error goes to the caller's callback.
		Ion.with(context).load(serverUrl(context, "HandScore.aspx/SearchStudentInfo")).setBodyParameter("E_ID", info.E_ID).setBodyParameter("ES_ID", info.ES_ID)
				.setBodyParameter("Room_ID", info.Room_ID).setBodyParameter("U_ID", info.U_ID).setBodyParameter("search_type", "1").setBodyParameter("search_keyword", "")
				.setBodyParameter("page_index", "1").setBodyParameter("page_size", "1000").asJsonObject().setCallback(callback);
	}
}
