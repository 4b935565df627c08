// Small working replacement of the hotel operations server, written for this project's tests and tries.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * eConnect is served on any path (dispatch by the body's first element), cConnect at
 * base + "ws/<service>". State lives in memory, seeded from data.xml; start(0) picks a free port.
 */
public class Server {
    static final String EC = "http://eConnect/";
    static final int PENDING = 1, COMPLETED = 2, CANCELLED = 3;
    static final long DAY = 86400000L;
    static HttpServer http;
    static Map<String, String> cfg;
    static Map<String, List<R>> db;
    static Map<String, Long> sessions;
    static Map<String, String> reads;
    static long seq;

    public static void main(String[] a) throws Exception {
        start(Integer.parseInt(a.length > 0 ? a[0] : System.getProperty("server.port", "8089")));
        System.out.println(url());
    }

    /** Loads the data file (system property server.data, else stubs/server/data.xml or data.xml) and listens on 127.0.0.1. */
    public static synchronized int start(int port) throws Exception {
        if (http != null) return port();
        String f = System.getProperty("server.data");
        if (f == null) f = new File("stubs/server/data.xml").exists() ? "stubs/server/data.xml" : "data.xml";
        load(new File(f));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", Server::handle);
        http.start();
        return port();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static int port() { return http.getAddress().getPort(); }

    public static String url() { return "http://127.0.0.1:" + port() + "/"; }

    /** Changes a setting (CommonConfigurationsListing module), e.g. MQTT_BROKER_URL. */
    public static synchronized void setting(String module, String value) {
        R s = find("setting", "module", module);
        if (s == null) T("setting").add(s = new R().p("module", module));
        s.p("value", value);
    }

    /** A copy of a stored table (e.g. job, msg, done, note, log, alert, posting, content), for tests. */
    public static synchronized List<Map<String, String>> records(String table) {
        List<Map<String, String>> l = new ArrayList<>();
        for (R r : T(table)) l.add(new LinkedHashMap<>(r));
        return l;
    }

    static String setting(String module) {
        R s = find("setting", "module", module);
        return s == null ? "" : s.s("value");
    }

    // ---- HTTP and SOAP

    static void handle(HttpExchange x) {
        int code = 200;
        String body;
        byte[] file = null;
        String q = x.getRequestURI().getRawQuery(), p = x.getRequestURI().getPath();
        try {
            if ("GET".equals(x.getRequestMethod())) {
                if (q != null && q.toLowerCase().contains("wsdl"))
                    body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" targetNamespace=\"" + EC + "\"/>";
                else if (p.startsWith("/lang/") && find("language", "code", p.substring(6).replace(".xml", "")) != null) {
                    String lang = p.substring(6).replace(".xml", "");
                    body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + list("resources", map(where("string", s -> s.s("lang").equalsIgnoreCase(lang)),
                            s -> new N("string").a("name", s.s("name")).x(s.s("value")))).w();
                } else if (p.startsWith("/files/") && p.length() > 7 && find("item", "taskfile", p.substring(7)) != null) {
                    // an item's task file, kept next to the data file
                    file = Files.readAllBytes(new File(data.getAbsoluteFile().getParentFile(), p.substring(7)).toPath());
                    body = "";
                } else { code = 404; body = "not found"; }
            } else {
                DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
                f.setNamespaceAware(true);
                Element env = f.newDocumentBuilder().parse(x.getRequestBody()).getDocumentElement();
                Element op = kid(el(env, "Body"));
                Q r = new Q(op, "http://" + x.getRequestHeaders().getFirst("Host") + "/");
                synchronized (Server.class) {
                    if (EC.equals(op.getNamespaceURI())) EConnect.run(r);
                    else CConnect.run(p, r);
                }
                body = env(r.root.w());
            }
        } catch (Exception e) {
            code = 500;
            body = env("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>");
        }
        try {
            byte[] b = file != null ? file : body.getBytes(UTF_8);
            x.getResponseHeaders().set("Content-Type", file != null ? "application/pdf" : "text/xml; charset=utf-8");
            x.sendResponseHeaders(code, b.length);
            x.getResponseBody().write(b);
        } catch (Exception e) {
            System.err.println("server: " + e);
        }
        x.close();
    }

    static String env(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "&#10;").replace("\r", "&#13;");
    }

    /** First descendant element with the local name (any case), depth first. */
    static Element el(Element e, String n) {
        for (Node c = e == null ? null : e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element) {
                Element y = n.equalsIgnoreCase(c.getLocalName()) ? (Element) c : el((Element) c, n);
                if (y != null) return y;
            }
        return null;
    }

    static List<Element> els(Element e, String n, List<Element> out) {
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element) {
                if (n.equalsIgnoreCase(c.getLocalName())) out.add((Element) c);
                els((Element) c, n, out);
            }
        return out;
    }

    static Element kid(Element e) {
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) return (Element) c;
        return null;
    }

    /** An attribute of e, else the text of its first descendant of that name; "" when absent or nil. */
    static String v(Element e, String n) {
        if (e.hasAttribute(n)) return e.getAttribute(n).trim();
        Element c = el(e, n);
        return c == null ? "" : c.getTextContent().trim();
    }

    static long num(String s) {
        try { return Long.parseLong(s.trim()); } catch (Exception e) { return 0; }
    }

    /** One request: its body element, the base URL and the response being built. */
    static final class Q {
        final Element e;
        final String op, base;
        N root, res;

        Q(Element e, String base) { this.e = e; op = e.getLocalName(); this.base = base; }
        String v(String n) { return Server.v(e, n); }
        long l(String n) { return num(v(n)); }
        int i(String n) { return (int) l(n); }
        boolean has(String n) { return e.hasAttribute(n) || el(e, n) != null; }
        List<Element> all(String n) { return els(e, n, new ArrayList<>()); }
        R user(String n) { R u = Server.user(l(n)); return u == null ? new R() : u; }
        /** The <Op>Result element of an eConnect answer. */
        N res() { return res != null ? res : (res = root.add(new N(op + "Result"))); }
        /** ResponseStatus as the next child of the result; more leaves may be added to it. */
        N st(int code, String msg) { return res().add(new N("ResponseStatus").t("ReturnCode", code).t("ErrorMsg", msg)); }
        /** Rows in a table element, the result's first child. */
        void tab(List<N> rows) { res().add(new N("Table").all(rows)); }
    }

    /** A small XML element: attributes, text or children. Null values are left out. */
    static final class N {
        final String n;
        final StringBuilder at = new StringBuilder();
        final List<N> k = new ArrayList<>();
        String x;

        N(String n) { this.n = n; }
        N a(String k, Object v) { if (v != null) at.append(' ').append(k).append("=\"").append(esc(String.valueOf(v))).append('"'); return this; }
        N x(Object v) { x = String.valueOf(v); return this; }
        N t(String k, Object v) { if (v != null) this.k.add(new N(k).x(v)); return this; }
        N add(N c) { k.add(c); return c; }
        N all(List<N> c) { k.addAll(c); return this; }
        String w() { StringBuilder b = new StringBuilder(); w(b); return b.toString(); }
        void w(StringBuilder b) {
            b.append('<').append(n).append(at);
            if (k.isEmpty() && (x == null || x.isEmpty())) { b.append("/>"); return; }
            b.append('>');
            if (x != null) b.append(esc(x));
            for (N c : k) c.w(b);
            b.append("</").append(n).append('>');
        }
    }

    static <T> List<N> map(Iterable<T> rows, Function<T, N> f) {
        List<N> l = new ArrayList<>();
        for (T r : rows) l.add(f.apply(r));
        return l;
    }

    static N list(String name, List<N> rows) { return new N(name).all(rows); }

    // ---- state

    /** A stored record: string values by key. */
    static final class R extends LinkedHashMap<String, String> {
        String s(String k) { String v = get(k); return v == null ? "" : v; }
        long l(String k) { return num(s(k)); }
        int i(String k) { return (int) l(k); }
        R p(String k, Object v) { put(k, v == null ? "" : String.valueOf(v)); return this; }
    }

    static List<R> T(String t) { return db.computeIfAbsent(t, k -> new ArrayList<>()); }

    static R find(String t, String k, Object v) {
        for (R r : T(t)) if (r.s(k).equalsIgnoreCase(String.valueOf(v))) return r;
        return null;
    }

    static List<R> where(String t, Predicate<R> f) {
        List<R> l = new ArrayList<>();
        for (R r : T(t)) if (f.test(r)) l.add(r);
        return l;
    }

    static R user(long id) { return find("user", "id", id); }
    static R item(String idOrCode) { R r = find("item", "id", idOrCode); return r != null ? r : find("item", "code", idOrCode); }
    static R loc(String s) { R r = find("location", "code", s); return r != null ? r : find("location", "name", s); }
    static R job(String s) { R r = find("job", "id", s); return r != null ? r : find("job", "no", s); }
    static String dname(String id) { R d = find("department", "id", id); return d == null ? "" : d.s("name"); }
    static String sname(int status) { R s = find("status", "id", status); return s == null ? "" : s.s("name"); }
    static int sid(String name) { R s = find("status", "name", name); return s == null ? 0 : s.i("id"); }
    static boolean contains(String s, String part) { return s.toLowerCase().contains(part.toLowerCase()); }
    static boolean eng(R j) { return j.s("dept").equals(setting("ENGINEERING_DEPARTMENT_ID")); }

    static R login(String name, String pw) {
        R u = find("user", "username", name);
        return u != null && u.s("password").equals(pw) ? u : null;
    }

    static boolean pw(R u, String pw) { return !u.isEmpty() && u.s("password").equals(pw); }

    /** The data file; the task files it names sit in its folder. */
    static File data;

    static void load(File f) throws Exception {
        data = f;
        Element root = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(f).getDocumentElement();
        db = new HashMap<>();
        sessions = new HashMap<>();
        reads = new HashMap<>();
        seq = 1000;
        cfg = attrs(root);
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) T(n.getNodeName()).add(attrs(n));
        for (R u : T("user")) if (u.s("tz").isEmpty()) u.p("tz", zone().getID());
        for (R g : T("guest")) g.p("arrival", date("yyyyMMdd", now() + g.l("arr") * DAY)).p("departure", date("yyyyMMdd", now() + g.l("dep") * DAY));
        for (R s : T("seedjob")) {
            R l = loc(s.s(s.containsKey("room") ? "room" : "location"));
            R j = newJob(user(s.l("by")), item(s.s("item")), l, s.i("qty"), s.s("remark"), s.l("to"), 0, user(s.l("by")).s("name"), s.containsKey("room") ? "Guest" : "InterDept");
            j.p("created", j.l("created") + s.l("day") * DAY).p("deadline", j.l("deadline") + s.l("day") * DAY);
        }
        for (R s : T("seedmsg")) {
            List<Long> to = new ArrayList<>();
            for (String t : s.s("to").split(",")) to.add(num(t));
            R m = message(user(s.l("from")), s.s("text"), to, null, 0);
            for (R d : where("done", r -> r.s("msg").equals(m.s("id")))) d.p("created", m.l("created") + s.l("day") * DAY);
        }
    }

    static R attrs(Node n) {
        R r = new R();
        NamedNodeMap m = n.getAttributes();
        for (int i = 0; i < m.getLength(); i++) r.p(m.item(i).getNodeName(), m.item(i).getNodeValue());
        return r;
    }

    // ---- dates

    static long now() { return System.currentTimeMillis(); }

    /** Dates are property-local: the data file's tz, else this JVM's zone. */
    static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone());
        return f;
    }

    static TimeZone zone() { return cfg.getOrDefault("tz", "").isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(cfg.get("tz")); }

    static String date(String pattern, long ms) { return fmt(pattern).format(ms); }

    /** Parses with the first pattern that fits; -1 when none does or the value is empty or 1900. */
    static long parse(String s, String... patterns) {
        for (String p : patterns)
            try {
                long t = fmt(p).parse(s.trim()).getTime();
                return date("yyyy", t).equals("1900") ? -1 : t;
            } catch (Exception e) { }
        return -1;
    }

    static long day(long t) {
        Calendar c = Calendar.getInstance(zone());
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Whether time t lies on date's day, or within the days before it when days > 0; no date means any time. */
    static boolean within(long t, long date, long days) {
        return date < 0 || (t >= day(date) - Math.max(days, 0) * DAY && t < day(date) + DAY);
    }

    // ---- jobs, messages, notifications

    /** One job for one item: PENDING, unacknowledged, with a runner (the chosen one or the least busy of the item's department) and a deadline. */
    static R newJob(R by, R it, R l, int qty, String remark, long runner, long sched, String reporter, String type) {
        R to = user(runner);
        if (to == null) {
            long best = Long.MAX_VALUE;
            for (R u : T("user"))
                if (u.s("dept").equals(it.s("dept"))) {
                    long c = where("job", j -> j.s("to").equals(u.s("id")) && j.i("status") == PENDING).size();
                    if (c < best) { best = c; to = u; }
                }
        }
        R g = l == null ? null : find("guest", "room", l.s("code"));
        long t = now(), id = ++seq;
        R j = new R().p("id", id).p("no", 300000 + id).p("status", PENDING).p("ack", 0).p("created", t)
                .p("deadline", Math.max(t, sched) + Math.max(it.l("sla"), 15) * 60000).p("item", it.s("id")).p("itemName", it.s("name"))
                .p("itemCode", it.s("code")).p("dept", it.s("dept")).p("qty", Math.max(qty, 1)).p("desc", remark)
                .p("byId", by.s("id")).p("by", by.s("name")).p("reporter", reporter).p("type", type)
                .p("to", to == null ? "" : to.s("id")).p("toName", to == null ? "" : to.s("name")).p("toDept", to == null ? "" : dname(to.s("dept")))
                .p("loc", l == null ? "" : l.s("code")).p("locName", l == null ? "" : l.s("name"))
                .p("room", g == null ? "" : g.s("room")).p("guest", g == null ? "" : g.s("name")).p("vip", g == null ? "" : g.s("vip"))
                .p("profile", g == null ? "" : g.s("profile")).p("priority", "Normal");
        T("job").add(j);
        if (to != null) notify(to, 1, j.s("no"), it.s("name") + " x" + j.s("qty") + " @ " + j.s("locName"), "JOB");
        return j;
    }

    /** Assigns a job to a user: pending again, unacknowledged, with a notification. */
    static boolean assign(R j, R u) {
        if (j == null || u == null) return false;
        j.p("to", u.s("id")).p("toName", u.s("name")).p("toDept", dname(u.s("dept"))).p("ack", 0).p("ackBy", "").p("status", PENDING);
        notify(u, 1, j.s("no"), j.s("itemName") + " @ " + j.s("locName"), "JOB");
        return true;
    }

    static boolean close(R j, R u, int status) {
        if (j == null || j.i("status") == COMPLETED || j.i("status") == CANCELLED) return false;
        j.p("status", status).p("closed", now()).p("closedBy", u.s("name"));
        return true;
    }

    /** A message with one row per distinct known recipient (the "msgDone" rows), each notified. */
    static R message(R from, String text, List<Long> to, Map<Long, Long> groups, long template) {
        R m = new R().p("id", ++seq).p("from", from.s("id")).p("fromName", from.s("name")).p("text", text).p("created", now()).p("template", template);
        Set<Long> seen = new LinkedHashSet<>(to);
        seen.removeIf(t -> user(t) == null);
        if (seen.isEmpty()) return null;
        T("msg").add(m);
        for (long t : seen) {
            R d = new R().p("id", ++seq).p("msg", m.s("id")).p("to", t).p("toName", user(t).s("name")).p("from", from.s("id")).p("fromName", from.s("name"))
                    .p("text", text).p("created", m.s("created")).p("ack", "").p("del", 0).p("group", groups == null ? null : groups.get(t));
            T("done").add(d);
            notify(user(t), 2, d.s("id"), text, "MSG");
        }
        return m;
    }

    /** Queues a pending notification and, with a broker set, publishes it to the user's device token. */
    static void notify(R u, int type, String no, String content, String kind) {
        T("note").add(new R().p("id", ++seq).p("user", u.s("id")).p("type", type).p("no", no).p("content", content).p("created", now()).p("done", 0));
        String broker = setting("MQTT_BROKER_URL");
        if (!broker.isEmpty() && !u.s("token").isEmpty())
            publish(broker, u.s("token"), "{\"user_id\":\"" + u.s("id") + "\",\"data_id\":\"" + no + "\",\"data_type\":\"" + kind + "\",\"product\":\""
                    + cfg.getOrDefault("product", "") + "\",\"notification_title\":\"" + (type == 1 ? "New job " : "New message ") + no
                    + "\",\"notification_content\":\"" + content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"}");
    }

    /** MQTT 3.1.1 over a plain socket: CONNECT, PUBLISH at QoS 0, DISCONNECT. */
    static void publish(String broker, String topic, String payload) {
        URI u = URI.create(broker.replaceFirst("^[a-z]+://", "tcp://"));
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(u.getHost(), u.getPort() < 0 ? 1883 : u.getPort()), 3000);
            s.setSoTimeout(3000);
            OutputStream o = s.getOutputStream();
            InputStream in = s.getInputStream();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            str(b, "MQTT");
            b.write(new byte[] {4, 2, 0, 30}, 0, 4);
            str(b, "hotelsrv-" + UUID.randomUUID().toString().substring(0, 8));
            packet(o, 0x10, b);
            byte[] ack = in.readNBytes(4);
            if (ack.length < 4 || ack[0] != 0x20 || ack[3] != 0) throw new Exception("CONNACK refused");
            b = new ByteArrayOutputStream();
            str(b, topic);
            b.writeBytes(payload.getBytes(UTF_8));
            packet(o, 0x30, b);
            packet(o, 0xE0, new ByteArrayOutputStream());
            o.flush();
        } catch (Exception e) {
            System.err.println("server: MQTT publish to " + broker + " failed: " + e);
        }
    }

    static void str(ByteArrayOutputStream b, String s) {
        byte[] x = s.getBytes(UTF_8);
        b.write(x.length >> 8);
        b.write(x.length & 255);
        b.writeBytes(x);
    }

    static void packet(OutputStream o, int type, ByteArrayOutputStream body) throws Exception {
        o.write(type);
        int n = body.size();
        do { int d = n % 128; n /= 128; o.write(n > 0 ? d | 128 : d); } while (n > 0);
        body.writeTo(o);
    }

    /** Counts per status of the jobs matching f, for every known status. */
    static Map<R, Integer> counts(Predicate<R> f) {
        Map<R, Integer> m = new LinkedHashMap<>();
        for (R s : T("status")) m.put(s, where("job", j -> f.test(j) && j.s("status").equals(s.s("id"))).size());
        return m;
    }

    static String translate(String from, String to, String text) {
        R a = find("language", "code", from), b = find("language", "code", to);
        if (a == null) a = find("language", "tr", from);
        if (b == null) b = find("language", "tr", to);
        if (a == null || b == null) return text;
        StringBuilder out = new StringBuilder();
        for (String w : text.split("(?U)(?<=\\W)|(?=\\W)")) {
            R r = find("word", a.s("code"), w);
            out.append(r == null || r.s(b.s("code")).isEmpty() ? w : r.s(b.s("code")));
        }
        return out.toString();
    }

    /** Media are kept under (type, id): a job's number, or a message's id for a recipient's row. */
    static String mediaKey(int type, String id) {
        R j = type == 2 ? job(id) : null, d = type == 1 ? find("done", "id", id) : null;
        return type + "|" + (j != null ? j.s("no") : d != null ? d.s("msg") : id);
    }

    static <T> List<T> page(List<T> l, long start, long n) {
        int a = (int) Math.min(Math.max(start, 0), l.size());
        return n <= 0 ? l.subList(a, l.size()) : l.subList(a, (int) Math.min(l.size(), a + n));
    }
}
