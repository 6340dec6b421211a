package examserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import examserver.ExamServer.Reply;
import examserver.ExamServer.Req;
import examserver.Model.Assign;
import examserver.Model.Exam;
import examserver.Model.Score;
import examserver.Model.Sheet;
import examserver.Model.Slot;
import examserver.Model.Station;
import examserver.Model.User;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The HTTP endpoints of the exam server stand-in. Every reply is computed from the model; text
 * fields that the app URL-decodes are sent URL-encoded, the ones it shows as they come are sent
 * plain. Every value is a JSON string.
 */
final class Api {
    static final String EIS = "/AppDataInterface/ExamInfoShow.aspx/", HS = "/AppDataInterface/HandScore.aspx/",
            AHS = "/AppDataInterface/ATE_HandScore.aspx/", AC = "/AppDataInterface/ATE_Common.aspx/",
            UL = "/AppDataInterface/UserLogin.aspx/", LEGACY = "/UI/HandScoreAndroid/HandScoreAndroid.aspx/";
    static final String FINISHED = "考试结束";

    private final ExamServer server;
    private final Model m;

    Api(ExamServer server) { this.server = server; this.m = server.model; }

    void register(Map<String, Function<Req, Object>> r) {
        Map<String, Function<Req, Object>> t = new LinkedHashMap<>();
        t.put(EIS + "GetRoomInfoUTF8", this::roomInfo);
        t.put(EIS + "GetStationInfoUTF8", this::stationInfo);
        t.put(EIS + "GetUserInfo", q -> userInfo(q, "1"));
        t.put(EIS + "GetUserInfoSingleResponse", q -> userInfo(q, "2"));
        t.put(EIS + "GetUserInfoMultiResponse", q -> userInfo(q, "3"));
        t.put(EIS + "SaveCurrentUserPhoto", this::savePhoto);
        t.put(EIS + "GetExamingUserInfo", this::examingUsers);
        t.put(HS + "SearchStudentInfo", this::students);
        t.put(HS + "SearchMarkSheet", this::markSheets);
        t.put(HS + "Bindstudent", this::bind);
        t.put(HS + "ExamStudentRoomSign", this::signIn);
        t.put(HS + "CheckExamStatus", this::examStatus);
        t.put(HS + "SearchCurrentSystemDatetime", q -> dash(m.now()));
        t.put(HS + "SearchEquipScore", this::equipScore);
        t.put(HS + "AddScoreInfo", this::addScore);
        t.put(HS + "AddScoreInfoWithMiss", this::addMiss);
        t.put(HS + "SearchStudentScore", q -> studentScores(q, false));
        t.put(HS + "SearchStudentMultiScore", q -> studentScores(q, true));
        t.put(HS + "UpdateScoreRemark", this::updateRemark);
        t.put(HS + "SearchRemarkInfo", this::remarks);
        t.put(HS + "SearchScoreInfoImage", q -> image(q, false, false));
        t.put(HS + "SearchScoreInfoSecondImage", q -> image(q, false, true));
        t.put(HS + "SearchStudentPhoto", q -> m.user(q.get("U_ID")) == null ? null : ExamServer.portrait(q.get("U_ID")));
        t.put(HS + "SearchStudentPhotoFromUserPhoto", this::doorPhoto);
        for (String kind : new String[]{"Single", "Multi"}) {
            t.put(HS + kind + "ResponseStudentBegin", q -> respond(q, "Begin"));
            t.put(HS + kind + "ResponseStudentFinish", q -> respond(q, "Finish"));
            t.put(HS + kind + "ResponseStudentMiss", q -> respond(q, "Miss"));
            t.put(HS + kind + "ResponseStudentBeginReplace", this::replace);
        }
        t.put(HS + "SingleResponseStudentJump", q -> respond(q, "Jump"));
        t.put(HS + "MultiResponseStudentBack", q -> respond(q, "Back"));
        t.put(HS + "MultiResponseStudentArrive", q -> respond(q, "Arrive"));
        t.put(HS + "MultiResponseStudentNotArrive", q -> respond(q, "NotArrive"));
        t.put(HS + "CheckStudentScoreAll", this::checkScoreAll);
        t.put(UL + "UserLogin", this::login);
        t.put(UL + "GetAppVersion", this::version);
        t.put(UL + "GetQrCodePassword", this::qrPassword);
        t.put(UL + "GetThirdPartyInfo", this::thirdParty);
        t.put(UL + "GetPwTodayExam", this::todayExam);
        t.put(AHS + "CheckStudentIdExists", this::checkStudentId);
        t.put(AHS + "PushStudentScoreInfo", this::pushPractice);
        t.put(AHS + "PushStudentScoreInfoDel", this::deletePractice);
        t.put(AHS + "SearchScoreInfoImage", q -> image(q, true, false));
        t.put(AHS + "SearchScoreInfoPagedList", this::practiceRecords);
        t.put(AHS + "UpdateScoreInfoRemark", this::practiceRemark);
        t.put(AC + "SearchMarkSheetPagedList", this::onlineSheets);
        t.put(AC + "PushMarkSheetFavoriteAdd", this::favouriteAdd);
        t.put(AC + "PushMarkSheetFavoriteDel", this::favouriteDel);
        t.put(AC + "SearchStudentListByOrganizId", this::orgStudents);
        t.put(AC + "SearchOrganizeList", this::orgTree);
        t.put("/AppDataInterface/ATE_ExamTask.aspx/SearchJudgeExamTaskList", this::tasks);
        t.put("/HandlerApi/JudgeTrain.ashx", this::judgeTrain);
        t.put(LEGACY + "SearchStudentInfo", this::legacyStudent);
        t.put(LEGACY + "SearchStudentPhoto", q -> { User u = byExamCode(q.get("Exam_Student_Code")); return u == null ? null : ExamServer.portrait(u.U_ID); });
        t.put(LEGACY + "SubmitStudentScore", this::legacyScore);
        String apk = m.seed.version.get("Android_File");
        if (apk != null) t.put("/AppDownload/" + apk, q -> new Reply(200, "application/vnd.android.package-archive",
                ExamServer.apk(apk, m.seed.version.getOrDefault("Android_Version", ""))));
        t.forEach((k, v) -> r.put(k.toLowerCase(), v));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** A reply object; null values become "". */
    static Map<String, Object> M(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return out;
    }

    static String enc(String s) { return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8).replace("+", "%20"); }
    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : ""; }
    static String num(double d) { return new BigDecimal(String.valueOf(d)).stripTrailingZeros().toPlainString(); }
    static double dbl(String s) { try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; } }
    static String dash(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    static String slash(long t) { return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(t)); }
    static Map<String, Object> fail(String code, String msg) { return M("result", code, "msg", msg); }
    static <T> List<T> page(List<T> all, Req q, int size) {
        int index = Math.max(1, (int) dbl(q.get("pageIndex"))), n = q.has("pageSize") ? Math.max(1, (int) dbl(q.get("pageSize"))) : size;
        return all.subList(Math.min(all.size(), (index - 1) * n), Math.min(all.size(), index * n));
    }

    /** A page of records with the paging the request asked for. */
    static Map<String, Object> paged(Req q, int total, List<Object> list) {
        return M("result", "1", "total", String.valueOf(total), "pageIndex", q.has("pageIndex") ? q.get("pageIndex") : "1",
                "pageSize", q.has("pageSize") ? q.get("pageSize") : "10", "recordlist", list);
    }

    String socketIp(Req q) { return enc(q.host + ":" + server.socketPort()); }
    String name(String uid) { User u = m.user(uid); return u == null ? "" : u.U_TrueName; }
    String number(String uid) { User u = m.user(uid); return u == null ? "" : u.U_Name; }
    String orgName(String uid) { User u = m.user(uid); Model.Org o = u == null ? null : m.org(u.O_ID); return o == null ? "" : o.O_Name; }

    /** A mark sheet as MarkData; with posted scores the child items carry them. */
    Map<String, Object> markData(Sheet sh, String uid, JsonElement posted) {
        Map<String, JsonObject> given = new HashMap<>();
        collect(posted, given);
        List<Object> items = new ArrayList<>();
        double sum = 0;
        for (Model.Item it : sh.item_list) {
            List<Object> children = new ArrayList<>();
            double max = 0;
            for (Model.Child c : it.children_item_list) {
                max += dbl(c.MSI_Score);
                List<Object> details = new ArrayList<>();
                for (Model.Detail d : c.item_detail_list) details.add(M("MSIRD_ID", d.MSIRD_ID, "MSIRD_Item", enc(d.MSIRD_Item), "MSIRD_Score", d.MSIRD_Score));
                JsonObject g = given.getOrDefault(c.MSI_ID, new JsonObject());
                children.add(M("MSI_ID", c.MSI_ID, "MSI_Item", enc(c.MSI_Item), "MSI_Score", c.MSI_Score, "Score_Type", c.Score_Type,
                        "Item_Score", g.has("Item_Score") ? str(g, "Item_Score") : "-1", "MSIRD_ID", str(g, "MSIRD_ID"),
                        "rating", g.has("rating") ? str(g, "rating") : "-1", "yesorno", g.has("yesorno") ? str(g, "yesorno") : "-1",
                        "detail", str(g, "detail"), "remark", str(g, "remark"), "item_detail_list", details));
            }
            sum += max;
            items.add(M("MSI_ID", it.MSI_ID, "MSI_Item", enc(it.MSI_Item), "MSI_Score", num(max), "children_item_list", children));
        }
        long created = m.base - sh.ageDays * 86400000L;
        return M("MS_ID", sh.MS_ID, "MS_Name", enc(sh.MS_Name), "MS_Sum", num(sum), "MS_CreateDate", slash(created),
                "MS_ModifyDate", slash(created + sh.ageDays * 43200000L), "MarkSheetNumber1", sh.MarkSheetNumber1,
                "MarkSheetNumber2", sh.MarkSheetNumber2, "FavorStatus", m.favourites.contains(uid + "/" + sh.MS_ID) ? "1" : "0",
                "IsTop", sh.IsTop, "item_list", items);
    }

    /** Collects the scored child items (objects with MSI_ID and Item_Score) of posted SI_Items. */
    static void collect(JsonElement e, Map<String, JsonObject> out) {
        if (e == null) return;
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> collect(x, out));
        else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("MSI_ID") && o.has("Item_Score")) out.put(str(o, "MSI_ID"), o);
            o.entrySet().forEach(x -> collect(x.getValue(), out));
        }
    }

    static JsonElement json(String s) {
        try { return s.isEmpty() ? null : JsonParser.parseString(s); } catch (RuntimeException e) { return null; }
    }

    // ---- room display (ExamInfoShow.aspx) -----------------------------------------------------

    Object roomInfo(Req q) {
        List<Object> out = new ArrayList<>();
        for (Model.Room r : m.seed.rooms)
            out.add(M("RoomID", r.RoomID, "RoomName", enc(r.RoomName), "SecondType", r.SecondType, "State", m.stationOfRoom(r.RoomID) == null ? "没有考试" : "考试中"));
        return out;
    }

    /** Whether every student of the station in this room is done. */
    boolean finished(Exam e, Station s, String roomId) {
        for (Slot sl : m.slots(e, s, roomId))
            if (m.response(e) ? !sl.status.equals("2") && !sl.status.equals("3") : m.now() < m.slotEnd(s, sl) + (long) (s.scoreMinutes * 60000)) return false;
        return true;
    }

    Object stationInfo(Req q) {
        Model.Room room = m.roomByName(q.get("RoomName"));
        Assign a = room == null ? null : m.stationOfRoom(room.RoomID);
        Map<String, Object> out = M("result", "1", "SystemTime", slash(m.now()), "StationId", "", "EsName", "", "RoomName", room == null ? "" : enc(room.RoomName),
                "ExamId", "", "ExamName", "", "AllocateCnt", "1", "SocketIP", socketIp(q), "StationExamTime", "0", "StationScoreTime", "0", "IsRandomQues", "0",
                "ShortStationExamTime", "0", "ShortStationScoreTime", "0", "Curriculum", "", "ExamType", "", "ExamKind", "", "Content", "", "IsFinish", "0");
        if (a == null) { out.put("result", "0"); out.put("msg", room == null ? "没有这个房间" : "没有考试"); return out; }
        Exam e = a.e();
        Station s = a.s();
        out.putAll(M("StationId", s.ES_ID, "EsName", enc(s.ES_Name), "ExamId", e.E_ID, "ExamName", enc(e.E_Name), "AllocateCnt", String.valueOf(s.allocate),
                "StationExamTime", num(s.examMinutes), "StationScoreTime", num(s.scoreMinutes), "IsRandomQues", e.IsRandomQues,
                "ShortStationExamTime", num(s.examMinutes), "ShortStationScoreTime", num(s.scoreMinutes), "Curriculum", enc(e.Curriculum),
                "ExamType", m.displayType(e), "ExamKind", e.ExamKind, "Content", e.Content, "IsFinish", finished(e, s, room.RoomID) ? "1" : "0"));
        return out;
    }

    /** Current and next student of a room (ExamUserInfo); kind 1 timed station exam, 2/3 response exams. */
    Object userInfo(Req q, String kind) {
        Model.Room room = m.roomByName(q.get("RoomName"));
        Assign a = room == null ? null : m.stationOfRoom(room.RoomID);
        long now = m.now();
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : ("result strSystemTime strStudentStartTime strStationExamTime strStationScoreTime StuStartTime StuEndTime strNextstudentStartTime NextStuUID "
                + "NextTrueName NextStuExamNumber NextStuSubject NextStuStartTime NextStuEndTime StuState ExamState StuExamNumber UName TrueName CurrentUID Pos "
                + "NextRoomName NextUName NextStuNextRoomName NextStuNextStationName NextESName").split(" ")) out.put(f, "");
        out.put("strSystemTime", slash(now));
        if (a == null) { out.put("result", "0"); out.put("Pos", "0"); out.put("msg", "没有考试"); return out; }
        Exam e = a.e();
        Station s = a.s();
        boolean timed = !m.response(e);
        long exam = (long) (s.examMinutes * 60000), whole = exam + (long) (s.scoreMinutes * 60000);
        List<Slot> all = m.slots(e, s, room.RoomID), cur = new ArrayList<>(), next = new ArrayList<>();
        for (Slot sl : all) {
            if (m.current(e, s, sl, now)) cur.add(sl);
            else if (timed ? m.at(sl.start) > now && !sl.status.equals("2") && !sl.status.equals("3") : sl.status.equals("0") && m.ready(e, s, sl)) next.add(sl);
        }
        cur = group(cur, timed, s.allocate);
        next = group(next, timed, s.allocate);
        String sep = timed ? "^" : ",";
        out.putAll(M("result", "1", "strStationExamTime", num(s.examMinutes), "strStationScoreTime", num(s.scoreMinutes),
                "StuState", !cur.isEmpty() ? "1" : !next.isEmpty() ? "0" : "", "Pos", cur.isEmpty() ? "0" : String.valueOf(all.indexOf(cur.get(0)) + 1),
                "ExamState", !cur.isEmpty() ? "1" : !next.isEmpty() ? "0" : "2"));
        long nextStart = now;
        if (!cur.isEmpty()) {
            Slot c = cur.get(0);
            long start = timed ? m.at(c.start) : c.begin;
            nextStart = start + whole;
            String endText = slash(start + exam);
            out.putAll(M("strStudentStartTime", slash(start), "StuStartTime", slash(start), "StuEndTime", kind.equals("1") ? endText.substring(10) : endText,
                    "TrueName", names(cur, sep, this::name), "UName", names(cur, sep, this::number),
                    "StuExamNumber", names(cur, sep, u -> m.examNo(e, u)), "CurrentUID", ids(cur)));
        }
        if (!next.isEmpty()) {
            Slot n = next.get(0);
            if (timed) nextStart = m.at(n.start);
            Model.Question qu = m.question(s, n.Qu_ID);
            Station after = null;
            for (Station o : e.stations.subList(e.stations.indexOf(s) + 1, e.stations.size())) if (m.slot(o, Model.who(n)) != null) { after = o; break; }
            String afterRoom = after == null ? "" : m.roomName(m.slot(after, Model.who(n)).Room_ID);
            out.putAll(M("strNextstudentStartTime", slash(nextStart), "NextStuStartTime", slash(nextStart), "NextStuEndTime", slash(nextStart + exam),
                    "NextStuUID", ids(next), "NextTrueName", names(next, sep, this::name), "NextUName", names(next, sep, this::number),
                    "NextStuExamNumber", names(next, sep, u -> m.examNo(e, u)), "NextStuSubject", qu == null ? "" : enc(qu.Qu_Code),
                    "NextStuNextStationName", enc(after == null ? FINISHED : after.ES_Name), "NextESName", enc(after == null ? FINISHED : after.ES_Name),
                    "NextStuNextRoomName", enc(afterRoom), "NextRoomName", enc(afterRoom)));
        }
        if (kind.equals("3") && cur.isEmpty() && next.isEmpty()) { out.put("result", "-2"); out.put("msg", "考站没有考生"); }
        return out;
    }

    /** The first group: slots sharing a start time (timed exams), or the first "allocate" slots. */
    static List<Slot> group(List<Slot> list, boolean timed, int allocate) {
        if (list.isEmpty()) return list;
        if (timed) return list.stream().filter(x -> x.start == list.get(0).start).toList();
        return new ArrayList<>(list.subList(0, Math.min(list.size(), Math.max(1, allocate))));
    }

    /** One name URL-encoded, or a plain list of several (the group lists are shown as they come). */
    static String names(List<Slot> list, String sep, Function<String, String> f) {
        if (list.size() == 1) return enc(f.apply(Model.who(list.get(0))));
        return String.join(sep, list.stream().map(x -> f.apply(Model.who(x))).toList());
    }

    static String ids(List<Slot> list) { return String.join(",", list.stream().map(Model::who).toList()); }

    Object savePhoto(Req q) {
        Model.Room room = m.roomByName(q.get("RoomName"));
        Assign a = room == null ? null : m.stationOfRoom(room.RoomID);
        List<String> keys = new ArrayList<>(); // a group room's photo stands for each of its students
        for (String uid : q.get("UID").split(",")) {
            Slot sl = a == null ? null : m.slot(a.s(), uid);
            if (sl == null) return M("IsSave", "0", "msg", "不存在学生信息。");
            keys.add(a.e().E_ID + "/" + Model.who(sl));
        }
        byte[] img = q.files.get("image");
        if (img == null || img.length == 0) return M("IsSave", "0", "msg", "没有图片");
        for (String key : keys) if (m.doorPhotos.containsKey(key)) return M("hasPhoto", "1", "msg", "已存在一张图片。");
        for (String key : keys) m.doorPhotos.put(key, img);
        return M("IsSave", "1");
    }

    Object doorPhoto(Req q) {
        for (Map.Entry<String, byte[]> x : m.doorPhotos.entrySet())
            if (x.getKey().endsWith("/" + q.get("U_ID")) && (!q.has("E_ID") || x.getKey().startsWith(q.get("E_ID") + "/"))) return x.getValue();
        return null;
    }

    Object examingUsers(Req q) {
        Assign a = m.stationOfRoom(q.get("RoomID"));
        List<Object> list = new ArrayList<>();
        int max = q.has("RowCount") ? (int) dbl(q.get("RowCount")) : 20;
        long now = m.now();
        if (a != null)
            for (Slot sl : m.slots(a.e(), a.s(), q.get("RoomID")))
                if (list.size() < max && m.current(a.e(), a.s(), sl, now))
                    list.add(M("U_Name", enc(number(Model.who(sl))), "U_TrueName", enc(name(Model.who(sl)))));
        return M("result", list.isEmpty() ? "0" : "1", "studentList", list);
    }

    // ---- judge app (HandScore.aspx) -----------------------------------------------------------

    Object students(Req q) {
        Exam e = m.exam(q.get("E_ID"));
        Station s = m.station(e, q.get("ES_ID"));
        if (s == null || e.closed)
            return M("result", "0", "msg", s == null ? "考试或考站不存在" : "考试已结束", "UseQuesType", "", "SelQuCount", "0", "student_list", List.of(), "ques_list", List.of());
        String judge = q.has("U_ID") ? q.get("U_ID") : null;
        List<Object> rows = new ArrayList<>();
        for (Slot sl : m.slots(e, s, q.get("Room_ID"))) {
            String uid = Model.who(sl);
            List<Score> mine = m.examScores(e.E_ID, s.ES_ID, uid, judge);
            List<Score> real = mine.stream().filter(x -> !x.miss).toList();
            String state = !real.isEmpty() ? "2" : mine.size() > 0 || sl.status.equals("2") ? "1" : "3";
            String codes = m.ofQuestions(s, sl.Qu_ID, x -> x.Qu_Code);
            rows.add(M("U_ID", uid, "U_Name", enc(number(uid)), "U_TrueName", enc(name(uid)), "EStu_ExamNumber", enc(m.examNo(e, uid)),
                    "O_Name", enc(orgName(uid)), "Exam_StartTime", dash(m.at(sl.start)).substring(5), "Exam_EndTime", dash(m.slotEnd(s, sl)).substring(5),
                    "student_state", state, "student_score", real.isEmpty() ? "" : num(real.stream().mapToDouble(x -> dbl(x.SI_Score)).sum()),
                    "IsVirtual", sl.virtual && sl.bound == null ? "1" : "0", "MS_ID", m.sheetsOf(s, sl), "SE_Status", sl.status,
                    "Qu_Code", codes == null ? "" : codes, "Qu_ID", sl.Qu_ID, "GroupNumber", sl.GroupNumber, "SI_ID", real.isEmpty() ? "" : real.get(0).SI_ID));
        }
        List<Object> ques = new ArrayList<>();
        for (Model.Question qu : s.questions) {
            Sheet sh = m.sheet(qu.MS_ID);
            ques.add(M("Qu_ID", qu.Qu_ID, "Qu_Code", qu.Qu_Code, "MS_ID", qu.MS_ID, "MS_Name", enc(sh == null ? "" : sh.MS_Name), "Is_Must", qu.Is_Must));
        }
        return M("result", "1", "UseQuesType", e.UseQuesType, "SelQuCount", e.SelQuCount, "student_list", rows, "ques_list", ques);
    }

    Object markSheets(Req q) {
        Assign a = m.assignByEu(q.get("EU_ID"));
        if (a == null) return M("result", "0", "msg", "评委分配不存在", "mark_sheet_list", List.of());
        Set<String> ids = new LinkedHashSet<>(a.s().sheets);
        a.s().questions.forEach(x -> ids.add(x.MS_ID));
        return M("result", "1", "mark_sheet_list", ids.stream().map(id -> markData(m.sheet(id), a.j().U_ID, null)).toList());
    }

    Object bind(Req q) {
        Exam e = m.exam(q.get("tempExamTableId"));
        User u = m.userByAny(q.get("UserID"));
        String room = q.get("Room_ID");
        if (e == null) return fail("0", "考试不存在");
        if (u == null || !u.U_Role.equals("6")) return fail("0", "无效的考生编码");
        if (q.has("VirtualUserId")) {
            Slot seat = null;
            for (Station s : e.stations) for (Slot sl : s.schedule) if (sl.virtual && sl.U_ID.equals(q.get("VirtualUserId"))) seat = sl;
            if (seat == null || !seat.Room_ID.equals(room)) return fail("3", "虚拟考生不在本考场");
            if (u.U_ID.equals(seat.bound)) return fail("1", "绑定成功");
            for (Station s : e.stations) for (Slot sl : s.schedule) if (Model.who(sl).equals(u.U_ID)) return fail("2", "该考生已有本场考试的考位");
            if (seat.bound != null) return fail("2", "该虚拟考位已绑定其他考生");
            seat.bound = u.U_ID;
            return fail("1", "绑定成功");
        }
        boolean inExam = false;
        for (Station s : e.stations)
            for (Slot sl : s.schedule)
                if (Model.who(sl).equals(u.U_ID)) { inExam = true; if (sl.Room_ID.equals(room)) return fail("1", "绑定成功"); }
        if (inExam) return fail("3", "考生不在本考场");
        // A student without a place takes the first free virtual seat of this room.
        for (Station s : e.stations)
            for (Slot sl : m.slots(e, s, room)) if (sl.virtual && sl.bound == null && sl.Room_ID.equals(room)) { sl.bound = u.U_ID; return fail("1", "绑定成功"); }
        return fail("2", "考生没有本场考试");
    }

    Object signIn(Req q) {
        Exam e = m.exam(q.get("EID"));
        User u = m.userByAny(q.get("UID"));
        if (u == null) u = byExamCode(q.get("UID"));
        if (e == null) return fail("-1", "考试不存在");
        if (u == null) return fail("-1", "没有这个考生");
        Slot found = null;
        for (Station s : e.stations) for (Slot sl : s.schedule) if (Model.who(sl).equals(u.U_ID) && (found == null || sl.Room_ID.equals(q.get("RoomID")))) found = sl;
        if (found == null) return fail("-1", u.U_TrueName + "没有本场考试");
        if (!found.Room_ID.equals(q.get("RoomID"))) return fail("-1", u.U_TrueName + "不在本考场，请到" + m.roomName(found.Room_ID));
        if (found.signTime == null) found.signTime = dash(m.now());
        return M("result", "1", "U_TrueName", u.U_TrueName, "U_Name", u.U_Name, "Sign_Time", found.signTime);
    }

    Object examStatus(Req q) {
        Exam e = m.exam(q.get("E_ID"));
        if (e == null) return fail("0", "考试不存在");
        return e.closed ? fail("-2", "考试【" + e.E_Name + "】已结束") : fail("1", "考试进行中");
    }

    Object equipScore(Req q) {
        String ip = q.get("ip").replaceFirst("^https?://", "");
        for (Model.Device d : m.seed.devices)
            if (d.ip.equalsIgnoreCase(ip)) {
                List<Object> list = new ArrayList<>();
                d.scores.forEach((k, v) -> list.add(M("MSI_ID", k, "MSI_SCORE", v)));
                return M("result", "1", "msg", "", "score_list", list);
            }
        return M("result", "0", "msg", "没有找到设备: " + ip, "score_list", List.of());
    }

    Object addScore(Req q) {
        Exam e = m.exam(q.get("E_ID"));
        Station s = m.station(e, q.get("ES_ID"));
        if (s == null) return fail("0", "考试或考站不存在");
        if (e.closed) return fail("-2", "考试已结束");
        String uid = q.get("Student_ID"), rater = q.get("Rater_ID"), ms = q.get("MS_ID");
        Slot sl = m.slot(s, uid);
        if (sl == null) return fail("0", "考生不在本考站: " + uid);
        if (s.judges.stream().noneMatch(j -> j.U_ID.equals(rater))) return fail("0", "评委不属于本考站: " + rater);
        if (m.sheet(ms) == null || !(s.sheets.contains(ms) || s.questions.stream().anyMatch(x -> x.MS_ID.equals(ms)))) return fail("0", "评分表不属于本考站: " + ms);
        JsonElement items = json(q.get("SI_Items"));
        if (q.has("SI_Items") && items == null) return fail("0", "SI_Items 格式错误");
        List<Score> mine = m.examScores(e.E_ID, s.ES_ID, uid, rater);
        for (Score x : mine) if (!x.miss && x.MS_ID.equals(ms)) return M("result", "-1", "msg", "成绩已提交", "SI_ID", x.SI_ID);
        m.scores.removeIf(x -> x.miss && mine.contains(x));
        Score sc = new Score();
        sc.SI_ID = m.newId();
        sc.E_ID = e.E_ID;
        sc.ES_ID = s.ES_ID;
        sc.Room_ID = q.has("Room_ID") ? q.get("Room_ID") : sl.Room_ID;
        sc.Student_ID = uid;
        sc.Rater_ID = rater;
        sc.EU_ID = q.get("EU_ID");
        sc.MS_ID = ms;
        sc.QU_ID = q.get("QU_ID");
        sc.SI_Score = q.has("SI_Score") ? q.get("SI_Score") : "0";
        sc.SI_Item = Model.dec(q.get("SI_Item"));
        sc.Remark = q.get("Remark");
        sc.items = items;
        sc.sign = q.files.get("image");
        sc.sign2 = q.files.get("image2");
        sc.created = dash(m.now());
        m.scores.add(sc);
        return M("result", "1", "msg", "提交成功", "SI_ID", sc.SI_ID);
    }

    Object addMiss(Req q) {
        Exam e = m.exam(q.get("E_ID"));
        Station s = m.station(e, q.get("ES_ID"));
        if (s == null) return fail("0", "考试或考站不存在");
        for (String uid : q.get("Student_U_ID").split(",")) {
            Slot sl = m.slot(s, uid.trim());
            if (sl == null) return fail("0", "考生不在本考站: " + uid);
            List<Score> mine = m.examScores(e.E_ID, s.ES_ID, uid.trim(), q.get("U_ID"));
            if (mine.stream().anyMatch(x -> !x.miss)) return fail("-1", "考生已有成绩: " + uid);
            if (mine.isEmpty()) {
                Score sc = new Score();
                sc.SI_ID = m.newId();
                sc.E_ID = e.E_ID;
                sc.ES_ID = s.ES_ID;
                sc.Room_ID = q.get("Room_ID");
                sc.Student_ID = uid.trim();
                sc.Rater_ID = q.get("U_ID");
                sc.EU_ID = q.get("EU_ID");
                sc.MS_ID = "";
                sc.miss = true;
                sc.created = dash(m.now());
                m.scores.add(sc);
            }
            if (!sl.status.equals("3")) sl.status = "2";
        }
        return fail("1", "已记录缺考");
    }

    /** One score as MarkSheetScoreSee. */
    Map<String, Object> scoreSee(Score sc) {
        Sheet sh = m.sheet(sc.MS_ID);
        Map<String, JsonObject> given = new HashMap<>();
        collect(sc.items, given);
        List<Object> items = new ArrayList<>();
        double sum = 0;
        for (Model.Item it : sh.item_list) {
            List<Object> children = new ArrayList<>();
            double got = 0, max = 0;
            for (Model.Child c : it.children_item_list) {
                String v = given.containsKey(c.MSI_ID) ? str(given.get(c.MSI_ID), "Item_Score") : "-1";
                got += Math.max(0, dbl(v));
                max += dbl(c.MSI_Score);
                children.add(M("MSI_ID", c.MSI_ID, "MSI_Item", enc(c.MSI_Item), "MSI_Score", c.MSI_Score, "Item_Score", v));
            }
            sum += max;
            items.add(M("MSI_ID", it.MSI_ID, "MSI_Item", enc(it.MSI_Item), "MSI_Score", num(max), "Item_Score", num(got), "children_item_list", children));
        }
        Exam e = m.exam(sc.E_ID);
        return M("result", "1", "MS_ID", sc.MS_ID, "MS_Name", enc(sh.MS_Name), "MS_Sum", num(sum), "SI_ID", sc.SI_ID, "SI_Score", sc.SI_Score,
                "U_Name", enc(number(sc.Student_ID)), "U_TrueName", enc(name(sc.Student_ID)), "EStu_ExamNumber", enc(e == null ? "" : m.examNo(e, sc.Student_ID)),
                "O_Name", enc(orgName(sc.Student_ID)), "Remark", sc.Remark, "SI_IsHasSign", sc.sign != null ? "1" : "0",
                "SI_IsHasSign2", sc.sign2 != null ? "1" : "0", "item_score_list", items);
    }

    Object studentScores(Req q, boolean multi) {
        List<Score> mine = m.examScores(q.get("E_ID"), q.get("ES_ID"), q.get("Student_U_ID"), q.has("U_ID") ? q.get("U_ID") : null);
        List<Score> real = mine.stream().filter(x -> !x.miss).toList();
        if (real.isEmpty()) {
            Map<String, Object> out = fail("0", mine.isEmpty() ? "没有成绩" : "考生缺考");
            if (multi) out.put("StudentScoreList", List.of());
            return out;
        }
        return multi ? M("result", "1", "StudentScoreList", real.stream().map(this::scoreSee).toList()) : scoreSee(real.get(0));
    }

    Score examScore(String id) { return m.scores.stream().filter(x -> !x.practice && x.SI_ID.equals(id)).findFirst().orElse(null); }

    Object updateRemark(Req q) {
        Score sc = examScore(q.get("SI_ID"));
        if (sc == null) return M("result", "0", "success", "false", "message", "成绩不存在");
        sc.Remark = q.get("Remark");
        Exam e = m.exam(sc.E_ID);
        Station s = m.station(e, sc.ES_ID);
        return M("Room_ID", sc.Room_ID, "Room_Name", enc(m.roomName(sc.Room_ID)), "ES_ID", sc.ES_ID, "ES_Name", enc(s.ES_Name), "U_ID", sc.Rater_ID,
                "U_TrueName", enc(name(sc.Rater_ID)), "E_ID", sc.E_ID, "E_Name", enc(e.E_Name), "ESR_ID", sc.ES_ID + sc.Room_ID, "EU_ID", sc.EU_ID,
                "Exam_Time_Num", num(s.examMinutes), "Score_Time_Num", num(s.scoreMinutes), "success", "true",
                "mark_sheet_count", String.valueOf(s.sheets.size()), "message", "保存成功", "result", "1");
    }

    Object remarks(Req q) {
        List<Object> list = new ArrayList<>();
        for (Model.Remark r : m.seed.remarks)
            if (r.IsSys.equals("1") || !q.has("U_ID") || r.User_ID.equals(q.get("U_ID")))
                list.add(M("Remark_ID", r.Remark_ID, "Content", enc(r.Content), "User_ID", r.User_ID, "IsSys", r.IsSys));
        return List.of(M("result", "1", "remarkList", list));
    }

    Object image(Req q, boolean practice, boolean second) {
        for (Score sc : m.scores) if (sc.practice == practice && sc.SI_ID.equals(q.get("SI_ID"))) {
                byte[] b = second ? sc.sign2 : sc.sign;
                return b == null || b.length == 0 ? null : b;
            }
        return null;
    }

    /** Response-exam state changes (Single/MultiResponseStudent*). */
    Object respond(Req q, String action) {
        Exam e = m.exam(q.get("E_ID"));
        Station s = m.station(e, q.get("ES_ID"));
        if (s == null) return fail("-1", "考试或考站不存在");
        if (e.closed) return fail("-1", "考试已结束");
        String[] ids = q.get("Student_ID").split(",");
        for (String id : ids) if (m.slot(s, id.trim()) == null) return fail("-1", "考生不在本考站: " + id);
        String first = Model.who(m.slot(s, ids[0].trim()));
        if (action.equals("Finish") && List.of(ids).stream().allMatch(id -> m.slot(s, id.trim()).status.equals("3")))
            return M("result", "3", "msg", "考生考试已结束", "IsScoreAll", m.scoreAll(e, s, first));
        for (String id : ids) {
            Slot sl = m.slot(s, id.trim());
            if (action.equals("Begin") && q.has("Qu_ID")) sl.Qu_ID = q.get("Qu_ID");
            if (action.equals("Begin") && q.has("MS_ID")) sl.msId = q.get("MS_ID");
            m.apply(s, action, id.trim());
        }
        Map<String, Object> out = fail("1", "操作成功");
        if (action.equals("Finish")) out.put("IsScoreAll", m.scoreAll(e, s, first));
        return out;
    }

    Object replace(Req q) {
        Exam e = m.exam(q.get("E_ID"));
        Station s = m.station(e, q.get("ES_ID"));
        if (s == null) return fail("-1", "考试或考站不存在");
        Slot old = m.slot(s, q.get("OldStudent_ID")), neu = m.slot(s, q.get("NewStudent_ID"));
        if (neu == null) return fail("-1", "考生不在本考站: " + q.get("NewStudent_ID"));
        if (old != null && old != neu && old.status.equals("1")) m.apply(s, "Back", Model.who(old));
        if (q.has("Qu_ID")) neu.Qu_ID = q.get("Qu_ID");
        if (q.has("MS_ID")) neu.msId = q.get("MS_ID");
        m.apply(s, "Begin", Model.who(neu));
        return fail("1", "操作成功");
    }

    Object checkScoreAll(Req q) {
        Exam e = m.exam(q.get("E_ID"));
        Station s = m.station(e, q.get("ES_ID"));
        if (s == null) return fail("-1", "考试或考站不存在");
        boolean all = true;
        for (Slot sl : s.schedule)
            if (q.has("Student_ID") ? Model.who(sl).equals(q.get("Student_ID")) : sl.status.equals("3")) all &= m.scoreAll(e, s, Model.who(sl)).equals("1");
        return M("result", "1", "IsScoreAll", all ? "1" : "0", "msg", all ? "" : "还有其他评委没有评分完成。");
    }

    /** Applies a socket command; null when done, else why not. */
    static String socketCommand(Model m, String examId, String stationId, String cmd, JsonObject json) {
        Exam e = m.exam(examId);
        Station s = m.station(e, stationId);
        if (cmd.equals("Examination")) return s == null ? "unknown exam station " + examId + "/" + stationId : null;
        if (!List.of("StudentBegin", "StudentBeginReplace", "StudentMiss", "StudentJump", "StudentFinish").contains(cmd)) return "unknown command " + cmd;
        if (s == null) return "unknown exam station " + examId + "/" + stationId;
        if (cmd.equals("StudentBeginReplace")) {
            Slot old = m.slot(s, str(json, "OldStudent_ID"));
            if (old != null && old.status.equals("1")) m.apply(s, "Back", Model.who(old));
            return m.apply(s, "Begin", str(json, "NewStudent_ID"));
        }
        String id = str(json, "Student_ID");
        if (id.isEmpty()) return cmd.equals("StudentFinish") ? null : "Student_ID missing";
        for (String one : id.split(",")) {
            Slot sl = m.slot(s, one.trim());
            if (sl == null) return "student not in station: " + one;
            String error = switch (cmd) {
                case "StudentBegin" -> m.apply(s, "Begin", one.trim());
                case "StudentMiss" -> m.apply(s, "Miss", one.trim());
                case "StudentFinish" -> sl.status.equals("1") ? m.apply(s, "Finish", one.trim()) : null;
                default -> null;
            };
            if (error != null) return error;
        }
        return null;
    }

    // ---- login page (UserLogin.aspx) ----------------------------------------------------------

    Object login(Req q) {
        User u = m.userByAny(q.has("U_Name") ? q.get("U_Name") : q.has("UserName") ? q.get("UserName") : q.get("U_ID"));
        if (u == null || !u.password.equals(q.get("PassWord"))) return M("result", "-1", "message", "用户名或密码错误");
        Assign a = m.assigns().stream().filter(x -> x.j().U_ID.equals(u.U_ID) && m.active(x.e()))
                .max(Comparator.comparingInt(x -> x.e().start)).orElse(null);
        if (a == null && u.U_Role.equals("6")) return M("result", "0", "message", "当前没有您的考试");
        if (a == null) return M("result", "2", "message", "自由评分", "U_ID", u.U_ID, "U_TrueName", enc(u.U_TrueName), "U_Role", u.U_Role,
                "IsQuesSign", "0", "IsMain", "0", "IsVirtual", "0", "IsGroup", "0", "IsAppStore", "0", "Exam_Time_Num", "8", "Score_Time_Num", "2");
        Exam e = a.e();
        Station s = a.s();
        Model.Judge j = a.j();
        int index = e.stations.indexOf(s);
        return M("result", "1", "message", "登录成功", "Room_ID", j.Room_ID, "Room_Name", enc(m.roomName(j.Room_ID)), "U_ID", u.U_ID,
                "U_TrueName", enc(u.U_TrueName), "E_ID", e.E_ID, "E_Name", enc(e.E_Name), "ESR_ID", s.ES_ID + j.Room_ID, "ES_ID", s.ES_ID,
                "ES_Name", enc(s.ES_Name), "SocketIP", socketIp(q), "U_Role", u.U_Role, "IsQuesSign", j.IsQuesSign, "E_Type", e.E_Type,
                "IsFirstSkill", index == 0 ? "1" : "0", "IsMain", j.IsMain, "HasPreSkill", index > 0 ? "1" : "0",
                "IsVirtual", s.schedule.stream().anyMatch(x -> x.virtual) ? "1" : "0", "IsGroup", e.IsGroup, "AllocateCount", String.valueOf(s.allocate),
                "IsReadyStudent", "0", "Exam_Time_Num", num(s.examMinutes), "Score_Time_Num", num(s.scoreMinutes),
                "mark_sheet_count", String.valueOf(s.sheets.size()), "IsAppStore", j.IsAppStore, "EU_ID", j.EU_ID);
    }

    Object version(Req q) {
        Map<String, String> v = m.seed.version;
        if (!v.containsKey("Android_Version")) return fail("0", "没有版本信息");
        return M("result", "1", "Android_Version", v.get("Android_Version"), "Android_Url", "/AppDownload/" + v.get("Android_File"),
                "iOS_Version", v.get("iOS_Version"), "iOS_Url", v.get("iOS_Url"));
    }

    Object qrPassword(Req q) {
        User u = m.userByAny(q.get("QrCode").split("\\^\\^")[0]);
        if (u == null || u.U_Role.equals("6")) return fail("0", "请扫描正确二维码");
        try {
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("CHANGEME".getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec("Example1".getBytes(StandardCharsets.UTF_8)));
            StringBuilder hex = new StringBuilder();
            for (byte b : c.doFinal(u.password.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return M("result", "1", "Password", hex.toString(), "U_Name", u.U_Name);
        } catch (Exception x) {
            return fail("0", x.toString());
        }
    }

    Object thirdParty(Req q) {
        Map<String, String> t = m.seed.thirdParty;
        return t.containsKey("ThirdPartyCode") ? M("result", "1", "ThirdPartyCode", t.get("ThirdPartyCode"), "ThirdPartyName", enc(t.get("ThirdPartyName")))
                : fail("0", "没有第三方登录");
    }

    Object todayExam(Req q) {
        if (m.user(q.get("U_ID")) == null) return M("result", "0", "msg", "用户不存在", "ExamList", List.of());
        Calendar now = Calendar.getInstance(), day = Calendar.getInstance();
        now.setTimeInMillis(m.now());
        List<Object> list = new ArrayList<>();
        m.assigns().stream().filter(a -> a.j().U_ID.equals(q.get("U_ID")) && !a.e().closed).map(Assign::e).distinct()
                .sorted(Comparator.comparingInt(e -> e.start)).forEach(e -> {
                    day.setTimeInMillis(m.at(e.start));
                    if (day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) && day.get(Calendar.YEAR) == now.get(Calendar.YEAR))
                        list.add(M("E_StartTime", slash(m.at(e.start)), "E_PrepareMinutes", String.valueOf(e.prepare), "E_Name", enc(e.E_Name)));
                });
        return M("result", "1", "ExamList", list);
    }

    // ---- free (OsceNow) scoring: ATE_HandScore / ATE_Common / tasks ---------------------------

    Object checkStudentId(Req q) {
        User u = m.userByAny(q.get("stu_Id"));
        if (u == null || !u.U_Role.equals("6")) return M("result", "0", "IsExist", "false", "stu_Id", q.get("stu_Id"), "stu_Name", "", "stu_No", "", "msg", "没有这个考生");
        return M("result", "1", "IsExist", "true", "stu_Id", u.U_ID, "stu_Name", u.U_TrueName, "stu_No", u.U_Name);
    }

    Score practice(String id) { return m.scores.stream().filter(x -> x.practice && x.SI_ID.equals(id)).findFirst().orElse(null); }

    Object pushPractice(Req q) {
        for (String k : new String[]{"si_Id", "ms_Id", "user_Id", "stu_Id"}) if (!q.has(k)) return fail("0", "缺少参数 " + k);
        if (practice(q.get("si_Id")) != null) return fail("2", "成绩已上传");
        if (m.sheet(q.get("ms_Id")) == null) return fail("0", "评分表不存在: " + q.get("ms_Id"));
        if (m.user(q.get("user_Id")) == null) return fail("0", "评分人不存在: " + q.get("user_Id"));
        JsonElement items = json(q.get("SI_Items"));
        if (q.has("SI_Items") && items == null) return fail("0", "SI_Items 格式错误");
        Score sc = new Score();
        sc.practice = true;
        sc.SI_ID = q.get("si_Id");
        sc.MS_ID = q.get("ms_Id");
        sc.Rater_ID = q.get("user_Id");
        sc.Student_ID = q.get("stu_Id");
        sc.stuNo = q.get("stu_No");
        sc.stuName = q.get("stu_Name");
        sc.SI_Score = q.has("si_Score") ? q.get("si_Score") : "0";
        sc.items = items;
        sc.created = q.has("SI_CreateTime") ? q.get("SI_CreateTime") : dash(m.now());
        sc.Remark = q.get("Remark");
        sc.dots = q.get("dots");
        sc.TaskId = q.get("TaskId");
        sc.taskSrc = q.get("taskSrc");
        sc.sign = q.files.get("image");
        m.scores.add(sc);
        return fail("1", "上传成功");
    }

    Object deletePractice(Req q) {
        Score sc = practice(q.get("si_Id"));
        if (sc == null || q.has("user_Id") && !sc.Rater_ID.equals(q.get("user_Id"))) return fail("0", "记录不存在");
        m.scores.remove(sc);
        return fail("1", "删除成功");
    }

    Object practiceRecords(Req q) {
        List<Score> all = new ArrayList<>();
        for (Score sc : m.scores)
            if (sc.practice && sc.Rater_ID.equals(q.get("user_Id")) && (!q.has("TaskId") || sc.TaskId.equals(q.get("TaskId")))) all.add(0, sc);
        List<Object> list = new ArrayList<>();
        for (Score sc : page(all, q, 10)) {
            Sheet sh = m.sheet(sc.MS_ID);
            Map<String, Object> md = markData(sh, sc.Rater_ID, sc.items);
            list.add(M("Student_ID", sc.Student_ID, "Student_Name", sc.stuNo, "Student_TrueName", sc.stuName, "MS_Name", md.get("MS_Name"), "MS_ID", sc.MS_ID,
                    "TaskId", sc.TaskId, "Score", sc.SI_Score, "Rater_ID", sc.Rater_ID, "MarkSheetNumber1", sh.MarkSheetNumber1,
                    "MarkSheetNumber2", sh.MarkSheetNumber2, "StringMSK_Kind", sc.taskSrc, "SI_ID", sc.SI_ID, "Submit_time", sc.created,
                    "Remark", sc.Remark, "MS_CreateDate", md.get("MS_CreateDate"), "MS_ModifyDate", md.get("MS_ModifyDate"), "MS_Sum", md.get("MS_Sum"),
                    "IsTop", sh.IsTop, "item_list", md.get("item_list")));
        }
        return paged(q, all.size(), list);
    }

    Object practiceRemark(Req q) {
        Score sc = practice(q.get("si_Id"));
        if (sc == null) return fail("0", "记录不存在");
        sc.Remark = q.get("Remark");
        return fail("1", "保存成功");
    }

    Object onlineSheets(Req q) {
        String name = Model.dec(q.get("msName"));
        List<Sheet> all = new ArrayList<>(m.seed.sheets.stream().filter(s -> s.MS_Name.contains(name)).toList());
        all.sort(Comparator.comparing((Sheet s) -> !s.IsTop.equals("1")).thenComparingInt(s -> s.ageDays));
        return M("result", "1", "mark_sheet_list", page(all, q, 10).stream().map(s -> markData(s, q.get("user_Id"), null)).toList());
    }

    Object favouriteAdd(Req q) {
        if (m.sheet(q.get("ms_Id")) == null || m.user(q.get("user_Id")) == null) return fail("0", "评分表或用户不存在");
        m.favourites.add(q.get("user_Id") + "/" + q.get("ms_Id"));
        return fail("1", "收藏成功");
    }

    Object favouriteDel(Req q) {
        return m.favourites.remove(q.get("user_Id") + "/" + q.get("ms_Id")) ? fail("1", "已取消收藏") : fail("0", "没有收藏这个评分表");
    }

    /** Who an OsceNow user scores: roles 1 and 6 score teachers, the others score students. */
    Predicate<User> scoredBy(String uid) {
        User me = m.user(uid);
        boolean teachers = me != null && (me.U_Role.equals("1") || me.U_Role.equals("6"));
        return u -> teachers != u.U_Role.equals("6") && !u.U_ID.equals(uid);
    }

    boolean within(String orgId, String root) {
        for (Model.Org o = m.org(orgId); o != null; o = m.org(o.parent)) if (o.O_ID.equals(root)) return true;
        return false;
    }

    Object orgStudents(Req q) {
        if (m.org(q.get("organizId")) == null) return M("result", "0", "msg", "组织机构不存在", "totalCount", "0", "record_list", List.of());
        List<Object> list = new ArrayList<>();
        Predicate<User> scored = scoredBy(q.get("user_Id"));
        for (User u : m.seed.users) if (within(u.O_ID, q.get("organizId")) && scored.test(u))
            list.add(M("U_ID", u.U_ID, "U_Name", u.U_Name, "U_TrueName", u.U_TrueName));
        return M("result", "1", "totalCount", String.valueOf(list.size()), "record_list", list);
    }

    Object orgTree(Req q) {
        String parent = q.has("organizId") ? q.get("organizId") : "0";
        List<Object> list = new ArrayList<>();
        Predicate<User> scored = scoredBy(q.get("user_Id"));
        for (Model.Org o : m.seed.orgs)
            if (o.parent.equals(parent)) {
                long n = m.seed.users.stream().filter(u -> within(u.O_ID, o.O_ID) && scored.test(u)).count();
                list.add(M("RowNo", String.valueOf(list.size() + 1), "O_ID", o.O_ID, "O_Name", o.O_Name, "StuCount", String.valueOf(n)));
            }
        return M("result", "1", "totalCount", String.valueOf(list.size()), "record_list", list);
    }

    Object tasks(Req q) {
        String judge = q.get("JudgeID");
        List<Model.Task> all = m.seed.tasks.stream().filter(t -> t.judges.contains(judge)).toList();
        List<Object> list = new ArrayList<>();
        for (Model.Task t : page(all, q, 10)) {
            List<Object> users = new ArrayList<>();
            int scored = 0;
            for (String sid : t.students) {
                boolean done = m.scores.stream().anyMatch(x -> x.practice && x.TaskId.equals(t.Task_ID) && x.Rater_ID.equals(judge) && x.Student_ID.equals(sid));
                scored += done ? 1 : 0;
                users.add(M("IsSubmitScore", done ? "1" : "0", "U_Name", number(sid), "U_ID", sid, "U_TrueName", name(sid)));
            }
            list.add(M("RowNum", String.valueOf(all.indexOf(t) + 1), "Task_ID", t.Task_ID, "Task_Name", enc(t.Task_Name), "Exam_Mode", t.Exam_Mode,
                    "Ms_Count", String.valueOf(t.sheets.size()), "Scored_Count", String.valueOf(scored), "Student_Count", String.valueOf(t.students.size()),
                    "SelMsCount", t.SelMsCount, "Ms_List", t.sheets.stream().map(id -> markData(m.sheet(id), judge, null)).toList(), "User_List", users));
        }
        return paged(q, all.size(), list);
    }

    Object judgeTrain(Req q) {
        if (!q.get("action").equals("getMsInfo")) return M("ret", "0", "msg", "未知操作: " + q.get("action"), "mark_sheet_list", List.of());
        Sheet sh = m.sheetByName(q.get("MsName"));
        if (sh == null) return M("ret", "0", "msg", "没有找到评分表: " + Model.dec(q.get("MsName")), "mark_sheet_list", List.of());
        return M("ret", "1", "msg", "", "mark_sheet_list", List.of(markData(sh, q.get("UID"), null)));
    }

    // ---- legacy handheld flow -----------------------------------------------------------------

    User byExamCode(String code) {
        for (Exam e : m.seed.exams) for (Station s : e.stations) for (Slot sl : s.schedule)
            if (m.examNo(e, Model.who(sl)).equals(code.trim())) return m.user(Model.who(sl));
        return m.userByAny(code);
    }

    Object legacyStudent(Req q) {
        User u = byExamCode(q.get("Exam_Student_Code"));
        if (u == null || !u.U_Role.equals("6")) return fail("0", "没有这个考生");
        return M("result", "1", "U_TrueName", enc(u.U_TrueName), "U_StudentCode", u.U_Name, "O_Name", enc(orgName(u.U_ID)));
    }

    /** A handheld-scale table (rows whose "4" maps hold the item scores) with its signature; the total is their sum. */
    Object legacyScore(Req q) {
        User u = byExamCode(q.get("studentnum"));
        if (u == null || !u.U_Role.equals("6")) return fail("0", "没有这个考生");
        JsonElement rows = json(q.get("scores"));
        if (rows == null || !rows.isJsonArray()) return fail("0", "scores 格式错误");
        double total = 0;
        for (JsonElement row : rows.getAsJsonArray())
            if (row.getAsJsonObject().has("4")) for (JsonElement v : row.getAsJsonObject().getAsJsonObject("4").asMap().values()) total += dbl(v.getAsString());
        Score sc = new Score();
        sc.SI_ID = m.newId();
        sc.Student_ID = u.U_ID;
        sc.stuNo = q.get("studentnum");
        sc.stuName = u.U_TrueName;
        sc.MS_ID = q.get("tablenum");
        sc.SI_Score = num(total);
        sc.items = rows;
        sc.sign = q.files.get("image");
        sc.created = dash(m.now());
        m.scores.add(sc);
        return M("result", "1", "msg", "提交成功", "SI_ID", sc.SI_ID, "SI_Score", sc.SI_Score);
    }
}
