// A small stand-in for the river patrol API server that the app calls (util/HttpTool.java), for running and testing the app.
// It is NOT the real server: it keeps everything in memory, seeded from seed.json beside this class, and also
// serves the photo files in photos/ under /upload/<name>.
package riverapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class RiverApiServer {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String OK = "成功";
    private static final String API = "/api/RiverPatrol/";
    private static final String OPEN = "0", FORWARDED = "1", REJECTED = "2";

    private static final class Region { String code, name, rank, parent; }
    private static final class User { String id, pwd, name, phone, post, dept, addr, rcode, plan; boolean staff; int seq; }
    private static final class Patrol { String xid, uid, river; LocalDateTime start, end; List<String[]> points = new ArrayList<>(); }
    private static final class Event {
        String id, xid, text, bz, zrbm, photos, fixPhotos, fixer, fixNote; int point; boolean handled;
        LocalDateTime uploaded, fixed;
    }
    private static final class Task { String id, event, fromId, fromName, toId, note, state, reason; LocalDate deadline; }
    private static final class Msg { String id, to, from, text, type; boolean read; }
    private record Reply(String info, Object data) {}

    private final Map<String, Region> regions = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Patrol> patrols = new LinkedHashMap<>();
    private final Map<String, Event> events = new LinkedHashMap<>();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, Msg> msgs = new LinkedHashMap<>();
    private int taskSeq, msgSeq;

    private final Map<String, Function<Map<String, String>, Reply>> routes = new HashMap<>();
    private final HttpServer http;

    private RiverApiServer(int port) throws IOException {
        load();
        routes.put("GET /api/Base/GetToken", this::getToken);
        post("UserLogin", this::userLogin);
        get("GetRiverChiefByRCode", this::staffByRCode);
        get("GetPatrolrecordByUserId", this::patrolsOfUser);
        get("GetTrackDetailByXID", this::track);
        get("GetAllTroublesByRname", this::troubles);
        get("GetAllTroublesByRnameTotal", this::troubleTotals);
        get("GetTroubleDetailByTID", this::troubleDetail);
        get("GetRegionByRName", this::subRegions);
        get("GetRiverChiefByRname", this::usersOfRegion);
        post("SaveEventTask", this::saveTask);
        post("SaveEventTaskRejected", this::rejectTask);
        get("GetTaskByUserId", this::tasksOfUser);
        post("SaveSendOverseeMsg", this::sendMsg);
        get("GetMsgByUserId", this::msgsOfUser);
        post("SaveMsgState", this::readMsg);
        post("SaveUserPwd", this::changePwd);
        get("GetCqTaskByRcode", this::overdueTasks);
        get("GetPlanReportByWhereApp", this::planReport);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "river-api"); t.setDaemon(true); return t; }));
        http.createContext("/", ex -> { try { serve(ex); } finally { ex.close(); } });
    }

    public static RiverApiServer start(int port) {
        try {
            RiverApiServer s = new RiverApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the river API stand-in", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public static void main(String[] args) {
        RiverApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("River API stand-in listening on http://127.0.0.1:" + s.port());
    }

    private void get(String name, Function<Map<String, String>, Reply> h) { routes.put("GET " + API + name, h); }
    private void post(String name, Function<Map<String, String>, Reply> h) { routes.put("POST " + API + name, h); }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        if ("GET".equals(method) && path.startsWith("/upload/")) { photo(ex, path.substring("/upload/".length())); return; }
        Function<Map<String, String>, Reply> h = routes.get(method + " " + path);
        if (h == null) { send(ex, 404, "text/plain; charset=utf-8", new byte[0]); return; }
        Reply r;
        int code = 200;
        try {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(method)) p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            synchronized (this) { r = h.apply(p); }
        } catch (IllegalArgumentException e) {
            r = new Reply("参数错误", null);
            code = 400;
        } catch (RuntimeException e) {
            r = new Reply("服务器错误", null);
            code = 500;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Info", r.info());
        body.put("Data", r.data());
        send(ex, code, "application/json; charset=utf-8", JSON.toJSONString(body,
                SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
    }

    private void photo(HttpExchange ex, String name) throws IOException {
        InputStream in = name.matches("[A-Za-z0-9_.-]+\\.png") ? RiverApiServer.class.getResourceAsStream("photos/" + name) : null;
        if (in == null) { send(ex, 404, "text/plain; charset=utf-8", new byte[0]); return; }
        try (in) { send(ex, 200, "image/png", in.readAllBytes()); }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- seed

    private void load() throws IOException {
        JSONObject seed;
        try (InputStream in = RiverApiServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("riverapi/seed.json is not on the classpath");
            seed = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
        }
        LocalDate today = LocalDate.now();
        for (JSONObject o : list(seed, "regions")) {
            Region r = new Region();
            r.code = o.getString("RCODE"); r.name = o.getString("RNAME"); r.rank = o.getString("AD_RANK"); r.parent = o.getString("PARENT");
            regions.put(r.code, r);
        }
        for (JSONObject o : list(seed, "users")) {
            User u = new User();
            u.id = o.getString("USERID"); u.pwd = o.getString("PWD"); u.name = o.getString("NAME"); u.phone = o.getString("PHONE");
            u.post = o.getString("POST"); u.dept = o.getString("DEPARTMENT"); u.addr = o.getString("ADDRESS");
            u.rcode = o.getString("RCODE"); u.plan = o.getString("PLANNUM"); u.staff = "1".equals(o.getString("STAFF"));
            u.seq = users.size() + 1;
            users.put(u.id, u);
        }
        Map<String, Object[]> at = new HashMap<>();
        for (JSONObject o : list(seed, "patrols")) {
            Patrol p = new Patrol();
            p.xid = o.getString("XID"); p.uid = o.getString("USERID"); p.river = o.getString("HDMC");
            p.start = time(today, o.getString("KSSJ")); p.end = time(today, o.getString("JSSJ"));
            for (Object pt : o.getJSONArray("POINTS")) {
                JSONArray a = (JSONArray) pt;
                p.points.add(new String[]{a.getString(0), a.getString(1)});
                if (a.size() > 2) at.put(a.getString(2), new Object[]{p.xid, p.points.size() - 1});
            }
            patrols.put(p.xid, p);
        }
        for (JSONObject o : list(seed, "events")) {
            Event e = new Event();
            e.id = o.getString("ID");
            Object[] where = Objects.requireNonNull(at.get(e.id), "event " + e.id + " is on no track point");
            e.xid = (String) where[0]; e.point = (Integer) where[1];
            e.text = o.getString("CP_TEXTS"); e.bz = o.getString("BZ"); e.zrbm = o.getString("ZRBM"); e.photos = o.getString("YHZPS");
            e.uploaded = time(today, o.getString("UPLOADTIME")); e.handled = "1".equals(o.getString("HANDLED"));
            e.fixPhotos = o.getString("ZGZPS"); e.fixer = o.getString("ZGRY"); e.fixNote = o.getString("CZQK");
            e.fixed = o.getString("CZSJ") == null ? null : time(today, o.getString("CZSJ"));
            events.put(e.id, e);
        }
        for (JSONObject o : list(seed, "tasks")) {
            Task t = new Task();
            t.id = o.getString("ID"); t.event = o.getString("SJBH"); t.fromId = o.getString("FSUSERID"); t.fromName = o.getString("FSUSERNAME");
            t.toId = o.getString("JSUSERID"); t.note = o.getString("TASKBZ"); t.state = o.getString("STATE");
            t.deadline = today.plusDays(Long.parseLong(o.getString("JZTIME").trim()));
            tasks.put(t.id, t);
            taskSeq = Math.max(taskSeq, Integer.parseInt(t.id.replaceAll("\\D", "")));
        }
        for (JSONObject o : list(seed, "messages")) {
            Msg m = new Msg();
            m.id = o.getString("ID"); m.to = o.getString("JSUSERID"); m.from = o.getString("FSUSERID");
            m.text = o.getString("MSGCONTENT"); m.type = o.getString("TYPE"); m.read = "1".equals(o.getString("READ"));
            msgs.put(m.id, m);
            msgSeq = Math.max(msgSeq, Integer.parseInt(m.id));
        }
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? List.of() : a.toJavaList(JSONObject.class);
    }

    /** "-3 08:30:00" = three days before today at 08:30. */
    private static LocalDateTime time(LocalDate today, String rel) {
        String[] parts = rel.trim().split("\\s+");
        return today.plusDays(Long.parseLong(parts[0])).atTime(LocalTime.parse(parts[1]));
    }

    // ---------------------------------------------------------------- model helpers

    private static String fmt(LocalDateTime t) { return t == null ? null : DATE_TIME.format(t); }
    private static String str(Object o) { return String.valueOf(o); }
    private static boolean blank(String s) { return s == null || s.isEmpty(); }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The region named rname (and of rank adRank when given). */
    private Region regionByName(String rname, String adRank) {
        for (Region r : regions.values())
            if (r.name.equals(rname) && (blank(adRank) || r.rank.equals(adRank))) return r;
        return null;
    }

    /** Whether region code lies in region root or below it. */
    private boolean under(String code, Region root) {
        for (Region r = regions.get(code); r != null; r = r.parent == null ? null : regions.get(r.parent))
            if (r.code.equals(root.code)) return true;
        return false;
    }

    /** Name of the region of the given rank on the user's chain, or null when the user sits above that rank. */
    private String chainName(User u, String rank) {
        for (Region r = regions.get(u.rcode); r != null; r = r.parent == null ? null : regions.get(r.parent))
            if (r.rank.equals(rank)) return r.name;
        return null;
    }

    private String rankOf(User u) { return regions.get(u.rcode).rank; }

    private List<User> staffUnder(Region r) {
        return users.values().stream().filter(u -> u.staff && under(u.rcode, r)).collect(Collectors.toList());
    }

    private List<Patrol> patrolsOf(String uid) {
        return patrols.values().stream().filter(p -> p.uid.equals(uid))
                .sorted(Comparator.comparing((Patrol p) -> p.start).reversed()).collect(Collectors.toList());
    }

    private String nameOf(String uid) { User u = users.get(uid); return u == null ? null : u.name; }

    private Task openTaskOf(Event e) {
        return tasks.values().stream().filter(t -> t.event.equals(e.id) && OPEN.equals(t.state)).findFirst().orElse(null);
    }

    private static LocalDate parseDay(String s) {
        try {
            String[] ymd = s.trim().split("[T ]")[0].split("[-/]");
            return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Map<String, Object> personRow(User u) {
        List<Patrol> ps = patrolsOf(u.id);
        Patrol last = ps.isEmpty() ? null : ps.get(0);
        return row("ID", str(u.seq), "USERID", u.id, "XID", last == null ? null : last.xid, "KSSJ", last == null ? null : fmt(last.start),
                "TOTALNUM", str(ps.size()), "PHONE", u.phone, "NAME", u.name, "ADDRESS", u.addr, "AD_RANK", rankOf(u),
                "DEPARTMENT", u.dept, "POST", u.post);
    }

    private Map<String, Object> eventRow(Event e) {
        Patrol p = patrols.get(e.xid);
        String[] pt = p.points.get(e.point);
        Task t = openTaskOf(e);
        return row("ID", e.id, "XID", e.xid, "GPS_LAT", pt[0], "GPS_LNG", pt[1], "BZ", e.bz, "UPLOADTIME", fmt(e.uploaded),
                "CP_TEXTS", e.text, "ZGBZ", e.handled ? "1" : "0", "TASKID", t == null ? "" : t.id, "HDMC", p.river);
    }

    private Map<String, Object> taskRow(Task t) {
        Event e = events.get(t.event);
        Patrol p = patrols.get(e.xid);
        return row("ID", e.id, "TASKID", t.id, "SJBH", e.id, "XID", p.xid, "XHRQ", p.start.toLocalDate().toString(),
                "XHRYXM", nameOf(p.uid), "HDMC", p.river, "TASKSTATE", t.state, "UPLOADTIME", fmt(e.uploaded), "CP_TEXTS", e.text,
                "FSUSERID", t.fromId, "FSUSERNAME", t.fromName, "JSUSERID", t.toId, "JSUSERNAME", nameOf(t.toId),
                "ZGBZ", e.handled ? "1" : "0", "TASKBZ", t.note);
    }

    // ---------------------------------------------------------------- calls

    private Reply getToken(Map<String, String> p) {
        if (blank(p.get("staffid"))) return new Reply("缺少staffid", null);
        return new Reply(OK, row("SignToken", UUID.randomUUID().toString().replace("-", "")));
    }

    private Reply userLogin(Map<String, String> p) {
        User u = users.get(p.getOrDefault("uid", ""));
        if (u == null) return new Reply("用户不存在", List.of());
        if (!u.pwd.equals(p.get("upwd"))) return new Reply("密码错误", List.of());
        return new Reply(OK, List.of(row("USERID", u.id, "NAME", u.name, "AD_RANK", rankOf(u), "RCODE", u.rcode,
                "COUNTY", chainName(u, "1"), "TOWN", chainName(u, "2"), "VILLAGE", chainName(u, "3"))));
    }

    private Reply staffByRCode(Map<String, String> p) {
        Region r = regions.get(p.getOrDefault("rcode", ""));
        if (r == null) return new Reply("区域不存在", List.of());
        String kw = p.getOrDefault("keyword", "");
        List<User> found = staffUnder(r).stream().filter(u -> u.name.contains(kw)).collect(Collectors.toList());
        if (!blank(p.get("pi"))) {
            int pi, ps;
            try {
                pi = Integer.parseInt(p.get("pi"));
                ps = blank(p.get("ps")) ? 12 : Integer.parseInt(p.get("ps"));
            } catch (NumberFormatException e) {
                return new Reply("分页参数错误", List.of());
            }
            if (pi < 1 || ps < 1) return new Reply("分页参数错误", List.of());
            long from = (long) (pi - 1) * ps;
            found = from >= found.size() ? List.of() : found.subList((int) from, (int) Math.min(found.size(), from + ps));
        }
        return new Reply(OK, found.stream().map(this::personRow).collect(Collectors.toList()));
    }

    private Reply patrolsOfUser(Map<String, String> p) {
        User u = users.get(p.getOrDefault("userid", ""));
        if (u == null) return new Reply("用户不存在", List.of());
        return new Reply(OK, patrolsOf(u.id).stream().map(t -> row("XID", t.xid, "XHRYBM", u.id, "XHRYXM", u.name,
                "XHRQ", t.start.toLocalDate().toString(), "KSSJ", fmt(t.start), "JSSJ", fmt(t.end), "HDMC", t.river,
                "ZGBZ", events.values().stream().anyMatch(e -> e.xid.equals(t.xid) && !e.handled) ? "0" : "1"))
                .collect(Collectors.toList()));
    }

    private Reply track(Map<String, String> p) {
        Patrol t = patrols.get(p.getOrDefault("xid", ""));
        if (t == null) return new Reply("巡查记录不存在", List.of());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < t.points.size(); i++) {
            final int idx = i;
            Event e = events.values().stream().filter(ev -> ev.xid.equals(t.xid) && ev.point == idx).findFirst().orElse(null);
            rows.add(row("ID", t.xid + "-" + (i + 1), "TID", e == null ? "" : e.id, "ISEXIST", e == null ? "0" : "1",
                    "GPS_LAT", t.points.get(i)[0], "GPS_LNG", t.points.get(i)[1]));
        }
        return new Reply(OK, rows);
    }

    private List<Event> eventsUnder(Region r, Predicate<Event> keep) {
        return events.values().stream().filter(e -> under(users.get(patrols.get(e.xid).uid).rcode, r)).filter(keep)
                .sorted(Comparator.comparing((Event e) -> e.uploaded).reversed()).collect(Collectors.toList());
    }

    private Reply troubles(Map<String, String> p) {
        Region r = regionByName(p.getOrDefault("rname", ""), p.get("ad_rank"));
        if (r == null) return new Reply("区域不存在", List.of());
        String type = p.getOrDefault("typecode", "");
        Predicate<Event> keep = switch (type) {
            case "0" -> e -> !e.handled;
            case "1" -> e -> e.handled;
            case "2" -> e -> true;
            default -> null;
        };
        if (keep == null) return new Reply("类型参数错误", List.of());
        return new Reply(OK, eventsUnder(r, keep).stream().map(this::eventRow).collect(Collectors.toList()));
    }

    private Reply troubleTotals(Map<String, String> p) {
        Region r = regionByName(p.getOrDefault("rname", ""), p.get("ad_rank"));
        if (r == null) return new Reply("区域不存在", null);
        List<Event> all = eventsUnder(r, e -> true);
        long done = all.stream().filter(e -> e.handled).count();
        return new Reply(OK, row("ZSNUM", str(all.size()), "YCLNUM", str(done), "WCLNUM", str(all.size() - done)));
    }

    private Reply troubleDetail(Map<String, String> p) {
        Event e = events.get(p.getOrDefault("tid", ""));
        if (e == null) return new Reply("事件不存在", List.of());
        Patrol t = patrols.get(e.xid);
        return new Reply(OK, List.of(row("XID", e.xid, "XHRYXM", nameOf(t.uid), "CZSJ", fmt(e.fixed), "CZQK", e.fixNote,
                "HDMC", t.river, "KSSJ", fmt(t.start), "BZ", e.bz, "CP_TEXTS", e.text, "YHZPS", e.photos,
                "UPLOADTIME", fmt(e.uploaded), "ZGZPS", e.fixPhotos, "ZGRY", e.fixer, "ZGBZ", e.handled ? "已整改" : "未整改",
                "ZRBM", e.zrbm)));
    }

    private Reply subRegions(Map<String, String> p) {
        Region r = regionByName(p.getOrDefault("rname", ""), p.get("ad_rank"));
        if (r == null) return new Reply("区域不存在", List.of());
        return new Reply(OK, regions.values().stream().filter(c -> r.code.equals(c.parent))
                .map(c -> row("RNAME", c.name, "RCODE", c.code, "AD_RANK", c.rank)).collect(Collectors.toList()));
    }

    private Reply usersOfRegion(Map<String, String> p) {
        Region r = regionByName(p.getOrDefault("rname", ""), p.get("ad_rank"));
        if (r == null) return new Reply("区域不存在", List.of());
        return new Reply(OK, users.values().stream().filter(u -> u.rcode.equals(r.code)).map(this::personRow)
                .collect(Collectors.toList()));
    }

    private Reply saveTask(Map<String, String> p) {
        Event e = events.get(p.getOrDefault("sjbh", ""));
        if (e == null) return new Reply("事件不存在", null);
        User to = users.get(p.getOrDefault("jsuserid", ""));
        if (to == null) return new Reply("接收人不存在", null);
        LocalDate due = parseDay(p.getOrDefault("jztime", ""));
        if (due == null) return new Reply("截止时间格式错误", null);
        Task old = tasks.get(p.getOrDefault("taskid", ""));
        if (old != null && OPEN.equals(old.state)) old.state = FORWARDED;
        Task current = openTaskOf(e);              // an event has at most one open task
        if (current != null) current.state = FORWARDED;
        Task t = new Task();
        t.id = String.format("RW%03d", ++taskSeq);
        t.event = e.id; t.fromId = p.getOrDefault("fsuserid", "");
        t.fromName = blank(p.get("fsusername")) ? nameOf(t.fromId) : p.get("fsusername");
        t.toId = to.id; t.note = p.getOrDefault("taskbz", ""); t.state = OPEN; t.deadline = due;
        tasks.put(t.id, t);
        return new Reply(OK, row("TASKID", t.id));
    }

    private Reply rejectTask(Map<String, String> p) {
        Task t = tasks.get(p.getOrDefault("taskid", ""));
        if (t == null || !OPEN.equals(t.state)) return new Reply("任务不存在或已关闭", null);
        t.state = REJECTED;
        t.reason = p.getOrDefault("msg", "");
        return new Reply(OK, row("TASKID", t.id));
    }

    private Reply tasksOfUser(Map<String, String> p) {
        User u = users.get(p.getOrDefault("userid", ""));
        if (u == null) return new Reply("用户不存在", List.of());
        return new Reply(OK, tasks.values().stream().filter(t -> OPEN.equals(t.state) && t.toId.equals(u.id))
                .map(this::taskRow).collect(Collectors.toList()));
    }

    private Reply sendMsg(Map<String, String> p) {
        User to = users.get(p.getOrDefault("jsuserid", ""));
        if (to == null) return new Reply("接收人不存在", null);
        String fromId = p.getOrDefault("fsuserid", "");
        String from = !blank(p.get("fsusername")) ? p.get("fsusername") : nameOf(fromId) != null ? nameOf(fromId) : fromId;
        Msg m = new Msg();
        m.id = str(++msgSeq); m.to = to.id; m.from = fromId; m.read = false;
        m.type = blank(p.get("type")) ? "1" : p.get("type");
        m.text = from + "提醒您：请按时完成河道巡查任务！";
        msgs.put(m.id, m);
        return new Reply(OK, row("ID", m.id));
    }

    private Reply msgsOfUser(Map<String, String> p) {
        User u = users.get(p.getOrDefault("userid", ""));
        if (u == null) return new Reply("用户不存在", List.of());
        String state = p.getOrDefault("msgstate", "0"), type = p.getOrDefault("type", "0");
        if (!state.equals("0") && !state.equals("1")) return new Reply("消息状态参数错误", List.of());
        boolean read = state.equals("1");
        return new Reply(OK, msgs.values().stream()
                .filter(m -> m.to.equals(u.id) && m.read == read && (type.isEmpty() || type.equals("0") || type.equals(m.type)))
                .map(m -> row("ID", m.id, "MSGCONTENT", m.text)).collect(Collectors.toList()));
    }

    private Reply readMsg(Map<String, String> p) {
        Msg m = msgs.get(p.getOrDefault("msgId", ""));
        if (m == null) return new Reply("消息不存在", null);
        m.read = true;
        return new Reply(OK, row("ID", m.id));
    }

    private Reply changePwd(Map<String, String> p) {
        User u = users.get(p.getOrDefault("uid", ""));
        if (u == null) return new Reply("用户不存在", null);
        if (!u.pwd.equals(p.get("upwd"))) return new Reply("原密码错误", null);
        if (blank(p.get("upwdnew"))) return new Reply("新密码不能为空", null);
        u.pwd = p.get("upwdnew");
        return new Reply(OK, row("USERID", u.id));
    }

    private Reply overdueTasks(Map<String, String> p) {
        Region r = regions.get(p.getOrDefault("rcode", ""));
        if (r == null) return new Reply("区域不存在", List.of());
        LocalDate today = LocalDate.now();
        return new Reply(OK, tasks.values().stream()
                .filter(t -> OPEN.equals(t.state) && t.deadline.isBefore(today) && under(users.get(t.toId).rcode, r))
                .sorted(Comparator.comparing((Task t) -> t.deadline))
                .map(t -> {
                    Event e = events.get(t.event);
                    Patrol pt = patrols.get(e.xid);
                    User to = users.get(t.toId);
                    return row("xid", pt.xid, "xhryxm", nameOf(pt.uid), "xcrq", pt.start.toLocalDate().toString(),
                            "jztime", t.deadline.toString(), "cqday", str(ChronoUnit.DAYS.between(t.deadline, today)),
                            "JSUSERID", to.id, "JSUSERNAME", to.name, "fsusername", t.fromName, "phone", to.phone,
                            "ZGBZ", e.handled ? "1" : "0");
                }).collect(Collectors.toList()));
    }

    private Reply planReport(Map<String, String> p) {
        YearMonth month;
        try {
            month = YearMonth.parse(p.getOrDefault("monthtime", ""));
        } catch (RuntimeException e) {
            return new Reply("月份格式错误", List.of());
        }
        Region r = regionByName(p.getOrDefault("rname", ""), p.get("ad_rank"));
        if (r == null) return new Reply("区域不存在", List.of());
        return new Reply(OK, staffUnder(r).stream().map(u -> {
            long patrolled = patrols.values().stream().filter(t -> t.uid.equals(u.id) && YearMonth.from(t.start).equals(month)).count();
            long reported = events.values().stream()
                    .filter(e -> patrols.get(e.xid).uid.equals(u.id) && YearMonth.from(e.uploaded).equals(month)).count();
            return row("NAME", u.name, "COUNTY", chainName(u, "1"), "TOWN", chainName(u, "2"), "VILLAGE", chainName(u, "3"),
                    "XCNUM", str(patrolled), "SJNUM", str(reported), "PLANNUM", u.plan, "AD_RANK", rankOf(u),
                    "USERID", u.id, "DEPARTMENT", u.dept, "POST", u.post);
        }).collect(Collectors.toList()));
    }
}
