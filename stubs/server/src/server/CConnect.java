// Small working replacement of the hotel operations server, written for this project's tests and tries: cConnect operations.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.w3c.dom.Element;

import static server.Server.*;

/** cConnect operations at base + "ws/<service>", by request element; answers use attributes and leaves as the ws.cconnect models read them. */
class CConnect {
    interface Op { void run(Q q, R u) throws Exception; }

    static final Map<String, Op> OPS = new HashMap<>();
    static final String NS = "http://zenbero.com/ws/schemas/", DT = "yyyy-MM-dd HH:mm:ss";
    static final Map<String, String> PATHS = Map.of("adhocservice", "ws/adhocService", "coreservice", "ws/coreWSService", "generalservice", "ws/coreWSService",
            "guestrequestservice", "ws/guestRequestService", "securityservice", "ws/securityService", "serviceitemservice", "ws/serviceItemService");

    static void run(String path, Q q) throws Exception {
        String ns = q.e.getNamespaceURI() == null ? "" : q.e.getNamespaceURI();
        Op f = OPS.get(q.op);
        if (f == null || !ns.startsWith(NS) || !path.endsWith(PATHS.getOrDefault(ns.substring(NS.length()), "?"))) throw new Exception("Unknown operation " + q.op + " at " + path);
        R u = null;
        if (!q.op.equals("LoginRequest") && !q.op.equals("ConnectRequest")) {
            Long s = sessions.get(q.v("wsSessionId"));
            if (s == null || s != q.l("fcsUserId")) throw new Exception("Invalid session");
            u = user(s);
        }
        q.root = new N(q.op.substring(0, q.op.length() - 7) + "Response").a("xmlns", ns);
        f.run(q, u);
    }

    static void op(String name, Op f) { OPS.put(name, f); }

    static N runner(R u) {
        R d = find("department", "id", u.s("dept"));
        return new N("runner").a("runnerId", u.s("id")).t("fullname", u.s("name")).t("departmentName", d.s("name")).t("departmentNameSec", d.s("nameSec"));
    }

    static N guest(R g) {
        R l = loc(g.s("room"));
        return new N("guest").a("roomLinkId", g.s("id")).a("locationId", l == null ? "0" : l.s("id")).t("guestUsername", g.s("name")).t("roomNum", g.s("room"))
                .t("extNo", g.s("room")).t("vipMsg", g.s("vip")).t("language", g.s("lang")).t("checkinDate", gday(g, "arrival")).t("checkoutDate", gday(g, "departure"))
                .t("dnd", yn(g, "dnd")).t("awu", yn(g, "awu")).t("textMsg", yn(g, "text")).t("voiceMsg", yn(g, "voice"));
    }

    static String yn(R g, String k) { return g.i(k) == 1 ? "Yes" : "No"; }

    static String gday(R g, String k) { return date(DT, parse(g.s(k), "yyyyMMdd")); }

    static N item(R it) {
        R sc = find("servicecode", "id", it.s("sc")), d = find("department", "id", it.s("dept"));
        return new N("serviceItem").a("serviceItemId", it.s("id")).a("serviceItemCategoryId", sc.s("id")).a("departmentId", it.s("dept")).a("enabledQuantity", it.s("qty"))
                .t("code", it.s("code")).t("name", it.s("name")).t("displayName", it.s("name")).t("departmentName", d.s("name")).t("category", sc.s("name"))
                .t("serviceCodeCode", sc.s("code")).t("serviceCodeName", sc.s("name"));
    }

    /** A jobInfo: requestorName, then the job element first, then remarks. */
    static N jobInfo(N ji, R j) {
        ji.a("requestorName", j.s("by")).add(new N("job").a("jobId", j.s("id")).a("jobCode", j.s("no")).a("status", sname(j.i("status"))).a("quantity", j.s("qty"))
                .a("serviceItemName", j.s("itemName")).a("acknowledge", j.i("ack") == 1).a("locationDesc", j.s("locName")).t("roomNum", j.s("room"))
                .t("deadline", date(DT, j.l("deadline"))).t("created", date(DT, j.l("created"))).t("priorityName", j.s("priority")).t("CCJob", 0));
        return ji.t("remarks", j.s("desc"));
    }

    static void msgResult(Q q, R m) {
        q.root.a("result", m != null).a("msgId", m == null ? null : m.s("id")).t("created", m == null ? null : date(DT, m.l("created")));
    }

    static long when(String s) { return parse(s, DT, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"); }

    static boolean mine(R j, R u) { return j.s("to").equals(u.s("id")); }

    static {
        // securityservice
        op("ConnectRequest", (q, u) -> q.root.a("result", true));
        op("LoginRequest", (q, u) -> {
            R a = login(q.v("username"), q.v("password"));
            if (a == null || q.l("propId") != num(cfg.get("propId"))) {
                q.root.a("result", false).t("errorMsg", a == null ? "Invalid user name or password" : "Unknown property");
                return;
            }
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, a.l("id"));
            a.p("in", 1).p("device", q.v("deviceId")).p("token", q.v("deviceId")).p("ip", q.v("ip"));
            q.root.a("result", true).a("fcsUserId", a.s("id")).a("wsSessionId", sid).a("propId", cfg.get("propId")).a("orgId", cfg.get("orgId"))
                    .t("name", a.s("username")).t("userType", a.s("type")).t("userDepartment", dname(a.s("dept"))).t("userTimeZone", a.s("tz")).t("reAssignRunner", a.s("reassign"));
            for (R s : T("setting")) q.root.add(new N("setting").a("module", s.s("module")).a("value", s.s("value")));
        });
        op("LogoutRequest", (q, u) -> {
            sessions.remove(q.v("wsSessionId"));
            u.p("in", 0).p("token", "").p("push", "");
            q.root.a("result", true);
        });
        op("UpdateSessionRequest", (q, u) -> {
            if (q.has("ip")) u.p("ip", q.v("ip"));
            if (q.has("c2dmId")) u.p("push", q.v("c2dmId"));
            q.root.a("result", true);
        });

        // coreservice, generalservice
        op("GetDepartmentRequest", (q, u) -> q.root.all(map(T("department"), d -> new N("department").a("departmentId", d.s("id")).a("code", d.s("code"))
                .t("departmentName", d.s("name")).t("departmentNameSec", d.s("nameSec")))));
        op("GetAuthorityRequest", (q, u) -> { throw new Exception("Refused: no module licence is granted"); });
        op("GetBuildingsRequest", (q, u) -> q.root.all(map(T("building"), b -> new N("building").a("buildingId", b.s("id")).t("name", b.s("name")))));
        op("GetFloorsRequest", (q, u) -> q.root.all(map(T("floor"), f -> new N("floor").a("floorId", f.s("id")).a("buildingId", f.s("building")).t("name", f.s("name")))));
        op("GetLocationsRequest", (q, u) -> {
            long n = q.l("numResults");
            q.root.a("total", T("location").size()).all(map(page(T("location"), Math.max(q.l("start") - 1, 0) * n, n), l -> new N("location").a("locationId", l.s("id"))
                    .a("buildingId", l.s("building")).a("floorId", l.s("floor")).t("locationCode", l.s("code")).t("name", l.s("name"))));
        });

        // adhocservice
        op("GetTemplateListRequest", (q, u) -> q.root.all(map(T("template"), t -> new N("template").a("templateId", t.s("id")).t("templateName", t.s("name")).t("detail", t.s("detail")))));
        op("GetTemplateRequest", (q, u) -> {
            R t = find("template", "id", q.v("templateId")), g = t == null ? null : find("group", "id", t.s("group"));
            if (t == null) throw new Exception("Unknown template");
            q.root.a("templateId", t.s("id")).t("templateName", t.s("name")).t("detail", t.s("detail"));
            if (g != null) {
                q.root.t("groupId", g.s("id")).t("groupName", g.s("name"));
                for (String m : g.s("members").split(",")) {
                    R r = user(num(m));
                    if (r == null) continue;
                    String[] n = r.s("name").split(" ", 2);
                    q.root.add(new N("groupRunner").a("runnerId", r.s("id")).t("firstName", n[0]).t("lastName", n.length > 1 ? n[1] : "").t("username", r.s("username")));
                }
            }
        });
        op("FindRunnerRequest", (q, u) -> {
            List<R> l = where("user", r -> (contains(r.s("name"), q.v("term")) || contains(r.s("username"), q.v("term")))
                    && (q.v("departmentId").isEmpty() || r.s("dept").equals(q.v("departmentId"))));
            q.root.a("total", l.size()).all(map(page(l, q.l("start"), q.l("numResults")), CConnect::runner));
        });
        op("FindRunnerGroupRequest", (q, u) -> q.root.all(map(where("group", g -> contains(g.s("name"), q.v("term"))), g -> new N("group").a("groupId", g.s("id")).t("groupName", g.s("name")))));
        op("GetGroupRunnerListRequest", (q, u) -> {
            R g = find("group", "id", q.v("groupId"));
            q.root.all(map(where("user", r -> g != null && ("," + g.s("members") + ",").contains("," + r.s("id") + ",")), CConnect::runner));
        });
        op("CreateIndividualMsgRequest", (q, u) -> {
            List<Long> to = new ArrayList<>();
            for (Element e : q.all("runnerId")) to.add(num(e.getTextContent()));
            msgResult(q, message(u, q.v("message"), to, null, q.l("templateId")));
        });
        op("CreateGroupMsgRequest", (q, u) -> {
            List<Long> to = new ArrayList<>();
            Map<Long, Long> groups = new HashMap<>();
            for (Element e : q.all("runner")) {
                to.add(num(v(e, "runnerId")));
                if (!v(e, "groupId").isEmpty()) groups.put(num(v(e, "runnerId")), num(v(e, "groupId")));
            }
            msgResult(q, message(u, q.v("message"), to, groups, q.l("templateId")));
        });
        op("FindMsgRequest", (q, u) -> {
            long asked = when(q.v("createdDate"));
            List<R> l = where("done", d -> d.s("to").equals(u.s("id")) && d.i("del") == 0 && within(d.l("created"), asked, 0));
            l.sort(Comparator.comparingLong((R d) -> -d.l("created")).thenComparingLong(d -> -d.l("id")));
            q.root.all(map(page(l, q.l("start"), q.l("numResults")), d -> new N("msg").a("msgDoneId", d.s("id")).a("acknowledge", d.l("ack") > 0)
                    .t("fromUsername", d.s("fromName")).t("title", d.s("text")).t("created", date(DT, d.l("created"))).t("ackDate", d.l("ack") > 0 ? date(DT, d.l("ack")) : null)));
        });
        op("GetMsgRequest", (q, u) -> {
            R d = find("done", "id", q.v("msgDoneId"));
            if (d == null || !d.s("to").equals(u.s("id")) && !d.s("from").equals(u.s("id"))) throw new Exception("Message not found");
            q.root.a("msgDoneId", d.s("id")).a("msgId", d.s("msg")).a("acknowledge", d.l("ack") > 0).t("fromUsername", d.s("fromName")).t("title", d.s("text"))
                    .t("message", d.s("text")).t("created", date(DT, d.l("created"))).t("ackDate", d.l("ack") > 0 ? date(DT, d.l("ack")) : null);
            for (R r : where("done", r -> r.s("msg").equals(d.s("msg"))))
                q.root.add(new N("recipient").a("runnerId", r.s("to")).a("acknowledge", r.l("ack") > 0).t("fullname", r.s("toName")).t("ackDate", r.l("ack") > 0 ? date(DT, r.l("ack")) : null));
        });
        op("UpdateMsgStatusRequest", (q, u) -> {
            R d = find("done", "id", q.v("msgDoneId"));
            boolean ok = d != null && d.s("to").equals(u.s("id")) && d.l("ack") == 0 && "true".equals(q.v("ack"));
            if (ok) d.p("ack", now());
            q.root.a("result", ok);
        });
        op("DeleteMsgRequest", (q, u) -> {
            R d = find("done", "id", q.v("msgDoneId"));
            boolean ok = d != null && d.s("to").equals(u.s("id")) && d.i("del") == 0;
            if (ok) d.p("del", 1);
            q.root.a("result", ok);
        });
        op("GetNotifyInfoRequest", (q, u) -> {
            q.root.add(new N("notify").a("type", "MSG_COUNT").a("count", where("done", d -> d.s("to").equals(u.s("id")) && d.i("del") == 0 && d.l("ack") == 0).size()));
            q.root.add(new N("notify").a("type", "JOB_COUNT").a("count", where("job", j -> mine(j, u) && j.i("status") == PENDING && j.i("ack") == 0).size()));
        });

        // guestrequestservice
        op("GuestRequestRequest", (q, u) -> {
            R g = find("guest", "id", q.v("guestRoomLinkId"));
            List<String> nos = new ArrayList<>();
            for (Element e : q.all("item")) {
                R it = find("item", "id", v(e, "serviceItemId")), l = find("location", "id", v(e, "deliverToLocationId"));
                if (g == null || it == null) continue;
                R j = newJob(u, it, l != null ? l : loc(g.s("room")), (int) num(v(e, "quantity")), v(e, "remarks"), num(v(e, "runnerId")), 0, u.s("name"), "Guest");
                j.p("room", g.s("room")).p("guest", g.s("name")).p("vip", g.s("vip")).p("profile", g.s("profile"));
                nos.add(j.s("no"));
            }
            q.root.a("result", !nos.isEmpty()).t("errorMsg", nos.isEmpty() ? "Unknown guest or items" : null);
            for (String n : nos) q.root.t("jobNo", n);
        });
        op("GetGuestDetailRequest", (q, u) -> q.root.all(map(where("guest", g -> g.s("id").equals(q.v("guestRoomLinkId"))), CConnect::guest)));
        op("FindGuestsByNameRequest", (q, u) -> q.root.all(map(where("guest", g -> contains(g.s("name"), q.v("term")) || g.s("room").startsWith(q.v("term"))), CConnect::guest)));
        op("FindRoomGuestRequest", (q, u) -> q.root.all(map(where("guest", g -> g.s("room").startsWith(q.v("roomNum"))), g -> new N("guest").t("guestName", g.s("name"))
                .t("roomNum", g.s("room")).t("extNo", g.s("room")).t("vipMsg", g.s("vip")).t("vip", !g.s("vip").isEmpty()).t("checkinDate", gday(g, "arrival")).t("checkoutDate", gday(g, "departure")))));
        op("FindRequestJobsRequest", (q, u) -> {
            List<String> st = new ArrayList<>();
            for (Element e : q.all("status")) st.add(e.getTextContent().trim());
            long d = when(q.v("date"));
            List<R> l = where("job", j -> mine(j, u) && (st.isEmpty() || st.contains(sname(j.i("status")))) && within(j.l("created"), d, 0)
                    && (q.v("roomNo").isEmpty() || j.s("room").equalsIgnoreCase(q.v("roomNo"))) && (q.v("departmentId").isEmpty() || j.s("dept").equals(q.v("departmentId"))));
            l.sort(Comparator.comparingLong((R j) -> -j.l("id")));
            q.root.all(map(page(l, q.l("start"), q.l("numResults")), j -> jobInfo(new N("jobInfo"), j)));
        });
        op("UpdateJobStatusRequest", (q, u) -> {
            R j = job(q.v("jobId"));
            int to = sid(q.v("status")), from = j == null ? 0 : j.i("status");
            boolean ok = j != null && (mine(j, u) || j.s("byId").equals(u.s("id")))
                    && (to == 0 || to == from || (to == COMPLETED || to == CANCELLED) && from != COMPLETED && from != CANCELLED);
            if (ok && "true".equals(q.v("acknowledge"))) j.p("ack", 1).p("ackBy", u.s("name"));
            if (ok && q.has("remarks")) j.p("desc", q.v("remarks"));
            if (ok && to != from && to != 0) close(j, u, to);
            q.root.a("result", ok);
        });
        op("GetRequestJobRequest", (q, u) -> {
            R j = job(q.v("jobId"));
            if (j == null) throw new Exception("Job not found");
            jobInfo(q.root, j);
        });
        op("GetJobSummaryRequest", (q, u) -> {
            long asked = when(q.v("createDate"));
            counts(j -> mine(j, u) && within(j.l("created"), asked, 0)).forEach((s, n) -> q.root.add(new N("summary").t("statusName", s.s("name")).t("count", n)));
        });

        // serviceitemservice
        op("TopServiceItemRequest", (q, u) -> q.root.all(map(EConnect.top(q.i("numResults")), CConnect::item)));
        op("SearchServiceItemRequest", (q, u) -> {
            List<R> l = where("item", it -> (contains(it.s("name"), q.v("term")) || contains(it.s("code"), q.v("term")))
                    && (q.v("departmentId").isEmpty() || it.s("dept").equals(q.v("departmentId"))));
            q.root.a("total", l.size()).all(map(page(l, q.l("start"), q.l("numResults")), CConnect::item));
        });
    }
}
