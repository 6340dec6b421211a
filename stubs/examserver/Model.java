package examserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Data of the exam server stand-in: the seed (loaded from seed.json) and what the app changes
 * while the server runs. Times in the seed are minutes relative to the moment the seed is loaded.
 */
final class Model {

    static final class User { String U_ID, U_Name, U_TrueName, password = "", U_Role = "6", O_ID = ""; }
    static final class Org { String O_ID, O_Name, parent = "0"; }
    static final class Room { String RoomID, RoomName, SecondType = "1"; }
    static final class Detail { String MSIRD_ID, MSIRD_Item, MSIRD_Score; }
    static final class Child { String MSI_ID, MSI_Item, MSI_Score, Score_Type = "0"; List<Detail> item_detail_list = new ArrayList<>(); }
    static final class Item { String MSI_ID, MSI_Item; List<Child> children_item_list = new ArrayList<>(); }
    static final class Sheet { String MS_ID, MS_Name, MarkSheetNumber1 = "1", MarkSheetNumber2 = "1", IsTop = "0"; int ageDays; List<Item> item_list = new ArrayList<>(); }
    static final class Question { String Qu_ID, Qu_Code, MS_ID, Is_Must = "0"; }
    static final class Judge { String EU_ID, U_ID, Room_ID, IsMain = "1", IsQuesSign = "0", IsAppStore = "0"; }

    /** A student's place in a station: planned start (minutes), then the state the app drives. */
    static final class Slot {
        String U_ID, Room_ID, GroupNumber = "", Qu_ID = "";
        boolean virtual;
        int start;
        transient int order;
        /** SE_Status: 0 waiting, 1 in exam, 2 absent, 3 finished, 4 called but not arrived. */
        transient String status = "0";
        transient long begin;
        transient String bound, signTime, msId;
    }

    static final class Station {
        String ES_ID, ES_Name;
        double examMinutes = 8, scoreMinutes = 2;
        int allocate = 1;
        List<String> rooms = new ArrayList<>(), sheets = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<Judge> judges = new ArrayList<>();
        List<Slot> schedule = new ArrayList<>();
    }

    static final class Exam {
        String E_ID, E_Name, E_Type = "1", ExamKind = "1", Curriculum = "", Content = "", UseQuesType = "",
                SelQuCount = "0", IsRandomQues = "0", IsGroup = "0";
        int start, prepare = 10;
        boolean closed;
        List<Station> stations = new ArrayList<>();
    }

    static final class Task { String Task_ID, Task_Name, Exam_Mode = "1", SelMsCount = "1"; List<String> sheets = new ArrayList<>(), students = new ArrayList<>(), judges = new ArrayList<>(); }
    static final class Remark { String Remark_ID, Content, User_ID = "", IsSys = "1"; }
    static final class Device { String ip; Map<String, String> scores = new LinkedHashMap<>(); }

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Org> orgs = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
        List<Sheet> sheets = new ArrayList<>();
        List<Exam> exams = new ArrayList<>();
        List<Task> tasks = new ArrayList<>();
        List<Remark> remarks = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
        Map<String, String> version = new LinkedHashMap<>(), thirdParty = new LinkedHashMap<>();
    }

    /** A score sent by the app: an exam score (AddScoreInfo / WithMiss) or a practice score (PushStudentScoreInfo). */
    static final class Score {
        String SI_ID, E_ID = "", ES_ID = "", Room_ID = "", Student_ID, Rater_ID, EU_ID = "", MS_ID, QU_ID = "",
                SI_Score = "0", SI_Item = "", Remark = "", stuNo = "", stuName = "", TaskId = "", taskSrc = "", dots = "", created;
        JsonElement items;
        byte[] sign, sign2;
        boolean miss, practice;
    }

    /** A judge assignment with its exam and station. */
    record Assign(Exam e, Station s, Judge j) { }

    final Seed seed;
    final long base;
    long shift;
    int nextId = 5000;
    final List<Score> scores = new ArrayList<>();
    final Set<String> favourites = new LinkedHashSet<>();
    final Map<String, byte[]> doorPhotos = new LinkedHashMap<>();

    Model(Seed seed) {
        this.seed = seed;
        this.base = System.currentTimeMillis() / 60000 * 60000;
        for (Exam e : seed.exams)
            for (Station s : e.stations) {
                int i = 0;
                for (Slot sl : s.schedule) {
                    sl.order = i++;
                    if (sl.Room_ID == null) sl.Room_ID = s.rooms.isEmpty() ? "" : s.rooms.get(0);
                }
                for (Judge j : s.judges) if (j.Room_ID == null) j.Room_ID = s.rooms.isEmpty() ? "" : s.rooms.get(0);
            }
    }

    /** Loads the seed: system property examserver.seed, else the class-path resource, else stubs/examserver/seed.json. */
    static Model load(Gson gson) throws java.io.IOException {
        String prop = System.getProperty("examserver.seed");
        InputStream in = prop != null ? Files.newInputStream(Path.of(prop)) : Model.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(Path.of("stubs", "examserver", "seed.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Model(gson.fromJson(r, Seed.class));
        }
    }

    long now() { return System.currentTimeMillis() + shift; }
    long at(double minutes) { return base + (long) (minutes * 60000); }
    boolean active(Exam e) { return e != null && !e.closed && now() >= at(e.start - e.prepare); }
    boolean response(Exam e) { return !"1".equals(e.E_Type); }
    String displayType(Exam e) { return "1".equals(e.E_Type) || "2".equals(e.E_Type) ? e.E_Type : "3"; }

    static String dec(String s) {
        return ExamServer.decode(s == null ? "" : s).trim();
    }

    User user(String id) { return seed.users.stream().filter(u -> u.U_ID.equals(id)).findFirst().orElse(null); }

    /** Finds a user by id or login name / student number (ignoring case). */
    User userByAny(String key) {
        String k = dec(key);
        User u = user(k);
        return u != null ? u : seed.users.stream().filter(x -> x.U_Name.equalsIgnoreCase(k)).findFirst().orElse(null);
    }

    Exam exam(String id) { return seed.exams.stream().filter(e -> e.E_ID.equals(id)).findFirst().orElse(null); }
    Station station(Exam e, String id) { return e == null ? null : e.stations.stream().filter(s -> s.ES_ID.equals(id)).findFirst().orElse(null); }
    Room room(String id) { return seed.rooms.stream().filter(r -> r.RoomID.equals(id)).findFirst().orElse(null); }
    Room roomByName(String name) { String n = dec(name); return seed.rooms.stream().filter(r -> r.RoomName.equals(n) || r.RoomID.equals(n)).findFirst().orElse(null); }
    Sheet sheet(String id) { return seed.sheets.stream().filter(s -> s.MS_ID.equals(id)).findFirst().orElse(null); }
    Sheet sheetByName(String name) { String n = dec(name); return seed.sheets.stream().filter(s -> s.MS_Name.equals(n) || s.MS_ID.equals(n)).findFirst().orElse(null); }
    Org org(String id) { return seed.orgs.stream().filter(o -> o.O_ID.equals(id)).findFirst().orElse(null); }
    String roomName(String id) { Room r = room(id); return r == null ? "" : r.RoomName; }

    List<Assign> assigns() {
        List<Assign> out = new ArrayList<>();
        for (Exam e : seed.exams) for (Station s : e.stations) for (Judge j : s.judges) out.add(new Assign(e, s, j));
        return out;
    }

    Assign assignByEu(String euId) { return assigns().stream().filter(a -> a.j().EU_ID.equals(euId)).findFirst().orElse(null); }

    /** The station of an exam running now that uses this room. */
    Assign stationOfRoom(String roomId) {
        for (Exam e : seed.exams)
            if (active(e)) for (Station s : e.stations) if (s.rooms.contains(roomId)) return new Assign(e, s, null);
        return null;
    }

    /** The student who holds a slot: the real student once a virtual seat is bound. */
    static String who(Slot sl) { return sl.bound != null ? sl.bound : sl.U_ID; }

    Slot slot(Station s, String uid) {
        if (s == null) return null;
        for (Slot sl : s.schedule) if (who(sl).equals(uid)) return sl;
        for (Slot sl : s.schedule) if (sl.U_ID.equals(uid)) return sl;
        return null;
    }

    /** Slots of a station in a room (all rooms when roomId is empty), in queue order. */
    List<Slot> slots(Exam e, Station s, String roomId) {
        List<Slot> out = new ArrayList<>();
        for (Slot sl : s.schedule) if (roomId == null || roomId.isEmpty() || !s.rooms.contains(roomId) || sl.Room_ID.equals(roomId)) out.add(sl);
        out.sort(response(e) ? Comparator.comparingInt((Slot x) -> x.order) : Comparator.comparingInt((Slot x) -> x.start).thenComparingInt(x -> x.order));
        return out;
    }

    /** Admission number: exam id and the student's place among the exam's students. */
    String examNo(Exam e, String uid) {
        List<String> ids = new ArrayList<>();
        for (Station s : e.stations) for (Slot sl : s.schedule) if (!ids.contains(sl.U_ID)) ids.add(sl.U_ID);
        int i = ids.indexOf(uid);
        if (i < 0) for (Station s : e.stations) for (Slot sl : s.schedule) if (uid.equals(sl.bound)) i = ids.indexOf(sl.U_ID);
        return i < 0 ? "" : e.E_ID + String.format("%02d", i + 1);
    }

    Question question(Station s, String quId) { return s.questions.stream().filter(q -> q.Qu_ID.equals(quId)).findFirst().orElse(null); }

    /** A field of each of the comma-separated questions, comma-joined; null when one is unknown. */
    String ofQuestions(Station s, String quIds, Function<Question, String> f) {
        List<String> out = new ArrayList<>();
        for (String id : quIds.split(",")) {
            Question q = question(s, id);
            if (q == null) return null;
            out.add(f.apply(q));
        }
        return String.join(",", out);
    }

    /** Mark sheets a student is scored on: the assigned questions' sheets, else all sheets of the station. */
    String sheetsOf(Station s, Slot sl) {
        if (sl.msId != null && !sl.msId.isEmpty()) return sl.msId;
        String sheets = ofQuestions(s, sl.Qu_ID, q -> q.MS_ID);
        return sheets != null ? sheets : String.join(",", s.sheets);
    }

    /** In a multi-station response exam a student waits at a station once the previous one is done. */
    boolean ready(Exam e, Station s, Slot sl) {
        if (!e.E_Type.equals("3") && !e.E_Type.equals("4")) return true;
        for (int i = e.stations.indexOf(s) - 1; i >= 0; i--) {
            Slot prev = slot(e.stations.get(i), who(sl));
            if (prev != null) return prev.status.equals("3") || prev.status.equals("2");
        }
        return true;
    }

    long slotEnd(Station s, Slot sl) { return at(sl.start + s.examMinutes); }

    /** The slot's student is in the exam now: by schedule in timed exams, by state in response exams. */
    boolean current(Exam e, Station s, Slot sl, long now) {
        return response(e) ? sl.status.equals("1") : !sl.status.equals("2") && at(sl.start) <= now && now < slotEnd(s, sl);
    }

    /** Exam scores (not practice) of a student at a station, optionally of one judge. */
    List<Score> examScores(String eId, String esId, String uid, String rater) {
        List<Score> out = new ArrayList<>();
        for (Score sc : scores)
            if (!sc.practice && sc.E_ID.equals(eId) && sc.ES_ID.equals(esId) && sc.Student_ID.equals(uid) && (rater == null || sc.Rater_ID.equals(rater))) out.add(sc);
        return out;
    }

    /** "1" when every judge of the station has scored (or marked absent) the student. */
    String scoreAll(Exam e, Station s, String uid) {
        for (Judge j : s.judges) if (examScores(e.E_ID, s.ES_ID, uid, j.U_ID).isEmpty()) return "0";
        return "1";
    }

    String newId() { return String.valueOf(nextId++); }

    /** State change of a response-exam student; returns null when done, else the reason. */
    String apply(Station s, String action, String uid) {
        Slot sl = slot(s, uid);
        if (sl == null) return "考生不在本考站: " + uid;
        long now = now();
        switch (action) {
            case "Begin" -> { if (!sl.status.equals("1") && !sl.status.equals("3")) { sl.status = "1"; sl.begin = now; } }
            case "Back" -> { sl.status = "0"; sl.begin = 0; }
            case "Miss" -> { if (!sl.status.equals("3")) sl.status = "2"; }
            case "Finish" -> { if (sl.status.equals("1") || sl.status.equals("0")) { sl.status = "3"; } }
            case "Arrive" -> { if (sl.status.equals("4") || sl.status.equals("2")) sl.status = "0"; }
            case "NotArrive" -> { if (!sl.status.equals("3")) sl.status = "4"; }
            case "Jump" -> {
                sl.status = "0";
                sl.begin = 0;
                sl.order = s.schedule.stream().mapToInt(x -> x.order).max().orElse(0) + 1;
            }
            default -> { return "未知操作: " + action; }
        }
        return null;
    }
}
