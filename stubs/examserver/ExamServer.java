package examserver;

/*
 * Stand-in for the exam back-end server that the tablet app talks to, which can't be had.
 * It is a small working replacement, not the real thing: plain Java (JDK HttpServer and a
 * ServerSocket, Gson for JSON), data held in memory and loaded at start from seed.json beside
 * this file (schedule times there are minutes relative to the start), each endpoint computing
 * its reply from that data and keeping what the app sends. It binds the loopback address only.
 *
 *   java -cp <classes>:<gson.jar> examserver.ExamServer [httpPort=8006] [socketPort=8007]
 *   tests: ExamServer s = ExamServer.start(0, 0); ... s.httpPort(); s.socketPort(); s.stop();
 * The seed is read from the system property examserver.seed (a path), else the class-path
 * resource examserver/seed.json, else stubs/examserver/seed.json under the working directory.
 *
 * HTTP: every path of the app's code (see Api). Paths the code does not show, named after their
 * page and reply model (params; reply):
 *   /AppDataInterface/UserLogin.aspx/UserLogin          U_Name (or UserName / U_ID), PassWord; LoginInfoType
 *   /AppDataInterface/UserLogin.aspx/GetAppVersion      -; UpDateModel (Android_Url is served)
 *   /AppDataInterface/UserLogin.aspx/GetQrCodePassword  QrCode; PassWord {result, Password, U_Name}
 *   /AppDataInterface/UserLogin.aspx/GetThirdPartyInfo  -; {result, ThirdPartyCode, ThirdPartyName}
 *   /AppDataInterface/HandScore.aspx/SingleResponseStudentBegin, MultiResponseStudentBegin
 *                                                       E_ID, ES_ID, Student_ID[,..], Qu_ID, MS_ID; {result, msg}
 *   /AppDataInterface/HandScore.aspx/CheckStudentScoreAll  E_ID, ES_ID, Student_ID; {result, IsScoreAll, msg}
 *   /AppDataInterface/ATE_Common.aspx/SearchOrganizeList   user_Id, organizId (0 = top); OrganizeListModle
 *   /AppDataInterface/ATE_HandScore.aspx/SearchScoreInfoPagedList  user_Id, TaskId, pageIndex, pageSize; OnLineScoredInfoModel
 *   /AppDataInterface/ATE_HandScore.aspx/UpdateScoreInfoRemark     si_Id, Remark; {result, msg}
 *   /AppDownload/<file>.apk                             the APK named by the version record
 * Socket: one line per message, "<Command> <json>"; replies are SocketResult JSON lines.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ExamServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Request parameters from the query, url-encoded and multipart bodies; names ignore case. */
    static final class Req {
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, byte[]> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String host = "";
        String get(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return !get(k).isEmpty(); }
    }

    /** An HTTP reply: JSON, plain text or bytes. */
    record Reply(int code, String type, byte[] body) { }

    final Model model;
    private final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ServerSocket sockets;
    private ExecutorService pool;
    volatile boolean verbose;

    private ExamServer(Model model) { this.model = model; }

    public static void main(String[] args) throws IOException {
        ExamServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8006, args.length > 1 ? Integer.parseInt(args[1]) : 8007);
        s.verbose = true;
        System.out.println("Exam server stand-in on " + InetAddress.getLoopbackAddress().getHostAddress()
                + ": HTTP port " + s.httpPort() + ", socket port " + s.socketPort());
    }

    /** Starts a server with a fresh copy of the seed; port 0 takes any free port. */
    public static ExamServer start(int httpPort, int socketPort) throws IOException {
        ExamServer s = new ExamServer(Model.load(GSON));
        new Api(s).register(s.routes);
        InetAddress lo = InetAddress.getLoopbackAddress();
        s.sockets = new ServerSocket(socketPort, 50, lo);
        try {
            s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
        } catch (IOException e) {
            s.sockets.close();
            throw e;
        }
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "examserver"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.pool.execute(s::acceptLoop);
        return s;
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public int socketPort() { return sockets.getLocalPort(); }

    public void stop() {
        http.stop(0);
        try { sockets.close(); } catch (IOException ignored) { }
        for (Client c : clients) c.close();
        pool.shutdownNow();
    }

    /** Moves the server clock forward (tests use it to reach a planned exam). */
    public void advanceMinutes(int minutes) { synchronized (model) { model.shift += minutes * 60000L; } }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).trim()
                .replaceAll("/+", "/").replaceAll("[/\\s]+$", "").toLowerCase();
        try {
            Req req = parse(ex);
            Function<Req, Object> route = routes.get(path);
            Object out;
            synchronized (model) { out = route == null ? null : route.apply(req); }
            reply = toReply(out);
        } catch (Exception e) {
            reply = toReply(Map.of("result", "0", "msg", "服务器错误: " + e));
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code());
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream os = ex.getResponseBody()) { os.write(reply.body()); }
    }

    static Reply toReply(Object out) {
        if (out == null) return new Reply(404, "application/json; charset=utf-8", "{\"result\":\"-1\",\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        if (out instanceof Reply r) return r;
        if (out instanceof String s) return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        if (out instanceof byte[] b) return new Reply(200, b.length > 1 && (b[0] & 255) == 0xFF ? "image/jpeg" : "image/png", b);
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host != null && !host.isEmpty() ? host.replaceAll(":\\d+$", "") : ex.getLocalAddress().getAddress().getHostAddress();
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r);
        return r;
    }

    private static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            r.params.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start), head = indexOf(body, sep, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.toLowerCase().contains("filename=")) r.files.put(name.group(1), data);
                else r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- socket line protocol -----------------------------------------------------------------

    /** One socket client; after Identity it belongs to an exam and station. */
    final class Client {
        final Socket socket;
        final OutputStream out;
        String exam = "", station = "";
        Client(Socket socket) throws IOException { this.socket = socket; this.out = socket.getOutputStream(); }

        synchronized void send(String type, String name, String body) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("CommandType", type);
            m.put("CommandName", name);
            m.put("CommandBody", body);
            try { out.write((GSON.toJson(m) + "\n").getBytes(StandardCharsets.UTF_8)); out.flush(); } catch (IOException e) { close(); }
        }

        void close() { clients.remove(this); try { socket.close(); } catch (IOException ignored) { } }
    }

    private void acceptLoop() {
        while (!sockets.isClosed()) {
            try {
                Client c = new Client(sockets.accept());
                clients.add(c);
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                if (sockets.isClosed()) return;
            }
        }
    }

    private void serve(Client c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) onLine(c, line.trim());
        } catch (IOException ignored) {
        } finally {
            c.close();
        }
    }

    private void onLine(Client c, String line) {
        if (verbose) System.out.println("socket " + c.socket.getPort() + ": " + line);
        int i = line.indexOf('{');
        String cmd = (i < 0 ? line : line.substring(0, i)).trim(), body = i < 0 ? "" : line.substring(i).trim();
        JsonObject json;
        try { json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject(); } catch (RuntimeException e) {
            c.send("ExecuteWebFailed", cmd, "bad JSON: " + body);
            return;
        }
        if (cmd.equals("Identity")) {
            c.exam = Api.str(json, "ExamId");
            c.station = Api.str(json, "ExamStationId");
            c.send("Received", cmd, line + " ");
            return;
        }
        if (c.exam.isEmpty()) { c.send("ExecuteWebFailed", cmd, "send Identity first"); return; }
        String error;
        synchronized (model) { error = Api.socketCommand(model, c.exam, c.station, cmd, json); }
        if (error != null) { c.send("ExecuteWebFailed", cmd, error); return; }
        c.send("Received", cmd, (cmd + " " + body).trim() + " ");
        boolean replace = cmd.equals("StudentBeginReplace");
        String relayed = replace ? GSON.toJson(Map.of("Student_ID", Api.str(json, "NewStudent_ID"))) : body;
        for (Client o : clients)
            if (o != c && o.exam.equals(c.exam) && o.station.equals(c.station)) o.send("Refresh", replace ? "StudentBegin" : cmd, relayed);
    }

    // ---- generated files ----------------------------------------------------------------------

    /** A small portrait PNG drawn from the user id: head and shoulders on a coloured ground. */
    static byte[] portrait(String seed) {
        int w = 96, h = 96, hash = seed.hashCode();
        int bg = 0xC0C0C0 | (hash & 0x3F3F3F), fg = (bg >> 1) & 0x7F7F7F;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                double hx = (x - 48) / 18.0, hy = (y - 38) / 20.0, bx = (x - 48) / 36.0, by = (y - 98) / 34.0;
                px[y * w + x] = hx * hx + hy * hy <= 1 || bx * bx + by * by <= 1 ? fg : bg;
            }
        return png(w, h, px);
    }

    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) { int c = rgb[y * w + x]; z.write(c >> 16); z.write(c >> 8); z.write(c); }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The APK of the version record: a zip built here, enough for the download and the installer hand-off. */
    static byte[] apk(String name, String version) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                z.write(("Manifest-Version: 1.0\nCreated-By: exam server stand-in\n").getBytes(StandardCharsets.UTF_8));
                z.putNextEntry(new ZipEntry("assets/version.txt"));
                z.write((name + " " + version + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return b.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
