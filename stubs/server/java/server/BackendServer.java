// Replacement for the app's company backend (login, reference data, menus, feed, server-defined
// screens, uploads), which can't be had; see the class comment. Run: java -cp ... server.BackendServer [port]
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the company backend of the app (the real one can't be had): the company list and
 * getApi address, login with the password hash and the SMS device check, reference data, desktop,
 * menus, "me", the feed, server-defined screens (forms, lists, details, maps, reports, exams...)
 * and uploads. Screens and reference data come from the JSON files in stubs/server/data; what is
 * posted (records, feed, files, menu choice) is kept in memory. Loopback only.
 */
public final class BackendServer {
    static final String KEY = "YOUR_KEY";
    static final Set<String> COMMON = new HashSet<>(Arrays.asList("token", "b_v", "b_p", "udid", "b_w",
            "page", "page_size", "sort", "screen_width", "form", "list", "id", "back", "name", "eall_wifi"));
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("/login/city", "/Login/getApi", "/login/login",
            "/login/smsLogin", "/wechat/message"));

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final File dir;
    private final JSONObject data, menus, screens;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<String>> devices = new HashMap<>();
    private final Map<String, String[]> pending = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<JSONObject>> records = new HashMap<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> inbox = new ArrayList<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private final Map<String, List<String>> menuChoice = new HashMap<>();
    private final List<JSONObject> wechat = new ArrayList<>();
    private final SecureRandom rnd = new SecureRandom();
    private int seq = 100;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        dir = dataDir();
        data = load(dir, "base.json");
        menus = load(dir, "menus.json");
        screens = load(dir, "screens.json");
        JSONObject seed = load(dir, "records.json");
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("user_name"), u);
            devices.put(u.getString("user_name"), new HashSet<String>());
        }
        for (Map.Entry<String, Object> e : seed.getJSONObject("records").entrySet()) {
            List<JSONObject> l = new ArrayList<>();
            for (Object o : (JSONArray) e.getValue()) l.add((JSONObject) o);
            records.put(e.getKey(), l);
        }
        for (Object o : seed.getJSONArray("feed")) posts.add((JSONObject) o);
        for (Object o : seed.getJSONArray("inbox")) inbox.add((JSONObject) o);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** "http://127.0.0.1:port", the company's base address. */
    public String baseUri() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for a user name (or phone number), null if none. */
    public synchronized String smsCode(String user) {
        return smsCodes.get(user);
    }

    /** What came back from WeChat: shares posted to their call_back and the messages WeChat showed. */
    public synchronized List<JSONObject> wechat() {
        return new ArrayList<>(wechat);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend listening on " + s.baseUri() + "  (set -Dbackend.uri=" + s.baseUri() + ")");
    }

    // ---- data files ------------------------------------------------------------------------

    private static File dataDir() {
        List<File> tries = new ArrayList<>();
        String p = System.getProperty("backend.data");
        if (p != null) tries.add(new File(p));
        List<File> roots = new ArrayList<>(Collections.singletonList(new File("").getAbsoluteFile()));
        try {
            roots.add(new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working directory is all there is
        }
        for (File root : roots)
            for (File f = root; f != null; f = f.getParentFile()) {
                tries.add(new File(f, "stubs/server/data"));
                tries.add(new File(f, "data"));
            }
        for (File f : tries) if (new File(f, "base.json").isFile()) return f;
        throw new IllegalStateException("stubs/server/data not found (set -Dbackend.data)");
    }

    private JSONObject load(File dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return JSON.parseObject(text.replace("{base}", base), Feature.OrderedField);
    }

    private static JSONObject copy(Object o) {
        return JSON.parseObject(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect), Feature.OrderedField);
    }

    // ---- HTTP ------------------------------------------------------------------------------

    static final class Req {
        String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, List<Object[]>> files = new LinkedHashMap<>();
        JSONObject user;

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            if (serveFile(ex, r.path)) return;
            Object out;
            synchronized (this) {
                out = route(r);
            }
            if (out instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, out == null ? 404 : 200, "application/json; charset=utf-8", JSON.toJSONString(
                        out == null ? err(404, "no such route: " + r.path) : out,
                        SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    JSON.toJSONString(err(1, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        form(r.p, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        byte[] body = bos.toByteArray();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (ct != null && ct.startsWith("multipart/") && m.find()) multipart(r, body, m.group(1));
        else if (body.length > 0) form(r.p, new String(body, StandardCharsets.UTF_8));
        return r;
    }

    private static void form(Map<String, String> m, String q) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // values the app sends unencoded
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, d, 0);
        while (pos >= 0) {
            int start = pos + d.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            int he = indexOf(b, crlf2, start);
            if (he < 0) break;
            int next = indexOf(b, d, he + 4);
            if (next < 0) break;
            String head = new String(b, start, he - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String name = attr(head, "name"), fn = attr(head, "filename");
            Matcher t = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            if (name != null && fn == null) r.p.put(name, new String(content, StandardCharsets.UTF_8));
            else if (name != null) {
                List<Object[]> l = r.files.get(name);
                if (l == null) r.files.put(name, l = new ArrayList<>());
                l.add(new Object[]{fn, t.find() ? t.group(1) : "application/octet-stream", content});
            }
            pos = next;
        }
    }

    private static String attr(String head, String a) {
        Matcher m = Pattern.compile("\\b" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = from; i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Uploaded files, generated images, documents, audio and the web pages. */
    private boolean serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/files/")) {
            Object[] f;
            synchronized (this) {
                f = files.get(name);
            }
            if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, (String) f[1], (byte[]) f[2]);
        } else if (path.startsWith("/img/")) {
            // Any name under /img/ gets a generated 48x48 PNG in one colour taken from the name's
            // hash. No stored picture is looked up, so a missing image never gives a 404 here.
            send(ex, 200, "image/png", png(name.hashCode()));
        } else if (path.startsWith("/media/")) {
            File f = new File(dir, "media/" + name);
            if (f.isFile()) send(ex, 200, "audio/wav", Files.readAllBytes(f.toPath()));
            else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/doc/")) {
            String t = name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            // Every /doc/ name gets the same almost empty PDF, which carries only the name in a
            // comment line, whatever document was asked for.
            send(ex, 200, t, ("%PDF-1.1\n% " + name + "\n1 0 obj<</Type/Catalog>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
        } else {
            return false;
        }
        ex.close();
        return true;
    }

    /** A 48x48 PNG of one colour chosen by the name. */
    static byte[] png(int seed) throws IOException {
        int w = 48, rgb = 0x3080c0 ^ (seed & 0x7f7f7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 255);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream dz = new DeflaterOutputStream(z);
        dz.write(raw.toByteArray());
        dz.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(int4(d.length));
        out.write(t);
        out.write(d);
        CRC32 c = new CRC32();
        c.update(t);
        c.update(d);
        out.write(int4((int) c.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    // ---- envelope --------------------------------------------------------------------------

    private JSONObject ok(Object d) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("desc", "");
        o.put("data", d == null ? new JSONObject() : d);
        o.put("version", data.getJSONObject("version"));
        return o;
    }

    private static JSONObject err(int code, String desc) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("desc", desc);
        return o;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** An answer DealPost understands: toast desc, then run action. */
    private JSONObject done(String desc, Req r) {
        String back = r.get("back");
        return ok(obj("desc", desc, "action", obj("type", "back", "back_index", intOf(back, 0),
                "refresh", true)));
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---- routes ----------------------------------------------------------------------------

    private Object route(Req r) throws IOException {
        String p = r.path;
        switch (p) {
            case "/login/city": {
                JSONArray a = new JSONArray();
                for (Object o : data.getJSONArray("companies"))
                    a.add(obj("city", ((JSONObject) o).get("city"), "server_code", ((JSONObject) o).get("server_code")));
                return ok(a);
            }
            case "/Login/getApi":
                return company(r.get("server_code")) == null ? err(1, "没有该公司") : ok(obj("uri", base));
            case "/login/login":
                return login(r, false);
            case "/login/smsLogin":
                return login(r, true);
            case "/wechat/message":
                return wechatAnswer(r, "message", null);
            default:
        }
        if (p.startsWith("/web/")) return page(p.substring(5), r);
        String name = tokens.get(r.get("token"));
        if (name == null) return err(-999, "登录已失效，请重新登录");
        r.user = users.get(name);
        if (p.startsWith("/Found/")) return found(p.substring(7), r);
        switch (p) {
            case "/login/loginOut":
                tokens.remove(r.get("token"));
                return ok(obj("desc", "已退出"));
            case "/data/getAllCommunityList":
                return ok(obj("data", data.get("districts")));
            case "/data/getAllDepartmentAndUser": {
                JSONArray us = new JSONArray();
                for (JSONObject u : users.values())
                    us.add(obj("id", u.get("id"), "department_id", u.get("department_id"), "username", u.get("username"),
                            "tel", u.get("tel"), "avatar", u.get("avatar"), "im_user", u.get("im_user")));
                return ok(obj("department_start", data.get("department_start"), "department", data.get("departments"), "user", us));
            }
            case "/data/getAllProfileList": {
                JSONArray a = new JSONArray();
                for (Map.Entry<String, Object> e : data.getJSONObject("profiles").entrySet())
                    a.add(obj("name", e.getKey(), "value", JSON.toJSONString(e.getValue())));
                return ok(a);
            }
            case "/data/desktop":
                return desktop(r);
            case "/data/menu":
                return ok(menuGroups(null));
            case "/data/defineMenu":
                return ok(menuGroups(chosen(r)));
            case "/data/defineMenuSave": {
                // the id list's format is the app's; take menu ids (or names) in the order they appear
                final String sel = r.get("define_ids");
                final Map<String, Integer> at = new HashMap<>();
                for (Object g : menus.getJSONArray("groups"))
                    for (Object o : ((JSONObject) g).getJSONArray("menu")) {
                        JSONObject m = (JSONObject) o;
                        Matcher id = Pattern.compile("(?<![A-Za-z0-9_])" + m.getString("id") + "(?![A-Za-z0-9_])").matcher(sel);
                        int i = id.find() ? id.start() : sel.indexOf(m.getString("name"));
                        if (i >= 0) at.put(m.getString("id"), i);
                    }
                List<String> ids = new ArrayList<>(at.keySet());
                Collections.sort(ids, (a, b) -> at.get(a) - at.get(b));
                menuChoice.put(name, ids);
                return ok(obj("desc", "已保存"));
            }
            case "/data/mine":
                return mine(r);
            case "/d/Oa/AppMsg/ViewList": {
                int unread = 0;
                for (JSONObject m : inbox) if (name.equals(m.getString("to")) && !m.getBooleanValue("read")) unread++;
                return ok(obj("count", unread));
            }
            case "/data/qrCode":
                return qrCode(r);
            case "/data/RoomCode": {
                // the buildings of the community the form has chosen (none chosen: none)
                String c = r.get("community");
                JSONObject rc = copy(screens.get("roomcode")), rooms = (JSONObject) rc.remove("communities");
                Object select = c.startsWith("{") ? rooms.get(JSON.parseObject(c).getString("community_id")) : null;
                rc.put("select", select == null ? new JSONArray() : select);
                return ok(rc);
            }
            case "/data/uploadUri":
                return ok(obj("uri", base + "/upload/file?kind=found"));
            case "/share/back":
                return wechatAnswer(r, "share", name);
            case "/data/videoUrl":
                return ok(obj("url", "/web/video?src=" + enc(r.get("videouri"))));
            case "/api/appAd":
                return screen(screens.getJSONObject("details").getJSONObject("ad"));
            case "/sms/send": {
                String tel = r.get("tel");
                if (!tel.matches("1\\d{10}")) return err(1, "请输入正确的手机号");
                String code = String.format("%04d", rnd.nextInt(10000));
                smsCodes.put(tel, code);
                // No SMS leaves this server. The four-digit code is only printed and kept in
                // smsCodes under the phone number, where smsCode() hands it to whoever drives the
                // app, even though the answer says it was sent.
                System.out.println("[backend] SMS code for " + tel + ": " + code);
                return ok(obj("desc", "验证码已发送"));
            }
            case "/form/get":
                return formDesc(r);
            case "/record/save":
                return saveRecord(r);
            case "/record/del":
                return delRecord(r);
            case "/record/comment":
                return comment(r);
            case "/record/modal": {
                JSONObject rec = record(r.get("form"), r.get("id"));
                return rec == null ? err(1, "记录不存在") : ok(obj("action", obj("modal", recordItems(r.get("form"), rec))));
            }
            case "/detail/record":
                return recordDetail(r);
            case "/detail/show":
                return screen(screens.getJSONObject("details").getJSONObject(r.get("name")));
            case "/detail/card":
                return card(r.user);
            case "/list/desc":
                return listDesc(r, false);
            case "/mixed/desc":
                return listDesc(r, true);
            case "/list/rows":
                return listRows(r, false);
            case "/mixed/rows":
                return listRows(r, true);
            case "/map/points":
                return mapPoints(r);
            case "/data/location":
                return checkin(r);
            case "/map/house":
                return ok(obj("uri", "/map/houses", "map", obj("zoom", 13, "latitude", 39.9155, "longitude", 116.3967)))
                        .fluentPut("Navigation", obj("title", "小区分布", "background_color", "#1e88e5"));
            case "/map/houses":
                return mapHouse();
            case "/map/trail": {
                JSONObject t = copy(screens.getJSONObject("trail"));
                JSONArray pts = new JSONArray();
                for (JSONObject c : records.getOrDefault("checkin", new ArrayList<JSONObject>()))
                    if (name.equals(c.getString("user_name")))
                        pts.add(obj("name", c.getString("time").substring(11), "latitude", c.get("latitude"), "longitude", c.get("longitude")));
                t.put("data", pts);
                return screen(t);
            }
            case "/report/get":
                return report(r);
            case "/exam/get":
                return exam(r);
            case "/exam/submit":
                return examSubmit(r);
            case "/modal/get":
                return ok(obj("action", obj("modal", screens.getJSONObject("modals").get(r.get("name")))));
            case "/pop/get":
                return ok(screens.getJSONObject("pops").get(r.get("name")));
            case "/cascader/get":
                return ok(obj("title", "选择区域", "data", cascader()));
            case "/upload/image":
            case "/upload/file":
            case "/upload/avatar":
            case "/upload/sign":
                return upload(r);
            case "/upload/aliyun":
            case "/upload/video":
                return ok(obj("uri", base + "/upload/file", "param", obj("token", r.get("token"),
                        "kind", p.endsWith("video") ? "video" : "image", "type", r.get("type"),
                        "file_name", new File(r.get("file_name")).getName(), "file_time", r.get("file_time"))));
            default:
                return null;
        }
    }

    private JSONObject wechatAnswer(Req r, String kind, String user) {
        JSONObject t = new JSONObject(true);
        for (Map.Entry<String, String> e : r.p.entrySet()) if (!COMMON.contains(e.getKey())) t.put(e.getKey(), e.getValue());
        t.put("kind", kind);
        t.put("user_name", user);
        wechat.add(t);
        return ok(obj("desc", "share".equals(kind) ? "分享已记录" : "已接收"));
    }

    private JSONObject company(String code) {
        for (Object o : data.getJSONArray("companies"))
            if (((JSONObject) o).getString("server_code").equals(code)) return (JSONObject) o;
        return null;
    }

    // ---- login -----------------------------------------------------------------------------

    private JSONObject login(Req r, boolean sms) {
        JSONObject co = company(r.get("server_code"));
        if (co == null) return err(1, "没有该公司");
        String name = r.get("user_name");
        JSONObject u = users.get(name);
        if (!sms && name.isEmpty() && !r.get("code").isEmpty()) {
            // WeChat login: no WeChat server to trade the code with, so the code names the bound account
            u = null;
            for (JSONObject c : users.values())
                if (r.get("code").equals(c.getString("wx_openid")) && co.getString("server_code").equals(c.getString("server_code"))) u = c;
            if (u == null)
                return ok(obj("status", "bindingWechat", "wx_desc", "该微信尚未绑定账号，请用账号密码登录",
                        "action", obj("type", "back", "back_index", 0)));
            name = u.getString("user_name");
        } else if (u == null || u.getString("password_sha") == null || !co.getString("server_code").equals(u.getString("server_code"))
                || !r.get("pass_word").equalsIgnoreCase(sha1(u.getString("password_sha") + r.get("time") + KEY)))
            return err(1, "用户名或密码错误");
        String dev = r.get("device_id");
        JSONObject res;
        if (u.getBooleanValue("verify_device") && !devices.get(name).contains(dev)) {
            if (!sms) {
                String code = String.format("%04d", rnd.nextInt(10000));
                pending.put(name, new String[]{code, dev});
                smsCodes.put(name, code);
                // As with /sms/send, this code is only printed and stored, in pending and in
                // smsCodes under the user name. The masked number in desc names a phone that
                // receives nothing.
                System.out.println("[backend] SMS code for " + name + " (" + u.get("tel") + "): " + code);
                res = ok(obj("status", "verify"));
                res.put("desc", "新设备登录，验证码已发送到 " + u.getString("tel").replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2"));
                return res;
            }
            String[] pend = pending.get(name);
            if (pend == null || !pend[1].equals(dev) || !pend[0].equals(r.get("sms_code"))) return err(1, "验证码错误");
            pending.remove(name);
            devices.get(name).add(dev);
        } else if (sms) {
            return err(1, "无需验证，请重新登录");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, name);
        String imKey = u.getString("im_app_key"); // Tencent IM users: a sig for this login
        // im_userSig here is a SHA-1 of im_user and the token. It is not a UserSig as Tencent's
        // signing library makes one. The TIMManager stub accepts any non-empty sig, so the app's
        // IM login still passes.
        res = ok(obj("status", "pass", "token", token, "im_app_key", imKey == null ? "" : imKey, "im_user", u.get("im_user"),
                "im_user_name", u.get("username"), "im_user_avatar", u.get("avatar"), "im_userSig", imKey == null ? "" : sha1(u.get("im_user") + token),
                "meizu", "", "vivo", "", "oppo", "", "xiaomi", "", "huawi", "", "wx_desc", ""));
        res.put("desc", sms ? "验证成功" : "");
        return res;
    }

    // ---- menus, desktop, me ----------------------------------------------------------------

    private JSONObject menuItem(String id) {
        for (Object g : menus.getJSONArray("groups"))
            for (Object m : ((JSONObject) g).getJSONArray("menu"))
                if (id.equals(((JSONObject) m).getString("id"))) return (JSONObject) m;
        return null;
    }

    private List<String> chosen(Req r) {
        List<String> c = menuChoice.get(r.user.getString("user_name"));
        return c != null ? c : menus.getJSONArray("desktop").toJavaList(String.class);
    }

    private JSONArray menuGroups(List<String> checked) {
        JSONArray gs = copy(obj("g", menus.getJSONArray("groups"))).getJSONArray("g");
        if (checked != null)
            for (Object g : gs)
                for (Object m : ((JSONObject) g).getJSONArray("menu"))
                    ((JSONObject) m).put("checked", checked.contains(((JSONObject) m).getString("id")));
        return gs;
    }

    private JSONObject desktop(Req r) {
        JSONArray menu = new JSONArray(), im = new JSONArray();
        for (String id : chosen(r)) menu.add(menuItem(id));
        for (JSONObject u : users.values())
            if (u != r.user) im.add(obj("avatar", u.get("avatar"), "im_user", u.get("im_user"), "username", u.get("username")));
        JSONObject d = copy(menus.getJSONObject("desk"));
        d.put("menu", menu);
        d.put("im", im);
        return ok(d);
    }

    private String deptName(Object id) {
        for (Object o : data.getJSONArray("departments"))
            if (((JSONObject) o).getString("id").equals(String.valueOf(id))) return ((JSONObject) o).getString("department");
        return "";
    }

    private JSONObject mine(Req r) {
        JSONObject d = copy(menus.getJSONObject("mine")), u = r.user;
        d.put("head_image", u.get("avatar"));
        d.put("username", u.get("username"));
        d.put("tel", u.get("tel"));
        d.put("department", deptName(u.get("department_id")));
        d.put("company", company(u.getString("server_code")).get("city"));
        return ok(d);
    }

    private JSONObject card(JSONObject u) {
        JSONArray items = new JSONArray();
        items.add(obj("type", "image", "images", Collections.singletonList(obj("url", u.get("avatar"), "big_url", u.get("avatar"), "desc", ""))));
        items.add(textItem("姓名", u.getString("username")));
        items.add(textItem("部门", deptName(u.get("department_id"))));
        items.add(textItem("电话", u.getString("tel")));
        items.add(obj("type", "QrCode", "text", "user:" + u.get("id"), "width", 200, "height", 200));
        return ok(items).fluentPut("Navigation", obj("title", "我的名片", "background_color", "#1e88e5",
                "rightBtn", obj("title", "更多", "action", obj("type", "sheet", "data", Arrays.asList(
                        obj("name", "avatar", "title", "换头像", "action", obj("type", "uploadAvatar", "uri", "/upload/avatar")),
                        obj("name", "cap", "title", "分享名片", "action", obj("type", "capScreen", "title", "我的名片")))))));
    }

    private JSONObject qrCode(Req r) {
        String c = r.get("code");
        if (c.startsWith("http")) return ok(obj("action", obj("type", "wap", "title", "扫码结果", "uri", c)));
        if (c.startsWith("user:"))
            for (JSONObject u : users.values())
                if (c.equals("user:" + u.get("id")))
                    return ok(obj("action", obj("type", "im", "im_user", u.get("im_user"), "title", u.get("username"))));
        if (c.startsWith("record:")) {
            String[] s = c.split(":");
            if (s.length == 3 && record(s[1], s[2]) != null)
                return ok(obj("action", obj("type", "detail", "uri", "/detail/record", "uri_param", obj("form", s[1], "id", s[2]))));
        }
        return err(1, "无法识别的二维码: " + c);
    }

    // ---- feed ------------------------------------------------------------------------------

    private JSONObject post(String id) {
        for (JSONObject p : posts) if (p.getString("document_id").equals(id)) return p;
        return null;
    }

    private JSONObject found(String what, Req r) {
        String me = r.user.getString("user_name");
        if (what.equals("foundList")) {
            int page = Math.max(1, intOf(r.get("page"), 1)), size = Math.max(1, intOf(r.get("page_size"), 10));
            JSONArray out = new JSONArray();
            for (int i = posts.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) out.add(showPost(posts.get(i), me));
            return ok(obj("data", out));
        }
        if (what.equals("foundSave")) {
            if (r.get("content").trim().isEmpty() && r.get("image_json").isEmpty()) return err(1, "请输入内容");
            JSONArray imgs = new JSONArray();
            for (String u : r.get("image_json").split(",")) if (!u.trim().isEmpty()) imgs.add(u.trim());
            posts.add(obj("document_id", "f" + (++seq), "user_name", me, "content", r.get("content"), "time", now(),
                    "images", imgs, "praise", new JSONArray(), "evaluate", new JSONArray()));
            return ok(obj("desc", "发布成功"));
        }
        JSONObject p = post(r.get(what.equals("foundDel") ? "document_id" : "fk_found_id"));
        if (p == null) return err(1, "该动态已删除");
        JSONArray praise = p.getJSONArray("praise"), ev = p.getJSONArray("evaluate");
        switch (what) {
            case "foundDel":
                if (!me.equals(p.getString("user_name"))) return err(1, "只能删除自己的动态");
                posts.remove(p);
                return ok(obj("desc", "已删除"));
            case "PraiseSave":
            case "PraiseDel":
                praise.remove(me);
                if (what.equals("PraiseSave")) praise.add(me);
                return ok(obj("praise", names(praise), "praised", praise.contains(me)));
            case "EvaluateSave":
                if (r.get("content").trim().isEmpty()) return err(1, "请输入评论内容");
                ev.add(obj("document_id", "e" + (++seq), "user_name", me, "content", r.get("content")));
                return ok(showComments(ev, me));
            case "EvaluateDel":
                for (Object o : ev)
                    if (((JSONObject) o).getString("document_id").equals(r.get("document_id"))) {
                        if (!me.equals(((JSONObject) o).getString("user_name"))) return err(1, "只能删除自己的评论");
                        ev.remove(o);
                        return ok(showComments(ev, me));
                    }
                return err(1, "该评论已删除");
            default:
                return null;
        }
    }

    private String nick(String userName) {
        JSONObject u = users.get(userName);
        return u == null ? userName : u.getString("username");
    }

    private JSONArray names(JSONArray userNames) {
        JSONArray a = new JSONArray();
        for (Object o : userNames) a.add(nick((String) o));
        return a;
    }

    private JSONArray showComments(JSONArray ev, String me) {
        JSONArray a = new JSONArray();
        for (Object o : ev) {
            JSONObject e = (JSONObject) o;
            a.add(obj("document_id", e.get("document_id"), "username", nick(e.getString("user_name")),
                    "content", e.get("content"), "can_del", me.equals(e.getString("user_name"))));
        }
        return a;
    }

    private JSONObject showPost(JSONObject p, String me) {
        JSONArray imgs = new JSONArray();
        for (Object u : p.getJSONArray("images")) imgs.add(obj("url", u, "big_url", u, "desc", ""));
        JSONObject u = users.get(p.getString("user_name"));
        return obj("document_id", p.get("document_id"), "avatar", u == null ? "" : u.get("avatar"),
                "username", nick(p.getString("user_name")), "content", p.get("content"), "time", p.get("time"),
                "can_del", me.equals(p.getString("user_name")), "praised", p.getJSONArray("praise").contains(me),
                "praise", names(p.getJSONArray("praise")), "evaluate", showComments(p.getJSONArray("evaluate"), me), "images", imgs);
    }

    // ---- uploads ---------------------------------------------------------------------------

    private String store(Object[] f) {
        String fn = String.valueOf(f[0]), ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : "";
        String id = "u" + (++seq) + ext.replaceAll("[^A-Za-z0-9.]", "");
        files.put(id, f);
        return base + "/files/" + id;
    }

    private static boolean picture(byte[] b) {
        return b.length > 3 && ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 || (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N');
    }

    private JSONObject upload(Req r) {
        List<Object[]> fs = new ArrayList<>();
        for (List<Object[]> l : r.files.values()) fs.addAll(l);
        if (fs.isEmpty()) return err(1, "没有收到文件");
        if (r.path.endsWith("/upload/image"))
            for (Object[] f : fs)
                if (!picture((byte[]) f[2])) return err(-20, obj("type", "div").toJSONString()); // the row is marked failed
        String url = null;
        for (Object[] f : fs) {
            url = store(f);
            String kind = r.path.endsWith("avatar") ? "avatar" : r.path.endsWith("sign") ? "sign" : r.get("kind").isEmpty() ? "image" : r.get("kind");
            records.get("uploads").add(obj("id", "r" + (++seq), "time", now(), "user", r.user.get("username"), "kind", kind,
                    "type", r.get("type"), "name", r.get("file_name").isEmpty() ? f[0] : r.get("file_name"), "size", String.valueOf(((byte[]) f[2]).length), "url", url));
        }
        if (r.path.endsWith("avatar")) {
            r.user.put("avatar", url);
            JSONObject v = data.getJSONObject("version");
            v.put("department", v.getIntValue("department") + 1);
            return ok(obj("desc", "头像已更新", "action", obj("type", "back", "back_index", 0, "refresh", true)));
        }
        if (r.path.endsWith("sign"))
            return ok(obj("desc", "签名已提交", "url", url, "action", obj("type", "back", "back_index", -1)));
        return ok(obj("desc", "上传成功", "url", url, "show_url", url));
    }

    // ---- records, forms, lists, details ----------------------------------------------------

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private JSONObject record(String form, String id) {
        List<JSONObject> l = records.get(form);
        if (l != null) for (JSONObject o : l) if (o.getString("id").equals(id)) return o;
        return null;
    }

    /** Widgets of a form by id (in order), flattening its rows. */
    private Map<String, JSONObject> widgets(String form) {
        Map<String, JSONObject> m = new LinkedHashMap<>();
        JSONObject f = screens.getJSONObject("forms").getJSONObject(form);
        if (f != null)
            for (Object row : copy(f).getJSONArray("data"))
                for (Object w : ((JSONObject) row).getJSONArray("widget")) {
                    JSONObject wj = (JSONObject) w;
                    wj.put("_title", ((JSONObject) row).getString("title"));
                    if (wj.getString("id") != null) m.put(wj.getString("id"), wj);
                }
        return m;
    }

    private JSONObject screen(JSONObject spec) {
        if (spec == null) return err(1, "页面不存在");
        JSONObject o = ok(spec.get("data"));
        for (Map.Entry<String, Object> e : spec.entrySet()) if (!e.getKey().equals("data")) o.put(e.getKey(), e.getValue());
        return o;
    }

    private JSONObject formDesc(Req r) {
        String form = r.get("form");
        JSONObject f = screens.getJSONObject("forms").getJSONObject(form);
        if (f == null) return err(1, "表单不存在");
        f = copy(f);
        JSONObject rec = record(form, r.get("id"));
        for (Object row : f.getJSONArray("data"))
            for (Object w : ((JSONObject) row).getJSONArray("widget")) {
                JSONObject wj = (JSONObject) w, a = wj.getJSONObject("action");
                if (rec != null && rec.containsKey(wj.getString("id"))) wj.put("value", rec.get(wj.getString("id")));
                if (rec != null && a != null && "/record/save".equals(a.getString("uri"))) a.getJSONObject("uri_param").put("id", rec.get("id"));
            }
        if (rec != null) f.getJSONObject("Navigation").put("title", "编辑记录");
        return screen(f);
    }

    private JSONObject saveRecord(Req r) {
        String form = r.get("form");
        Map<String, JSONObject> ws = widgets(form);
        if (ws.isEmpty()) return err(1, "表单不存在");
        JSONObject rec = r.get("id").isEmpty() ? null : record(form, r.get("id"));
        if (!r.get("id").isEmpty() && rec == null) return err(1, "记录不存在");
        JSONObject n = new JSONObject(true);
        for (JSONObject w : ws.values()) {
            String id = w.getString("id"), kind = w.getString("widget");
            if ("Button".equals(kind) || "Text".equals(kind)) continue;
            String v = r.get(id).trim();
            if ("UpImage".equals(kind)) {
                JSONArray urls = v.startsWith("[") ? JSON.parseArray(v) : new JSONArray();
                if (r.files.containsKey(id)) for (Object[] f : r.files.get(id)) urls.add(store(f));
                v = urls.isEmpty() ? "" : urls.toJSONString();
            }
            if (v.isEmpty() && w.getBooleanValue("is_must")) return err(1, "请填写" + w.getString("_title"));
            if (!v.isEmpty() && "number".equals(w.getString("rule")) && !v.matches("-?\\d+(\\.\\d+)?"))
                return err(1, w.getString("_title") + "须为数字");
            n.put(id, v);
        }
        if (rec == null) {
            rec = obj("id", "r" + (++seq), "time", now(), "user", r.user.get("username"));
            records.computeIfAbsent(form, k -> new ArrayList<>()).add(rec);
        }
        rec.putAll(n);
        return done("已保存", r);
    }

    private JSONObject delRecord(Req r) {
        JSONObject rec = record(r.get("form"), r.get("id"));
        if (rec == null) return err(1, "记录不存在");
        records.get(r.get("form")).remove(rec);
        return done("已删除", r);
    }

    private JSONObject comment(Req r) {
        JSONObject rec = record(r.get("form"), r.get("id"));
        if (rec == null) return err(1, "记录不存在");
        String c = r.get("reply_content").trim();
        if (c.isEmpty()) return err(1, "请输入内容");
        JSONArray cs = rec.getJSONArray("comments");
        if (cs == null) rec.put("comments", cs = new JSONArray());
        cs.add(obj("user", r.user.get("username"), "content", c, "time", now()));
        return done("已回复", r);
    }

    /** Display text of a stored value (JSON picker values become their readable parts). */
    static String show(Object v) {
        String s = v == null ? "" : String.valueOf(v).trim();
        try {
            if (s.startsWith("{")) {
                JSONObject o = JSON.parseObject(s, Feature.OrderedField);
                if (o.containsKey("field")) return o.getString("field");
                if (o.containsKey("min")) return o.getString("min") + "-" + o.getString("max");
                if (o.containsKey("text")) return o.getString("text");
                if (o.containsKey("latitude")) return o.getString("latitude") + "," + o.getString("longitude");
                StringBuilder b = new StringBuilder();
                for (Map.Entry<String, Object> e : o.entrySet())
                    if (!e.getKey().endsWith("_id") && !e.getKey().equals("value") && !e.getKey().equals("key"))
                        b.append(b.length() > 0 ? " " : "").append(show(e.getValue()));
                return b.toString();
            }
            if (s.startsWith("[")) {
                StringBuilder b = new StringBuilder();
                for (Object o : JSON.parseArray(s)) {
                    String t = o instanceof JSONObject ? String.valueOf(((JSONObject) o).containsKey("label")
                            ? ((JSONObject) o).get("label") : show(JSON.toJSONString(o))) : show(o);
                    b.append(b.length() > 0 ? " " : "").append(t);
                }
                return b.toString();
            }
        } catch (Exception ignored) {
            // not JSON after all: plain text
        }
        return s;
    }

    private static List<String> urls(Object v) {
        String s = v == null ? "" : String.valueOf(v);
        return s.startsWith("[") ? JSON.parseArray(s, String.class) : new ArrayList<String>();
    }

    private static JSONObject textItem(String label, String value) {
        return obj("type", "text", "units", Arrays.asList(obj("text", label, "font_color", "#888888", "width", 90),
                obj("text", value, "align", "right")));
    }

    private List<JSONObject> recordItems(String form, JSONObject rec) {
        List<JSONObject> items = new ArrayList<>();
        Map<String, JSONObject> ws = widgets(form);
        if (ws.isEmpty()) for (String k : rec.keySet()) if (!k.equals("comments")) items.add(textItem(k, show(rec.get(k))));
        for (JSONObject w : ws.values()) {
            String id = w.getString("id"), kind = w.getString("widget"), title = w.getString("_title");
            Object v = rec.get(id);
            if (v == null || "Button".equals(kind) || String.valueOf(v).isEmpty()) continue;
            if ("UpImage".equals(kind)) {
                JSONArray imgs = new JSONArray();
                for (String u : urls(v)) imgs.add(obj("url", u, "big_url", u, "desc", title));
                items.add(obj("type", "image", "images", imgs));
            } else if ("MapLocation".equals(kind)) {
                String[] ll = show(v).split("[:,]");
                if (ll.length == 2) items.add(obj("type", "map", "latitude", ll[0], "longitude", ll[1], "height", 160,
                        "action", obj("type", "mapRound", "latitude", ll[0], "longitude", ll[1])));
            } else if ("FiveStar".equals(kind)) {
                items.add(textItem(title, new String(new char[Math.max(0, Math.min(5, intOf(show(v), 0)))]).replace("\0", "★")));
            } else {
                items.add(textItem(title, show(v)));
            }
        }
        items.add(textItem("登记人", rec.getString("user") + " " + rec.getString("time")));
        return items;
    }

    private JSONObject recordDetail(Req r) {
        String form = r.get("form"), id = r.get("id");
        JSONObject rec = record(form, id);
        if (rec == null) return err(1, "记录不存在");
        JSONArray items = new JSONArray();
        items.addAll(recordItems(form, rec));
        JSONArray cs = rec.getJSONArray("comments");
        if (cs != null && !cs.isEmpty()) {
            items.add(obj("type", "line"));
            for (Object o : cs) {
                JSONObject c = (JSONObject) o;
                items.add(obj("type", "textPassage", "textPassage", obj("text", c.get("user") + "：" + c.get("content") + "  " + c.get("time")),
                        "gap_left", 12, "gap_right", 12));
            }
        }
        items.add(obj("type", "QrCode", "text", "record:" + form + ":" + id, "width", 160, "height", 160));
        JSONObject o = ok(items);
        JSONObject key = obj("form", form, "id", id);
        o.put("Navigation", obj("title", "记录详情", "background_color", "#1e88e5"));
        o.put("BottomBar", Arrays.asList(
                bar("编辑", "#1e88e5", obj("type", "input", "uri", "/form/get", "uri_param", key)),
                bar("回复", "#43a047", obj("type", "reply", "place_hold", "写下回复", "action",
                        obj("type", "post", "uri", "/record/comment", "uri_param", key))),
                bar("删除", "#e53935", obj("type", "confirm", "msg", "确定删除该记录？", "uri", "/record/del",
                        "uri_param", obj("form", form, "id", id, "back", "-1")))));
        o.put("ToolBar", Arrays.asList(obj("name", "截图分享", "action", obj("type", "capScreen", "title", "记录详情")),
                obj("name", "刷新", "action", obj("type", "refreshView", "uri", "/detail/record", "uri_param", key))));
        return o;
    }

    private static JSONObject bar(String text, String bg, JSONObject action) {
        return obj("text", text, "align", "center", "background_color", bg, "font_color", "#ffffff", "font_size", 16,
                "height", 48, "action", action);
    }

    private JSONObject listSpec(Req r) {
        return screens.getJSONObject("lists").getJSONObject(r.get("list"));
    }

    private JSONObject listDesc(Req r, boolean mixed) {
        JSONObject spec = listSpec(r);
        if (spec == null) return err(1, "列表不存在");
        spec = copy(spec);
        JSONObject d = spec.getJSONObject("data"), up = obj("list", r.get("list"));
        for (Map.Entry<String, String> e : r.p.entrySet())
            if (!COMMON.contains(e.getKey()) && !e.getValue().isEmpty()) up.put(e.getKey(), e.getValue());
        d.put("uri", mixed ? "/mixed/rows" : "/list/rows");
        d.put("uri_param", up);
        if (mixed) d.put("page", 1);
        JSONArray bar = spec.getJSONArray("SearchBar");
        if (bar != null)
            for (Object w : bar) {
                String v = r.get(((JSONObject) w).getString("id"));
                if (!v.isEmpty()) ((JSONObject) w).put("value", v);
            }
        for (String k : new String[]{"source", "keywords", "fields", "rows", "image", "default_sort", "head", "detail"}) spec.remove(k);
        return screen(spec);
    }

    private List<JSONObject> source(JSONObject spec) {
        if (spec.containsKey("rows")) return spec.getJSONArray("rows").toJavaList(JSONObject.class);
        List<JSONObject> l = records.get(spec.getString("source"));
        return l == null ? new ArrayList<JSONObject>() : new ArrayList<>(l);
    }

    /** Does a record pass one search-bar value? Keys are record field ids, kw maps keyword names. */
    private static boolean matches(JSONObject rec, String key, String v, JSONObject keywords) {
        if (v.startsWith("{")) {
            JSONObject f = JSON.parseObject(v);
            if (f.containsKey("keyword")) {
                String t = f.getString("field");
                if (t == null || t.isEmpty()) return true;
                String field = keywords == null ? null : keywords.getString(f.getString("keyword"));
                if (field != null) return show(rec.get(field)).contains(t);
                for (Object o : rec.values()) if (show(o).contains(t)) return true;
                return false;
            }
            if (f.containsKey("min") || f.containsKey("max")) {
                double x;
                try {
                    x = Double.parseDouble(show(rec.get(key)));
                } catch (Exception e) {
                    return false;
                }
                String mn = f.getString("min"), mx = f.getString("max");
                return (mn == null || mn.isEmpty() || x >= Double.parseDouble(mn)) && (mx == null || mx.isEmpty() || x <= Double.parseDouble(mx));
            }
        }
        String have = show(rec.get(key)), want = show(v);
        if (v.contains(";") && !v.startsWith("{")) {
            for (String opt : v.split(";")) if (!opt.isEmpty() && have.contains(opt)) return true;
            return false;
        }
        return have.contains(want);
    }

    private List<JSONObject> filtered(JSONObject spec, Req r) {
        List<JSONObject> l = source(spec);
        JSONArray bar = spec.getJSONArray("SearchBar");
        List<String> ids = new ArrayList<>();
        if (bar != null) for (Object w : bar) ids.add(((JSONObject) w).getString("id"));
        ids.add("kw");
        for (String id : ids) {
            String v = r.get(id);
            if (v.isEmpty() || v.equals("{}")) continue;
            List<JSONObject> keep = new ArrayList<>();
            for (JSONObject rec : l) if (matches(rec, id, v, spec.getJSONObject("keywords"))) keep.add(rec);
            l = keep;
        }
        final String sort = r.get("sort").isEmpty() ? spec.getString("default_sort") : r.get("sort");
        if (sort != null && !sort.isEmpty()) {
            final boolean desc = sort.startsWith("-");
            final String f = desc ? sort.substring(1) : sort;
            Collections.sort(l, (a, b) -> (desc ? -1 : 1) * show(a.get(f)).compareTo(show(b.get(f))));
        }
        return l;
    }

    private JSONObject listRows(Req r, boolean mixed) {
        JSONObject spec = listSpec(r);
        if (spec == null) return err(1, "列表不存在");
        List<JSONObject> l = filtered(spec, r);
        int page = Math.max(1, intOf(r.get("page"), 1)), size = intOf(r.get("page_size"), 20);
        if (size <= 0) size = 20;
        JSONArray out = new JSONArray();
        String form = spec.getString("source");
        Map<String, JSONObject> ws = widgets(form == null ? "" : form);
        for (int i = (page - 1) * size; i < l.size() && i < page * size; i++) {
            JSONObject rec = l.get(i);
            if (mixed) out.add(mixedRow(spec, form, rec));
            else {
                JSONObject row = new JSONObject(true);
                for (Map.Entry<String, Object> e : rec.entrySet()) {
                    JSONObject w = ws.get(e.getKey());
                    List<String> us = w != null && "UpImage".equals(w.getString("widget")) ? urls(e.getValue()) : null;
                    row.put(e.getKey(), us != null ? (us.isEmpty() ? base + "/img/none.png" : us.get(0)) : show(e.getValue()));
                }
                out.add(row);
            }
        }
        return ok(obj("data", out, "no_data_desc", "暂无数据", "view", listHead(spec, l.size()), "detail", spec.get("detail") == null ? new JSONArray() : spec.get("detail")));
    }

    /** The header line over a list ("head": "共 %d 条记录"), with the number of matching rows. */
    private static JSONArray listHead(JSONObject spec, int n) {
        JSONArray a = new JSONArray();
        if (spec.containsKey("head")) a.add(obj("text", String.format(spec.getString("head"), n), "font_size", 13, "font_color", "#666666"));
        return a;
    }

    private JSONArray mixedRow(JSONObject spec, String form, JSONObject rec) {
        JSONArray row = new JSONArray();
        List<String> fs = spec.getJSONArray("fields").toJavaList(String.class);
        JSONObject open = obj("type", "detail", "uri", "/detail/record", "uri_param", obj("form", form, "id", rec.get("id")));
        row.add(obj("type", "text", "id", rec.get("id"), "units", Arrays.asList(
                obj("text", show(rec.get(fs.get(0))), "font_bold", true, "font_size", 17, "action", open),
                obj("text", rec.get("time"), "align", "right", "font_color", "#999999", "font_size", 12))));
        for (String f : fs.subList(1, fs.size()))
            if (!show(rec.get(f)).isEmpty()) row.add(obj("type", "text", "id", rec.get("id"), "font_size", 14,
                    "units", Collections.singletonList(obj("text", show(rec.get(f)), "font_color", "#666666"))));
        JSONArray imgs = new JSONArray();
        for (String u : urls(rec.get(spec.getString("image")))) imgs.add(obj("url", u, "big_url", u, "desc", ""));
        if (!imgs.isEmpty()) row.add(obj("type", "image", "id", rec.get("id"), "images", imgs));
        return row;
    }

    // ---- maps, report, exam, cascader ------------------------------------------------------

    private JSONObject mapPoints(Req r) {
        JSONObject spec = copy(screens.getJSONObject("map"));
        JSONArray pts = spec.getJSONArray("data");
        for (JSONObject rec : records.get("visit")) {
            String[] ll = show(rec.get("loc")).split("[:,]");
            if (ll.length == 2 && ll[0].matches("-?[\\d.]+") && ll[1].matches("-?[\\d.]+"))
                pts.add(obj("name", show(rec.get("visitor")), "latitude", Double.parseDouble(ll[0]), "longitude", Double.parseDouble(ll[1]),
                        "action", obj("type", "detail", "uri", "/detail/record", "uri_param", obj("form", "visit", "id", rec.get("id")))));
        }
        for (JSONObject rec : records.getOrDefault("checkin", new ArrayList<JSONObject>()))
            pts.add(obj("name", rec.get("user") + "签到", "latitude", rec.get("latitude"), "longitude", rec.get("longitude")));
        return screen(spec);
    }

    /** A location report (post with isLocation): kept as a check-in, shown on the map. */
    private JSONObject checkin(Req r) {
        if (!r.get("latitude").matches("-?[\\d.]+") || !r.get("longitude").matches("-?[\\d.]+")) return err(1, "未获取到位置");
        records.computeIfAbsent("checkin", k -> new ArrayList<>()).add(obj("id", "c" + (++seq), "time", now(),
                "user_name", r.user.get("user_name"), "user", r.user.get("username"),
                "latitude", Double.parseDouble(r.get("latitude")), "longitude", Double.parseDouble(r.get("longitude")), "address", r.get("address"),
                "pos", r.get("pos")));
        return done("已签到：" + r.get("address"), r);
    }

    private JSONObject mapHouse() {
        JSONArray out = new JSONArray();
        for (Object d : data.getJSONArray("districts"))
            for (Object g : ((JSONObject) d).getJSONArray("relevance_region"))
                for (Object c : ((JSONObject) g).getJSONArray("relevance_community")) {
                    JSONObject cj = (JSONObject) c;
                    int n = 0;
                    for (JSONObject rec : records.get("visit")) if (show(rec.get("community")).contains(cj.getString("community"))) n++;
                    out.add(obj("count", n, "id", cj.get("id"), "name", cj.get("community"), "latitude", cj.get("latitude"),
                            "longitude", cj.get("longitude"), "zoom", 14, "action", obj("type", "list", "uri", "/list/desc",
                                    "uri_param", obj("list", "visit", "community", cj.get("community")))));
                }
        return ok(out);
    }

    /** Rows: departments; a department's users: who registered its visits; a user's data: unit id to count. */
    private JSONObject report(Req r) {
        JSONObject spec = screens.getJSONObject("reports").getJSONObject(r.get("name"));
        if (spec == null) return err(1, "报表不存在");
        String kw = "";
        if (spec.containsKey("filter_form") && records.containsKey(spec.getString("filter_form")))
            for (JSONObject f : records.get(spec.getString("filter_form")))
                if (show(f.get("user")).equals(r.user.get("username"))) kw = show(f.get("kw"));
        if (!kw.isEmpty() && r.get("kw").isEmpty()) r.p.put("kw", obj("keyword", "", "field", kw).toJSONString());
        List<JSONObject> recs = filtered(spec, r);
        String rf = spec.getString("row_field"), cf = spec.getString("col_field");
        List<String> cols = spec.getJSONArray("columns").toJavaList(String.class);
        JSONArray title = new JSONArray(), units = new JSONArray(), rows = new JSONArray();
        title.add(obj("text", "部门", "width", 90, "font_color", "#ffffff", "background_color", "#1e88e5"));
        title.add(obj("text", "登记人", "width", 70, "font_color", "#ffffff", "background_color", "#1e88e5"));
        for (String c : cols) units.add(obj("text", c, "id", c, "width", 60, "font_color", "#333333", "background_color", "#e3f2fd"));
        units.add(obj("text", "合计", "id", "total", "width", 60, "font_color", "#333333", "background_color", "#e3f2fd"));
        for (Object o : data.getJSONArray("departments")) {
            String dep = ((JSONObject) o).getString("department");
            Map<String, JSONObject> byUser = new LinkedHashMap<>();
            for (JSONObject rec : recs) {
                if (!show(rec.get(rf)).equals(dep)) continue;
                JSONObject d = byUser.get(show(rec.get("user")));
                if (d == null) {
                    byUser.put(show(rec.get("user")), d = new JSONObject(true));
                    for (String c : cols) d.put(c, 0);
                    d.put("total", 0);
                }
                d.put(show(rec.get(cf)), d.getIntValue(show(rec.get(cf))) + 1);
                d.put("total", d.getIntValue("total") + 1);
            }
            JSONArray users = new JSONArray();
            for (Map.Entry<String, JSONObject> u : byUser.entrySet())
                users.add(obj("text", u.getKey(), "data", u.getValue().toJSONString(), "background_color", "#ffffff", "font_color", "#333333"));
            rows.add(obj("department", dep, "font_color", "#333333", "background_color", "#ffffff", "users", users));
        }
        JSONObject o = ok(obj("title", title, "cols", Collections.singletonList(obj("title", spec.get("col_title"),
                "background_color", "#e3f2fd", "font_color", "#333333", "units", units)), "rows", rows, "action", spec.get("action")));
        o.put("Navigation", spec.get("Navigation"));
        if (spec.containsKey("SearchBar")) o.put("SearchBar", spec.get("SearchBar"));
        return o;
    }

    private JSONObject exam(Req r) {
        JSONObject spec = screens.getJSONObject("exams").getJSONObject(r.get("name"));
        if (spec == null) return err(1, "考试不存在");
        JSONArray qs = new JSONArray();
        for (Object q : spec.getJSONArray("questions")) {
            JSONObject c = copy(q);
            c.remove("answer");
            qs.add(c);
        }
        JSONObject o = ok(obj("time", spec.get("time"), "action", obj("type", "post", "uri", "/exam/submit",
                "uri_param", obj("name", r.get("name"), "back", "-1")), "data", qs));
        o.put("Navigation", spec.get("Navigation"));
        return o;
    }

    private JSONObject examSubmit(Req r) {
        JSONObject spec = screens.getJSONObject("exams").getJSONObject(r.get("name"));
        if (spec == null) return err(1, "考试不存在");
        JSONObject ans = r.get("exam").startsWith("{") ? JSON.parseObject(r.get("exam")) : new JSONObject();
        int scored = 0, right = 0;
        for (Object q : spec.getJSONArray("questions")) {
            JSONObject qj = (JSONObject) q;
            String want = qj.getString("answer");
            if (want == null) continue;
            scored++;
            String got = ans.getString("e" + qj.get("id"));
            if (got == null) continue;
            if (qj.getString("type").endsWith("Select")) {
                List<String> a = new ArrayList<>(Arrays.asList(got.replace(" ", "").split(";"))), b = new ArrayList<>(Arrays.asList(want.split(";")));
                a.remove("");
                Collections.sort(a);
                Collections.sort(b);
                if (a.equals(b)) right++;
            } else if (got.trim().equals(want)) right++;
        }
        int score = scored == 0 ? 0 : right * 100 / scored;
        records.computeIfAbsent("exam_results", k -> new ArrayList<>()).add(obj("id", "r" + (++seq), "time", now(),
                "user", r.user.get("username"), "exam", r.get("name"), "score", String.valueOf(score), "answers", ans.toJSONString()));
        return ok(obj("desc", "交卷成功，得分 " + score + (score >= spec.getIntValue("pass") ? "，合格" : "，不合格"),
                "action", obj("type", "back", "back_index", -1, "refresh", true)));
    }

    private JSONArray cascader() {
        JSONArray out = new JSONArray();
        for (Object d : data.getJSONArray("districts")) {
            JSONObject dj = (JSONObject) d;
            JSONArray regions = new JSONArray();
            for (Object g : dj.getJSONArray("relevance_region")) {
                JSONObject gj = (JSONObject) g;
                JSONArray cs = new JSONArray();
                for (Object c : gj.getJSONArray("relevance_community"))
                    cs.add(obj("key", "c" + ((JSONObject) c).get("id"), "value", ((JSONObject) c).get("id"),
                            "label", ((JSONObject) c).get("community"), "children", new JSONArray()));
                regions.add(obj("key", "g" + gj.get("id"), "value", gj.get("id"), "label", gj.get("region"), "children", cs));
            }
            out.add(obj("key", "d" + dj.get("id"), "value", dj.get("id"), "label", dj.get("district"), "children", regions));
        }
        return out;
    }

    // ---- web pages -------------------------------------------------------------------------

    /** The page of that name under data/web; the video page wraps the address it is given. */
    private String page(String name, Req r) throws IOException {
        if (name.equals("video"))
            return "<html><body style='margin:0;background:#000'><video src='" + r.get("src").replace("'", "%27")
                    + "' controls autoplay style='width:100%'></video></body></html>";
        File f = new File(dir, "web/" + name + ".html");
        return name.matches("\\w+") && f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }
}
