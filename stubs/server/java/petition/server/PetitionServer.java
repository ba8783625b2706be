/*
 * Stand-in for the servers the app talks to, run on this machine: the petition web service
 * (Service.asmx form methods with bare JSON replies, plus one SOAP 1.1 method, HelloWorld), the
 * rights service (URL_RIGHT *.do), the update server (version.xml and the APK it names), the
 * public-IP lookup (/cityjson), the nearby-office search (/nearby, for the Baidu PoiSearch stand-in)
 * and the hybrid page of WebViewActivity with its form post. Every reply is computed from what was
 * received and stored (in memory; attachment files under target/petition-server or a temp folder).
 * Dictionaries, laws, offices, seed cases and the page are classpath resources under /server/
 * (stubs/server/data/server/).
 *
 * Tests and the launcher: PetitionServer.start() before MyConstants is first loaded; it sets the
 * system property petition.server, which MyConstants reads.
 * Run alone (JDK 11+, from the repository root; the port is optional, default 8123):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar:stubs/server/data stubs/server/java/petition/server/PetitionServer.java 8123
 * then point the app at it with -Dpetition.server=http://127.0.0.1:8123
 */
package petition.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class PetitionServer {
    private static final String SERVICE = "/sjapp/ncs/Service.asmx", RIGHT = "/right/",
            UPDATE = "/appstore/xinfang/mass/jiangxi/mass_nanchang/";
    /** The keys of the app's XFBean (jibenxinxi of appwscx). */
    private static final String[] XF_KEYS = {"xfjbh", "xm", "xfrq", "tszt", "xfxs", "gkxx", "tsnr", "zyss", "zysq",
            "zyly", "bjbz", "djjgdm", "nrmydbz"};
    private static final String[] RATING_KEYS = {"xfbmpj", "zrdwpj", "xfbmpjmyz", "zrdwpjmyz", "xfbmbmyyy",
            "zrdwpjbmyyy", "xfbmpjnr", "zrdwpjnr", "zrdwbnpjyy"};

    private static HttpServer server;
    private static String base;
    private static File dir;
    private static int offeredVersion = 2, seq;
    private static String offeredApk;
    private static String unreachable;
    private static JsonObject dict;
    private static JsonArray laws, offices;
    /** Case number → {petition, process, files, rating, rights}. */
    private static final Map<String, JsonObject> cases = new LinkedHashMap<>();
    /** fjlj + fjmc → stored attachment. */
    private static final Map<String, File> files = new HashMap<>();
    private static final Map<String, String> aliases = new HashMap<>(), smsCodes = new HashMap<>();
    private static final List<JsonObject> petitions = new ArrayList<>(), ratings = new ArrayList<>();
    private static final List<String> webPosts = new ArrayList<>();

    public static void main(String[] args) {
        System.out.println("Petition server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8123));
    }

    /** Starts the one server of this JVM on a free loopback port; returns http://127.0.0.1:PORT. */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server != null) return base;
        try {
            dir = new File("target").isDirectory() ? new File("target/petition-server")
                    : Files.createTempDirectory("petition-server").toFile();
            reset();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            server.createContext("/", PetitionServer::handle);
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("petition.server", base);
        return base;
    }

    /** Forgets everything received, offers version 2 again and reloads the data files and seed cases. */
    public static synchronized void reset() {
        try {
            load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void load() throws IOException {
        cases.clear(); files.clear(); aliases.clear(); smsCodes.clear();
        petitions.clear(); ratings.clear(); webPosts.clear();
        offeredVersion = 2;
        offeredApk = null;
        unreachable = null;
        dict = load("dict.json").getAsJsonObject();
        laws = load("laws.json").getAsJsonArray();
        offices = load("offices.json").getAsJsonArray();
        for (JsonElement e : load("cases.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonArray seedFiles = c.remove("files").getAsJsonArray();
            String no = str(c.getAsJsonObject("petition"), "xfjbh");
            c.add("files", new JsonArray());
            for (JsonElement f : seedFiles) attach(c, no, str(f.getAsJsonObject(), "wjm"), resource(str(f.getAsJsonObject(), "res")));
            cases.put(no, c);
        }
    }

    /** The petitions received by apptijiao (seeds not included), with the assigned xfjbh. */
    public static synchronized List<JsonObject> petitions() { return new ArrayList<>(petitions); }

    /** The appmydpjcr payloads received and accepted. */
    public static synchronized List<JsonObject> ratings() { return new ArrayList<>(ratings); }

    /** The rating state appmydpj answers for a case, or null. */
    public static synchronized JsonObject ratingOf(String caseNo) {
        return cases.containsKey(caseNo) ? cases.get(caseNo).getAsJsonObject("rating").deepCopy() : null;
    }

    public static synchronized List<File> filesOf(String caseNo) {
        List<File> out = new ArrayList<>();
        if (cases.containsKey(caseNo))
            for (JsonElement f : cases.get(caseNo).getAsJsonArray("files"))
                out.add(files.get(str(f.getAsJsonObject(), "bdfjlj") + str(f.getAsJsonObject(), "fjmc")));
        return out;
    }

    public static synchronized String aliasOf(String caseNo) { return aliases.get(caseNo); }

    public static synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    public static synchronized List<String> webPosts() { return new ArrayList<>(webPosts); }

    public static synchronized String lastWebPost() { return webPosts.isEmpty() ? null : webPosts.get(webPosts.size() - 1); }

    public static synchronized void setOfferedVersion(int version) { offeredVersion = version; }

    /** Offers the APK under this file name; null offers it as mass_nanchang_v<version>.apk. */
    public static synchronized void setApkName(String name) { offeredApk = name; }
    /** Requests whose path ends with pathEnd fail with HTTP 500, as when that service is down; null for none. */
    public static synchronized void setUnreachable(String pathEnd) { unreachable = pathEnd; }

    /** The APK file name the version XML names now. */
    public static synchronized String apkName() { return offeredApk != null ? offeredApk : "mass_nanchang_v" + offeredVersion + ".apk"; }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (PetitionServer.class) {
                if (unreachable != null && path.endsWith(unreachable)) throw new IllegalStateException("unreachable: " + path);
                if (path.startsWith(SERVICE) && (type.startsWith("text/xml") || ex.getRequestHeaders().containsKey("SOAPAction"))) {
                    soap(ex, body);
                    return;
                }
                Map<String, String> p = params(ex.getRequestURI().getRawQuery(), body, type);
                if (path.startsWith(SERVICE + "/")) json(ex, service(path.substring(SERVICE.length() + 1), p));
                else if (path.startsWith(RIGHT)) json(ex, rights(path.substring(RIGHT.length()), p.get("xfjbh")));
                else if (path.startsWith(UPDATE)) update(ex, path.substring(UPDATE.length()));
                else if (path.equals("/cityjson"))
                    reply(ex, 200, "application/javascript; charset=utf-8", ("var returnCitySN = {\"cip\": \""
                            + ex.getRemoteAddress().getAddress().getHostAddress() + "\"};").getBytes(UTF_8));
                else if (path.equals("/nearby")) json(ex, nearby(p));
                else if (path.equals("/petition_people/src/index.html")) reply(ex, 200, "text/html; charset=utf-8", resource("index.html"));
                else if (path.equals("/6/php/demo4-post/test.php")) json(ex, webPost(p.get("username")));
                else reply(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(UTF_8));
            }
        } catch (Exception e) {
            try {
                reply(ex, e instanceof IllegalArgumentException ? 400 : 500, "text/plain; charset=utf-8", e.toString().getBytes(UTF_8));
            } catch (IOException ignored) {
                // the reply was already under way
            }
        } finally {
            ex.close();
        }
    }

    private static JsonElement service(String method, Map<String, String> p) throws IOException {
        switch (method) {
            case "sjld_zjlx":
                return tag("success", dict.get("zjlx"));
            case "sjld_wtsd":
            case "sjld_nrfl": {
                // Children of parentid ("0" = top level); a leaf has none, which ends the pick.
                JsonElement level = dict.getAsJsonObject(method.substring(5)).get(p.getOrDefault("parentid", "0"));
                return tag("success", level == null ? new JsonArray() : level);
            }
            case "appdx": {
                String sjh = p.getOrDefault("sjh", ""), yzm = p.getOrDefault("yzm", "");
                if (!sjh.matches("1\\d{10}") || !yzm.matches("\\d{6}")) return text("error", "手机号码或验证码格式不正确");
                smsCodes.put(sjh, yzm);
                return text("success", "验证码已发送至" + sjh);
            }
            case "apptijiao":
                return submit(p.get("Jsonstring"));
            case "appwscx":
                return query(p.get("xfjbh"), p.get("name"));
            case "fujxz": {
                File f = files.get(p.get("fjlj") + p.get("fjmc"));
                return f == null ? text("error", "附件不存在")
                        : text("success", Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())));
            }
            case "appmydpj": {
                JsonObject c = cases.get(p.get("xfjbh"));
                return c == null ? text("error", "未查询到该信访件") : tag("success", c.get("rating"));
            }
            case "appmydpjcr":
                return rate(p.get("Jsonstring"));
            case "appzcfg": {
                int page;
                try {
                    page = Integer.parseInt(p.getOrDefault("page", "0"));
                } catch (NumberFormatException e) {
                    return text("error", "页码错误");
                }
                JsonArray rows = new JsonArray();
                for (int i = Math.max(page, 0) * 10; i < laws.size() && i < (page + 1) * 10; i++) {
                    JsonObject law = laws.get(i).getAsJsonObject(), row = new JsonObject();
                    for (String k : new String[]{"id", "zcfgmc", "cjsj"}) row.add(k, law.get(k));
                    rows.add(row);
                }
                return tag("success", rows);
            }
            case "appzcfgxx":
                for (JsonElement law : laws)
                    if (str(law.getAsJsonObject(), "id").equals(p.get("id"))) return tag("success", law.getAsJsonObject().get("nr"));
                return text("error", "未找到该法规");
            case "apppush": {
                String no = p.get("xfjbh"), alias = p.get("alias");
                if (!cases.containsKey(no)) return text("error", "未查询到该信访件");
                if (alias == null || alias.isEmpty()) return text("error", "缺少推送别名");
                aliases.put(no, alias);
                return text("success", "绑定成功");
            }
            default:
                return text("error", "未知方法：" + method);
        }
    }

    private static JsonObject submit(String json) throws IOException {
        JsonObject in;
        List<byte[]> data = new ArrayList<>();
        JsonArray fs;
        try {
            in = JsonParser.parseString(json).getAsJsonObject();
            if (str(in, "xm").trim().isEmpty()) return text("error", "姓名不能为空");
            if (str(in, "tsnr").trim().isEmpty() && str(in, "zysq").trim().isEmpty()) return text("error", "信访内容不能为空");
            if (str(in, "xfxs").isEmpty()) return text("error", "信访形式不能为空");
            JsonElement f = in.get("file");
            fs = f == null || f.isJsonNull() ? new JsonArray()
                    : f.isJsonArray() ? f.getAsJsonArray() : JsonParser.parseString(f.getAsString()).getAsJsonArray();
            for (JsonElement e : fs) {
                if (str(e.getAsJsonObject(), "fileName").isEmpty()) return text("error", "附件名称不能为空");
                data.add(Base64.getMimeDecoder().decode(str(e.getAsJsonObject(), "fileContent")));
            }
        } catch (RuntimeException e) {
            return text("error", "提交数据格式错误");
        }
        String no;
        do {
            no = "NC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++seq);
        } while (cases.containsKey(no));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), djjg = str(in, "djjgmc");
        JsonObject pet = in.deepCopy(), c = new JsonObject(), step = new JsonObject(), rating = new JsonObject();
        pet.remove("file");
        for (String k : XF_KEYS) pet.addProperty(k, str(pet, k));
        pet.addProperty("xfjbh", no);
        pet.addProperty("xfrq", now);
        pet.addProperty("bjbz", "0");
        pet.addProperty("nrmydbz", "0");
        pet.addProperty("djjgdm", str(in, "djjgid"));
        if (pet.get("gkxx").getAsString().isEmpty()) {
            String s = str(pet, "tsnr").isEmpty() ? str(pet, "zysq") : str(pet, "tsnr");
            pet.addProperty("gkxx", s.length() > 100 ? s.substring(0, 100) : s);
        }
        step.addProperty("qxjg", djjg);
        step.addProperty("blfsmc", "网上登记");
        step.addProperty("bljg", djjg);
        step.addProperty("blsj", now);
        step.addProperty("hfgznr", "");
        // Not yet entered for rating: both sections "2" (not eligible).
        for (String k : RATING_KEYS) rating.addProperty(k, k.endsWith("pj") ? "2" : "");
        c.add("petition", pet);
        c.add("process", new JsonArray());
        c.getAsJsonArray("process").add(step);
        c.add("files", new JsonArray());
        c.add("rating", rating);
        c.add("rights", new JsonObject());
        for (int i = 0; i < data.size(); i++) attach(c, no, str(fs.get(i).getAsJsonObject(), "fileName"), data.get(i));
        cases.put(no, c);
        petitions.add(pet);
        return text("success", no);
    }

    private static void attach(JsonObject c, String no, String wjm, byte[] data) throws IOException {
        JsonArray list = c.getAsJsonArray("files");
        String fjmc = (list.size() + 1) + (wjm.matches(".*\\.[A-Za-z0-9]{1,8}") ? wjm.substring(wjm.lastIndexOf('.')) : ""),
                fjlj = no + "/";
        File f = new File(dir, fjlj + fjmc);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        files.put(fjlj + fjmc, f);
        JsonObject e = new JsonObject();
        e.addProperty("wjm", wjm);
        e.addProperty("fjmc", fjmc);
        e.addProperty("bdfjlj", fjlj);
        list.add(e);
    }

    /** appwscx: by case number, and by name when one is given. */
    private static JsonObject query(String no, String name) {
        JsonObject c = no == null ? null : cases.get(no);
        if (c == null || name != null && !name.isEmpty() && !name.equals(str(c.getAsJsonObject("petition"), "xm")))
            return text("error", "未查询到该信访件，请核对信访件编号和姓名");
        JsonObject jb = new JsonObject(), msg = new JsonObject(), process = new JsonObject(), fujian = new JsonObject();
        for (String k : XF_KEYS) jb.addProperty(k, str(c.getAsJsonObject("petition"), k));
        process.add("data", c.get("process"));
        fujian.add("data", c.get("files"));
        msg.add("jibenxinxi", jb);
        msg.add("banliliucheng", process);
        msg.add("fujian", fujian);
        return tag("success", msg);
    }

    /** appmydpjcr: a rated section becomes state "0" with its level, reason and content. */
    private static JsonObject rate(String json) {
        JsonObject in;
        try {
            in = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return text("error", "提交数据格式错误");
        }
        JsonObject c = cases.get(str(in, "xfjbh"));
        if (c == null) return text("error", "未查询到该信访件");
        JsonObject r = c.getAsJsonObject("rating");
        String xl = str(in, "dxfbmpjmyz"), zl = str(in, "dzrdwpjmyz");
        String err = xl.isEmpty() && zl.isEmpty() ? "评价内容不能为空"
                : checkRating(r, "xfbmpj", xl, str(in, "dxfbmpjnr"), "信访部门");
        if (err == null) err = checkRating(r, "zrdwpj", zl, str(in, "dzrdwpjnr"), "责任单位");
        if (err != null) return text("error", err);
        if (!xl.isEmpty()) {
            r.addProperty("xfbmpj", "0");
            r.addProperty("xfbmpjmyz", xl);
            r.addProperty("xfbmbmyyy", str(in, "xfbmbmyyy"));
            r.addProperty("xfbmpjnr", str(in, "dxfbmpjnr"));
        }
        if (!zl.isEmpty()) {
            r.addProperty("zrdwpj", "0");
            r.addProperty("zrdwpjmyz", zl);
            r.addProperty("zrdwpjbmyyy", str(in, "zrdwbmyyy"));
            r.addProperty("zrdwpjnr", str(in, "dzrdwpjnr"));
        }
        ratings.add(in);
        return text("success", "评价成功");
    }

    private static String checkRating(JsonObject r, String key, String level, String content, String who) {
        if (level.isEmpty()) return null;
        if (!str(r, key).matches("[01]")) return who + "当前不可评价";
        if (!level.matches("[013]")) return who + "评价等级无效";
        return level.equals("3") && content.trim().isEmpty() ? who + "评价内容不能为空" : null;
    }

    /** The rights service: the basic table is built from the petition, the handling stages are stored. */
    private static JsonObject rights(String method, String no) {
        JsonObject c = no == null ? null : cases.get(no), out = new JsonObject();
        JsonElement msg = c == null ? null : method.equals("getZfsxjbqk.do") ? basic(c.getAsJsonObject("petition"))
                : c.getAsJsonObject("rights").get(method.replaceFirst("\\.do$", ""));
        out.addProperty("success", msg != null);
        if (msg != null) out.add("msg", msg);
        else out.addProperty("msg", c == null ? "未查询到该信访件" : "该信访件暂无此项办理信息");
        return out;
    }

    private static JsonObject basic(JsonObject pet) {
        JsonObject b = new JsonObject();
        String id = str(pet, "zjhm"), xb = "", nl = "";
        if (id.matches("\\d{17}[\\dXx]")) {
            xb = (id.charAt(16) - '0') % 2 == 1 ? "男" : "女";
            try {
                nl = "" + Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
            } catch (RuntimeException ignored) {
                // not a date: age unknown
            }
        }
        String problem = !str(pet, "tszt").isEmpty() ? str(pet, "tszt") : !str(pet, "zysq").isEmpty() ? str(pet, "zysq") : str(pet, "tsnr");
        String[][] fields = {{"xm", str(pet, "xm")}, {"dsr", str(pet, "xm")}, {"dlr", ""}, {"xb", xb}, {"nl", nl},
                {"zfrs", "1"}, {"sfzhm", id}, {"lxfs", str(pet, "sjh")}, {"sfr", ""}, {"wtfsd", str(pet, "wtsdmc")},
                {"zfrczd", str(pet, "zz") + str(pet, "xxzz")}, {"fyzywt", problem}};
        for (String[] f : fields) b.addProperty(f[0], f[1]);
        return b;
    }

    private static void update(HttpExchange ex, String file) throws IOException {
        String name = apkName(), host = ex.getRequestHeaders().getFirst("Host");
        if (file.equals("version.xml")) {
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>" + offeredVersion + "</version><name>"
                    + name + "</name><url>http://" + (host == null ? base.substring(7) : host) + UPDATE + name + "</url></update>";
            reply(ex, 200, "text/xml; charset=utf-8", xml.getBytes(UTF_8));
        } else if (file.equals(name)) {
            // The APK served is 200000 pseudo-random bytes seeded with the offered version, so the
            // same version always gives the same bytes. It is not an installable Android package
            // like the one a real update server returns.
            byte[] apk = new byte[200_000];
            new Random(offeredVersion).nextBytes(apk);
            reply(ex, 200, "application/vnd.android.package-archive", apk);
        } else {
            reply(ex, 404, "text/plain; charset=utf-8", ("no such file: " + file).getBytes(UTF_8));
        }
    }

    /** Offices whose name holds the keyword, within radius metres of lat/lng, nearest first. */
    private static JsonArray nearby(Map<String, String> p) {
        double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng")),
                radius = Double.parseDouble(p.getOrDefault("radius", "10000"));
        int cap = Integer.parseInt(p.getOrDefault("pageCapacity", "10"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : offices) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "name").contains(p.getOrDefault("keyword", "")) && distance(lat, lng, o) <= radius) hits.add(o);
        }
        hits.sort(Comparator.comparingDouble(o -> distance(lat, lng, o)));
        JsonArray out = new JsonArray();
        for (JsonObject o : hits.subList(0, Math.min(Math.max(cap, 0), hits.size()))) out.add(o);
        return out;
    }

    private static double distance(double lat, double lng, JsonObject o) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(o.get("lat").getAsDouble());
        double dp = p2 - p1, dl = Math.toRadians(o.get("lng").getAsDouble() - lng);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject webPost(String username) {
        JsonObject out = new JsonObject();
        if (username == null) {
            out.addProperty("code", 400);
            out.addProperty("msg", "缺少 username");
        } else {
            webPosts.add(username);
            out.addProperty("code", 200);
            out.addProperty("msg", "已收到 " + username.length() + " 个字符");
        }
        return out;
    }

    /** SOAP 1.1: HelloWorld answers "Hello World", or "Hello" followed by its parameters' values. */
    private static void soap(HttpExchange ex, byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Node call = f.newDocumentBuilder().parse(new ByteArrayInputStream(body))
                .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0).getFirstChild();
        while (!(call instanceof Element)) call = call.getNextSibling();
        StringBuilder args = new StringBuilder();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) args.append(' ').append(n.getTextContent().trim());
        String m = call.getLocalName(), ns = call.getNamespaceURI() == null ? "http://tempuri.org/" : call.getNamespaceURI();
        String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
        boolean known = m.equals("HelloWorld");
        String inner = known ? "<HelloWorldResponse xmlns=\"" + esc(ns) + "\"><HelloWorldResult>"
                + esc(args.length() == 0 ? "Hello World" : "Hello" + args) + "</HelloWorldResult></HelloWorldResponse>"
                : "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc("Unknown method: " + m) + "</faultstring></soap:Fault>";
        reply(ex, known ? 200 : 500, "text/xml; charset=utf-8", (env + inner + "</soap:Body></soap:Envelope>").getBytes(UTF_8));
    }

    private static Map<String, String> params(String query, byte[] body, String type) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(query, p);
        if (type.startsWith("multipart/form-data")) {
            String s = new String(body, ISO_8859_1), boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : s.split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (h < 0 || !m.find() || m.start() > h) continue;
                String v = part.substring(h + 4).replaceFirst("\r\n$", "");
                p.put(new String(m.group(1).getBytes(ISO_8859_1), UTF_8), new String(v.getBytes(ISO_8859_1), UTF_8));
            }
        } else {
            form(new String(body, UTF_8), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty())
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static JsonObject tag(String tag, JsonElement msg) {
        JsonObject o = new JsonObject();
        o.addProperty("tag", tag);
        o.add("msg", msg);
        return o;
    }

    private static JsonObject text(String tag, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("tag", tag);
        o.addProperty("msg", msg);
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void json(HttpExchange ex, JsonElement reply) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    private static JsonElement load(String name) throws IOException {
        return JsonParser.parseString(new String(resource(name), UTF_8));
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = PetitionServer.class.getResourceAsStream("/server/" + name)) {
            if (in == null) throw new FileNotFoundException("classpath resource /server/" + name);
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
