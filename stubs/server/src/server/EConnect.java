// Small working replacement of the hotel operations server, written for this project's tests and tries: eConnect operations.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;

import static server.Server.*;

/** eConnect operations by the body element's local name; answers are shaped as ECService reads them. */
class EConnect {
    interface Op { void run(Q q) throws Exception; }

    static final Map<String, Op> OPS = new HashMap<>();
    static final String JT = "yyyy-MM-dd'T'HH:mm:ss", SYS = "dd-MMM-yyyy HH:mm:ss";
    /** GetJobs filters: request field, then the job fields it matches (substring, any case). */
    static final String[][] FILTERS = {{"RoomNo", "room", "locName"}, {"GuestName", "guest"}, {"AssignedByName", "by", "reporter"},
            {"AssignedToName", "toName"}, {"JobNo", "no"}, {"Location", "locName", "loc"}, {"ReportedBy", "reporter"}, {"EquipmentNo", "eqNo"}};

    static void run(Q q) throws Exception {
        Op f = OPS.get(q.op);
        if (f == null) throw new Exception("Unknown operation " + q.op);
        q.root = new N(q.op + "Response").a("xmlns", EC);
        f.run(q);
    }

    static void op(Op f, String... names) { for (String n : names) OPS.put(n, f); }

    static String jd(R j, String k) { return j.l(k) > 0 ? date(JT, j.l(k)) : "1900-01-01T00:00:00"; }

    static N jobRow(R j) {
        return new N("JobDetails").t("ID", j.s("id")).t("WorkOrder", j.s("no")).t("StatusID", j.s("status")).t("AckStatus", j.i("ack") == 1 ? "Ack" : "Not Ack")
                .t("RequestedDate", jd(j, "created")).t("Deadline", jd(j, "deadline")).t("ClosedDate", jd(j, "closed")).t("Item", j.s("itemName"))
                .t("ItemQty", j.s("qty")).t("AssignBy", j.s("by")).t("AssignTo", j.s("toName")).t("GuestName", j.s("guest")).t("Priority", j.s("priority"))
                .t("ReportedByName", j.s("reporter")).t("RoomNo", j.s("room").isEmpty() ? j.s("locName") : j.s("room")).t("VIP", j.s("vip"))
                .t("Description", j.s("desc")).t("ActionTaken", j.s("action")).t("ServiceItemCode", j.s("itemCode")).t("LocationCode", j.s("loc"))
                .t("EquipmentName", j.s("eqName")).t("EquipmentNo", j.s("eqNo")).t("ManHours", j.s("manHours")).t("Cost", j.s("cost"))
                .t("AcknowledgedBy", j.s("ackBy")).t("ClosedByName", j.s("closedBy")).t("EscalatedLevel", 0).t("CCJob", 0).t("ServiceTypeID", j.i("svcType"))
                .t("IsInspected", j.i("inspected")).t("RequiredPicture", j.i("reqPic")).t("RequiredESignature", j.i("reqSig"));
    }

    static N msg(R d, String tag) {
        return new N(tag).t("MsgID", d.s("id")).t("CreateDate", date("dd/MM/yyyy HH:mm", d.l("created"))).t("CreateBy", d.s("fromName"))
                .t("Detail", d.s("text")).t("AckDate", d.l("ack") > 0 ? date("M/d/yyyy hh:mm:ss aa", d.l("ack")) : null);
    }

    static N run(R u, String tag) {
        return new N(tag).t("RunnerUserID", u.s("id")).t("RunnerUserName", u.s("username")).t("RunnerUserFullName", u.s("name")).t("RunnerDepartment", dname(u.s("dept")));
    }

    static N settings() {
        return list("CommonConfigurationsListing", map(T("setting"), s -> new N("CommonConfigurationsDetails").t("Module", s.s("module")).t("Value", s.s("value"))));
    }

    static N lang(R l) { return new N("Language").t("Code", l.s("code")).t("Desc", l.s("desc")).t("OnlineTranslationCode", l.s("tr")); }

    static N info(String tag, R it) {
        R sc = find("servicecode", "id", it.s("sc"));
        return new N(tag).t("ItemGroupID", sc.s("id")).t("ItemGroupCode", sc.s("code")).t("ItemGroupName", sc.s("name")).t("ItemID", it.s("id"))
                .t("ItemCode", it.s("code")).t("ItemName", it.s("name")).t("ItemJobTrackingDuration", it.s("sla")).t("ServiceCodeCode", sc.s("code")).t("HTID", cfg.get("propId"));
    }

    static N guest(R g) {
        R l = loc(g.s("room"));
        return new N("GuestDetails").t("RoomLinkID", g.s("id")).t("LocationID", l == null ? "0" : l.s("id")).t("ProfileID", g.s("profile")).t("RoomNo", g.s("room"))
                .t("GuestName", g.s("name")).t("Language", g.s("lang")).t("VIPCode", g.s("vip")).t("Arrival", g.s("arrival")).t("Departure", g.s("departure"))
                .t("DND", g.s("dnd")).t("AWU", g.s("awu")).t("TextMessage", g.s("text")).t("VoiceMessage", g.s("voice")).t("MembershipNo", g.s("membership"))
                .t("ExtNo", g.s("room"));
    }

    static List<R> top(int n) {
        List<R> l = new ArrayList<>(T("item"));
        l.sort(Comparator.comparingInt((R it) -> -where("job", j -> j.s("item").equals(it.s("id"))).size()).thenComparingLong(it -> it.l("id")));
        return page(l, 0, n);
    }

    static <T> List<T> paged(Q q, List<T> l) {
        long p = q.l("PageIndex"), n = num(cfg.getOrDefault("pageSize", "20"));
        return p > 0 ? page(l, (p - 1) * n, n) : l;
    }

    /** Password check for the ops that send one; false leaves code 1 in the answer. */
    static boolean auth(Q q, R u) {
        if (pw(u, q.v("password"))) return true;
        q.st(1, "Invalid user or password");
        return false;
    }

    static void done(Q q, boolean ok, String error) { q.st(ok ? 0 : 1, ok ? "" : error); }

    static void closeOp(Q q, int status) {
        R u = q.user("userID"), j = job(q.v("jobID"));
        if (!auth(q, u)) return;
        if (close(j, u, status)) q.st(0, "").t("SystemDateTime", date(SYS, j.l("closed")));
        else q.st(1, "Job not found or already closed");
    }

    static {
        // setup, configuration, diagnostics
        op(q -> q.res().add(new N("WSInfo").t("WSVersion", cfg.get("version"))), "GetWSVersion");
        op(q -> {
            q.st(0, "");
            q.res().add(list("EmailAddressesListing", map(T("email"), e -> new N("EmailAddresses").t("EmailAddress", e.s("address")))));
        }, "GetSupportEmailAddresses");
        op(q -> q.res().add(list("getStatusColor", map(T("status"), s -> new N("SC").t("StatusCode", s.s("id")).t("Color", s.s("color"))))), "getStatusColor");
        op(q -> { q.st(0, ""); q.res().add(settings()); }, "GetCommonConfigurations");
        op(q -> {
            q.st(0, "");
            q.res().add(list("LanguageListing", map(T("language"), EConnect::lang)));
            q.res().add(list("LanguageFileListing", map(T("language"), l -> new N("LanguageFile").t("Code", l.s("code")).t("Path", q.base + "lang/" + l.s("code") + ".xml"))));
        }, "GetLanguageResource");
        op(q -> { q.st(0, ""); q.res().add(list("LanguageListing", map(T("language"), EConnect::lang))); }, "GetOnlineTranslationLanguageListing");
        op(q -> { q.st(0, ""); q.res().t("Text", translate(q.v("LanguageCodeFrom"), q.v("LanguageCodeTo"), q.v("Text"))); }, "GetOnlineTranslatedText");
        op(q -> {
            T("log").add(new R().p("user", q.v("UserID")).p("type", q.v("MessageType")).p("message", q.v("Message")).p("time", now()));
            q.st(0, "");
        }, "PostWSLog");
        op(q -> {
            R p = T("panic").get(0);
            q.res().t("EnableOnLoginPage", p.s("loginPage")).t("EnableOnMainPage", p.s("mainPage")).t("EnablePanicCall", p.s("call"))
                    .t("EnablePanicJob", p.s("job")).t("AutoAlert", p.s("autoAlert")).t("PanicCallContactNumber", p.s("number"));
        }, "GetPanicButtonConfig");
        op(q -> {
            boolean ok = T("panic").get(0).s("key").equals(q.v("SecretPanicKey"));
            if (ok) T("alert").add(new R().p("user", q.v("RequestorID")).p("number", q.v("RequestorNumber")).p("location", q.v("RequestorLocation")).p("time", now()));
            done(q, ok, "Invalid panic key");
        }, "PostPanicButtonAlert");
        op(q -> {
            R m = T("media").get(0);
            q.res().t("EnableCaptureImage", m.s("image")).t("EnableVoiceMessage", m.s("voice"))
                    .add(list("TagListing", map(T("tag"), t -> new N("Tag").t("Description", t.s("desc")).t("ID", t.s("id")).t("Type", t.s("type")))));
        }, "GetMediaLibraryConfig");
        op(q -> {
            boolean ok = !q.v("Content").isEmpty();
            if (ok) T("content").add(new R().p("key", mediaKey(q.i("JobType"), q.v("JobID"))).p("type", q.v("ContentType"))
                    .p("ext", q.v("ContentExtension")).p("content", q.v("Content")).p("tag", q.v("TagID")));
            done(q, ok, "No content");
        }, "PostMediaLibraryContent");
        op(q -> {
            List<R> l = new ArrayList<>();
            for (Element d : q.all("JobRequestDetails")) l.addAll(where("content", c -> c.s("key").equals(mediaKey((int) num(v(d, "Type")), v(d, "ID")))));
            q.st(0, "");
            q.res().add(list("MediaListing", map(l, c -> new N("MediaContent").t("ContentType", c.s("type")).t("ContentExtension", c.s("ext")).t("Content", c.s("content")))));
        }, "GetMediaLibraryContent");
        op(q -> { q.st(0, ""); q.res().add(list("RoomStatusListing", map(T("roomstatus"), s -> new N("RoomStatus").t("Code", s.s("code")).t("Name", s.s("name"))))); }, "GetRoomStatus");
        op(q -> {
            R l = loc(q.v("RoomID"));
            boolean ok = l != null && find("roomstatus", "code", q.v("Status")) != null;
            if (ok) l.p("status", q.v("Status"));
            done(q, ok, "Unknown room or status");
        }, "UpdateRoomStatus");

        // session
        op(q -> {
            R u = login(q.v("UserName"), q.v("Password"));
            if (u == null) { q.st(1, "Invalid user name or password"); return; }
            u.p("in", 1).p("device", q.v("DeviceIdentifier")).p("token", q.v("DeviceToken")).p("lang", q.v("LanguageCode"));
            q.st(0, "");
            q.res().add(new N("LoggedInUser").t("UserID", u.s("id")).t("UserName", u.s("username")).t("UserTimeZone", u.s("tz")).t("UserType", u.s("type"))
                    .t("ReAssignRunner", u.i("reassign")).t("UserDepartment", dname(u.s("dept"))));
            q.res().add(settings());
            q.res().add(list("PMConditionsListing", map(T("pmcondition"), c -> new N("PMConditions").t("ConditionID", c.s("id")).t("ConditionName", c.s("name"))
                    .t("ConditionLang", c.s("lang")).t("EmailAlert", c.s("emailAlert")).t("EmailTemplate", c.s("emailTemplate")))));
        }, "GetCompositeLogin");
        op(q -> {
            R u = q.user("userID");
            u.p("in", 0).p("token", "");
            done(q, !u.isEmpty(), "Unknown user");
        }, "getLogout");
        op(q -> {
            R u = q.user("UserID");
            done(q, u.i("in") == 1 && u.s("device").equals(q.v("DeviceIdentifier")), u.i("in") == 1 ? "Logged in from another device" : "Not logged in");
        }, "GetStillLoggedIn");
        op(q -> { R u = find("user", "username", q.v("UserName")); done(q, u != null && u.i("in") == 1, "Not logged in"); }, "GetStillLoggedInByUserName");
        op(q -> { R u = q.user("userID"); u.p("push", q.v("newToken")); done(q, !u.isEmpty(), "Unknown user"); }, "updateToken");

        // ad-hoc messages
        op(q -> q.tab(map(where("group", g -> contains(g.s("name"), q.v("Term"))), g -> new N("Group").t("ID", g.s("id")).t("Name", g.s("name")))), "getAdHocGroupList");
        op(q -> {
            R g = find("group", "id", q.v("GrpID"));
            String members = "," + (g == null ? "" : g.s("members")) + ",";
            q.tab(map(where("user", u -> (q.v("GrpID").isEmpty() || members.contains("," + u.s("id") + ",")) && contains(u.s("name"), q.v("Term"))
                    && (q.v("DeptID").isEmpty() || u.s("dept").equals(q.v("DeptID")))),
                    u -> new N("User").t("ID", u.s("id")).t("Fullname", u.s("name")).t("Department", dname(u.s("dept")))));
        }, "getAdHocUserList");
        op(q -> q.tab(map(T("department"), d -> new N("Department").t("ID", d.s("id")).t("Name", d.s("name")))), "getDepartmentList");
        op(q -> q.tab(map(T("template"), t -> new N("Template").t("Code", t.s("name")).t("Detail", t.s("detail")))), "getMessageTemplates");
        op(q -> {
            List<Long> to = new ArrayList<>();
            for (String s : q.v("Receipient").split("[;,]")) to.add(num(s));
            R from = q.user("Sender"), m = from.isEmpty() ? null : message(from, q.v("msg"), to, null, 0);
            q.res().add(new N("AdHoc").t("ReturnCode", m == null ? 1 : 0).t("ErrorMsg", m == null ? "No valid sender or recipient" : "")
                    .t("AdHocMsgID", m == null ? null : m.s("id")).t("SystemDateTime", m == null ? null : date(SYS, m.l("created"))));
        }, "createAdHoc");
        op(q -> {
            R u = q.user("UserID");
            long d = parse(q.v("SendDate"), "dd/MM/yyyy");
            q.tab(map(where("done", r -> r.s("to").equals(u.s("id")) && r.i("del") == 0 && within(r.l("created"), d, 0)), r -> msg(r, "AdHoc")));
        }, "getAcHocList");
        op(q -> {
            R u = q.user("UserID");
            long d = q.i("AllNak") == 1 ? -1 : parse(q.v("SearchDate"), "dd/MM/yyyy");
            List<R> l = where("done", r -> r.s("to").equals(u.s("id")) && r.i("del") == 0 && (q.i("AllNak") != 1 || r.l("ack") == 0) && within(r.l("created"), d, 0));
            l.sort(Comparator.comparingLong((R r) -> -r.l("created")).thenComparingLong(r -> -r.l("id")));
            q.tab(map(l, r -> msg(r, "AdHoc")));
        }, "GetAdhocLists");
        op(q -> {
            R d = find("done", "id", q.v("AdHocID"));
            N w = q.res().add(new N("Detail"));
            if (d != null && (d.s("to").equals(q.v("UserID")) || d.s("from").equals(q.v("UserID")))) w.add(msg(d, "AdHocDetail"));
            else w.t("ErrorMsg", "Message not found");
        }, "GetAdhocDetail");
        op(q -> {
            R u = q.user("userID"), d = find("done", "id", q.v("jobID"));
            if (!auth(q, u)) return;
            boolean ok = d != null && d.s("to").equals(u.s("id"));
            if (ok && d.l("ack") == 0) d.p("ack", now());
            done(q, ok, "Message not found");
        }, "AckAdHoc");
        op(q -> {
            R u = q.user("UserID");
            boolean eng = q.i("bIncludeEngineeringJobs") == 1;
            q.res().add(new N("Badge").t("AdhocMessage", where("done", r -> r.s("to").equals(u.s("id")) && r.i("del") == 0 && r.l("ack") == 0).size())
                    .t("MyJobs", where("job", j -> j.s("to").equals(u.s("id")) && j.i("status") == PENDING && j.i("ack") == 0 && (eng || !eng(j))).size()));
        }, "GetBadge");

        // job queries and notifications
        op(q -> {
            R u = q.user("UserID");
            boolean mine = q.has("JobStatus"), eng = q.i("IncludeEngineeringJobs") == 1, open = q.i("IncludeOpenStatusJobs") == 1;
            long d = parse(q.v("SearchDate"), JT), days = q.l("SearchDays");
            List<R> l = where("job", j -> {
                for (String[] f : FILTERS) {
                    boolean ok = q.v(f[0]).isEmpty();
                    for (int i = 1; i < f.length; i++) ok |= contains(j.s(f[i]), q.v(f[0]));
                    if (!ok) return false;
                }
                return (!mine || j.s("to").equals(u.s("id"))) && (eng || !eng(j)) && (open || j.i("status") != 6) && within(j.l("created"), d, days)
                        && (q.v("JobStatus").isEmpty() || j.s("status").equals(q.v("JobStatus"))) && (q.v("Ack").isEmpty() || j.s("ack").equals(q.v("Ack")));
            });
            l.sort(Comparator.comparingLong((R j) -> -j.l("id")));
            q.st(0, "");
            q.res().t("TotalCount", l.size());
            q.res().add(list("JobListing", map(paged(q, l), EConnect::jobRow)));
        }, "GetJobs");
        op(q -> {
            R u = q.user("userID");
            long d = parse(q.v("myDate"), "dd/MM/yyyy"), days = q.l("searchDays");
            boolean eng = q.i("includeEngineeringJobs") == 1;
            List<N> rows = new ArrayList<>();
            counts(j -> j.s("to").equals(u.s("id")) && (eng || !eng(j)) && within(j.l("created"), d, days))
                    .forEach((s, n) -> rows.add(new N("Summary").t("Desc", s.s("name")).t("StatusID", s.s("id")).t("Count", n)));
            q.tab(rows);
        }, "GetMyJobSummary");
        op(q -> {
            long days = Map.of("D1", 1, "W1", 7, "M1", 30, "M3", 90, "M6", 180, "Y1", 365).getOrDefault(q.v("FilterRange").toUpperCase(), 36500);
            q.st(0, "");
            q.res().add(list("JobListing", map(where("job", j -> j.s("profile").equals(q.v("ProfileID")) && j.l("created") > now() - days * DAY), EConnect::jobRow)));
        }, "GetJobQRequestHistory");
        op(q -> {
            R j = job(q.v("JobNo"));
            boolean open = j != null && (j.i("status") != COMPLETED && j.i("status") != CANCELLED || setting("ALLOW_JOB_EDIT_AFTER_COMPLETED").equals("1"));
            done(q, j != null, "Job not found");
            q.res().add(list("UpdateJobStatusListing", j == null ? List.of() : List.of(new N("UpdateJobStatusDetails").t("JobNo", j.s("no")).t("Updateable", open ? 1 : 0))));
        }, "GetUpdateJobStatus");
        op(q -> {
            q.st(0, "");
            q.res().add(list("NotificationStatusResponseJobDetailsListing", map(q.all("NotificationStatusRequestJobDetails"), d -> new N("NotificationStatusResponseJobDetails")
                    .t("JobNo", v(d, "JobNo")).t("JobType", v(d, "JobType")).t("StatusID", reads.getOrDefault(q.v("UserID") + "|" + v(d, "JobType") + "|" + v(d, "JobNo"), "0")))));
        }, "GetNotificationStatus");
        op(q -> { reads.put(q.v("UserID") + "|" + q.v("NotificationType") + "|" + q.v("JobNo"), q.v("StatusID")); q.st(0, ""); }, "PostUpdateNotificationStatus");
        op(q -> {
            List<R> l = where("note", n -> n.s("user").equals(q.v("UserID")) && n.i("done") == 0);
            for (R n : l) n.p("done", 1);
            q.st(0, "");
            q.res().add(list("NotificationsListing", map(l, n -> new N("NotificationsDetails").t("CreatedDate", date(JT, n.l("created"))).t("JobNo", n.s("no"))
                    .t("NotificationID", n.s("id")).t("NotificationType", n.s("type")).t("NotificationContent", n.s("content")))));
        }, "GetPendingNotifications");

        // job actions
        op(q -> {
            R u = q.user("userID");
            if (!auth(q, u)) return;
            boolean ok = true;
            for (String id : q.v("jobID").split("\\|")) {
                R j = job(id.trim());
                if (j == null) ok = false;
                else j.p("ack", 1).p("ackBy", u.s("name"));
            }
            done(q, ok, "Job not found");
        }, "ackJobs", "ackEngineeringJobs");
        op(q -> closeOp(q, COMPLETED), "closeJobs", "closeEngineeringJobs");
        op(q -> {
            R j = job(q.v("jobID"));
            if (j != null) {
                j.p("esig", q.v("eSignatureName")).p("pm", q.v("IsPMJob"));
                if (!q.v("picture").isEmpty()) T("content").add(new R().p("key", "2|" + j.s("no")).p("type", 1).p("ext", q.v("pictureExtension")).p("content", q.v("picture")));
                if (!q.v("eSignature").isEmpty()) T("content").add(new R().p("key", "2|" + j.s("no")).p("type", 3).p("ext", q.v("eSignatureExtension")).p("content", q.v("eSignature")));
            }
            closeOp(q, COMPLETED);
        }, "closeJobs2");
        op(q -> {
            R u = q.user("UserID"), j = job(q.v("jobID"));
            if (!auth(q, u)) return;
            if (j != null) j.p("desc", q.v("remark"));
            done(q, j != null, "Job not found");
        }, "updateJobRemark", "updateEngineeringJobRemark");
        op(q -> {
            R u = login(q.v("UserName"), q.v("Password")), j = job(q.v("JobID"));
            if (u != null && j != null) j.p("action", q.v("Action")).p("pm", q.v("IsPMJob"));
            done(q, u != null && j != null, "Invalid user or job");
        }, "UpdateJob");
        op(q -> {
            R j = job(q.v("JobID"));
            if (j != null) j.p("inspected", q.v("IsInspected")).p("svcType", q.v("ServiceTypeID"));
            done(q, j != null, "Job not found");
        }, "UpdateInspectedJob");
        op(q -> {
            R to = user(q.l("AssignedToID")), j = to == null ? null : job(q.v("JobID")), it = item(q.v("ServiceItemCode")), l = loc(q.v("LocationCode")), by = user(q.l("AssignedByID"));
            if (j != null && it != null) j.p("item", it.s("id")).p("itemName", it.s("name")).p("itemCode", it.s("code")).p("dept", it.s("dept"));
            if (j != null && l != null) j.p("loc", l.s("code")).p("locName", l.s("name"));
            if (j != null && by != null) j.p("byId", by.s("id")).p("by", by.s("name"));
            long d = parse(q.v("Deadline"), JT);
            if (j != null && d > 0) j.p("deadline", d);
            boolean ok = assign(j, to);
            if (ok) j.p("inspected", 0).p("svcType", q.v("ServiceTypeID")).p("closed", "").p("closedBy", "");
            done(q, ok, "Unknown job or runner");
        }, "UpdateReAssignFailedInspectionJob");
        op(q -> {
            R j = job(q.v("JobID")), u = user(q.l("AssignedToID"));
            boolean ok = j != null && u != null;
            if (ok) j.p("to", u.s("id")).p("toName", u.s("name")).p("toDept", dname(u.s("dept"))).p("ack", 1).p("ackBy", u.s("name"));
            done(q, ok, "Unknown job or runner");
        }, "UpdateAcceptJob");
        op(q -> done(q, assign(job(q.v("JobID")), user(q.l("AssignedToID"))), "Unknown job or runner"), "UpdateReAssignRunner");
        op(q -> {
            boolean ok = true;
            for (Element d : q.all(q.op + "RequestJobDetails")) {
                R j = job(v(d, "JobNo")), eq = find("equipment", "id", v(d, "EquipmentID"));
                if (j == null) { ok = false; continue; }
                j.p("action", v(d, "ActionTaken")).p("pmCondition", v(d, "PMConditionID")).p("manHours", v(d, "ManHours")).p("cost", v(d, "Cost"));
                if (eq != null) j.p("eq", eq.s("id")).p("eqName", eq.s("name")).p("eqNo", eq.s("no"));
                long dl = parse(v(d, "Deadline"), "dd-MM-yyyy HH:mm:ss");
                if (dl > 0) j.p("deadline", dl);
            }
            done(q, ok, "Job not found");
        }, "PostUpdateEngineeringJobDetails", "PostUpdateJobDetails");
        op(q -> {
            R j = job(q.v("JobID"));
            if (j != null) for (Element c : q.all("ContentID")) {
                Element p = (Element) c.getParentNode();
                String id = c.getTextContent().trim();
                j.p("cl" + id + "a", v(p, "AnswerID")).p("cl" + id + "i", v(p, "InputAnswer")).p("cl" + id + "r", v(p, "RemarksAnswer"));
            }
            done(q, j != null, "Job not found");
        }, "UpdateChecklist");
        op(q -> {
            R j = job(q.v("JobID"));
            done(q, j != null, "Job not found");
            q.res().add(list("EngineeringChecklistDetailsListing", map(j == null ? new ArrayList<R>() : where("checklist", c -> c.s("item").equals(j.s("item"))),
                    c -> new N("EngineeringChecklistDetails").t("ContentID", c.s("id")).t("Content", c.s("content")).t("Input", c.s("input"))
                            .t("Remarks", c.s("remarks")).t("AnswerID", j.s("cl" + c.s("id") + "a")).t("InputAnswer", j.s("cl" + c.s("id") + "i"))
                            .t("RemarksAnswer", j.s("cl" + c.s("id") + "r")).t("Label", c.s("label")).t("ChecklistName", c.s("name")))));
        }, "GetEngineeringChecklist");
        op(q -> {
            String d = q.v("EngineeringDepartmentID").isEmpty() ? setting("ENGINEERING_DEPARTMENT_ID") : q.v("EngineeringDepartmentID");
            q.st(0, "");
            q.res().add(list("EngineeringRunnersDetailsListing", map(where("user", u -> u.s("dept").equals(d)), u -> run(u, "EngineeringRunnersDetails"))));
        }, "GetEngineeringRunners");
        op(q -> {
            R it = item(q.v("ServiceItemCode"));
            done(q, it != null, "Unknown item");
            q.res().add(list("FreeRunnersDetailsListing", map(where("user", u -> it != null && u.s("dept").equals(it.s("dept"))
                    && where("job", j -> j.s("to").equals(u.s("id")) && j.i("status") == PENDING).isEmpty()), u -> run(u, "FreeRunnersDetails"))));
        }, "GetFreeRunners");
        op(q -> {
            R j = job(q.v("JobID")), it = j == null ? null : item(j.s("item"));
            done(q, j != null, "Job not found");
            q.res().t("TaskFileLink", it == null || it.s("taskfile").isEmpty() ? "" : q.base + "files/" + it.s("taskfile"));
        }, "GetEngineeringTaskFile");
        op(q -> {
            R j = job(q.v("JobID")), e = j == null ? null : find("equipment", "id", j.s("eq"));
            done(q, e != null, "No equipment for this job");
            if (e != null) q.res().t("EquipmentName", e.s("name")).t("EquipmentNumber", e.s("no")).t("Location", e.s("location")).t("EquipmentStatusID", e.s("statusId"))
                    .t("EquipmentStatus", e.s("status")).t("JobStatusID", j.s("status")).t("JobStatus", sname(j.i("status"))).t("JobDetails", j.s("itemName") + " " + j.s("desc"))
                    .t("Group", e.s("group")).t("Tag", e.s("tag")).t("Manufacturer", e.s("manufacturer")).t("Model", e.s("model")).t("SerialNumber", e.s("serial"))
                    .t("DateCommissioned", e.s("commissioned")).t("WarrantyContractID", e.s("warrantyId")).t("warrantyExpiryDate", e.s("warrantyExpiry"))
                    .t("WarrantyCompany", e.s("warrantyCompany")).t("WarrantyContactPhone", e.s("phone")).t("WarrantyContactEmail", e.s("email"));
        }, "GetEquipmentDetail");
        op(q -> {
            q.st(0, "");
            q.res().add(list("EquipmentDetailsListing", map(where("equipment", e -> (q.v("LocationCode").isEmpty() || e.s("location").equalsIgnoreCase(q.v("LocationCode")))
                    && (q.v("EquipmentID").isEmpty() || e.s("id").equals(q.v("EquipmentID")))), e -> new N("EquipmentDetails").t("EquipmentID", e.s("id"))
                    .t("EquipmentNumber", e.s("no")).t("EquipmentName", e.s("name")).t("EquipmentLang", e.s("lang")).t("EquipmentGroup", e.s("group")).t("EquipmentGroupCode", e.s("groupCode")))));
        }, "GetEquipments");

        // creating requests
        op(q -> q.tab(map(top(10), it -> new N("Item").t("ID", it.s("id")).t("Name", it.s("name")).t("Code", it.s("code")))), "getTopServiceItem");
        op(q -> {
            q.st(0, "");
            q.res().add(list("ServiceCodesListing", map(T("servicecode"), s -> new N("ServiceCodes").t("ServiceCodeCode", s.s("code")).t("ServiceCodeName", s.s("name")))));
        }, "GetJobQServiceCodes");
        op(q -> {
            String name = q.v("ItemName"), code = q.v("ItemCode"), sc = q.v("ServiceCodeCode"), w = q.v("WildcardSearchTerm");
            List<R> l = where("item", it -> {
                R s = find("servicecode", "id", it.s("sc"));
                return (code.isEmpty() || it.s("code").equalsIgnoreCase(code)) && (sc.isEmpty() || s.s("code").equalsIgnoreCase(sc))
                        && (contains(it.s("name"), name) || it.s("code").equalsIgnoreCase(name)) && (contains(it.s("name"), w) || contains(it.s("code"), w));
            });
            q.st(0, "");
            q.res().add(list("ServiceItemsListing", map(paged(q, l), it -> {
                R s = find("servicecode", "id", it.s("sc"));
                return new N("ServiceItems").t("EnabledQuantity", it.s("qty")).t("ServiceCodeCode", s.s("code")).t("ServiceCodeName", s.s("name"))
                        .t("ItemCode", it.s("code")).t("ItemName", it.s("name")).t("ItemID", it.s("id"));
            })));
        }, "GetJobQServiceItems");
        op(q -> q.tab(map(where("location", l -> (contains(l.s("name"), q.v("Desc")) || contains(l.s("code"), q.v("Desc")))
                && (q.v("Floor").isEmpty() || find("floor", "id", l.s("floor")).s("name").equalsIgnoreCase(q.v("Floor")))),
                l -> new N("Location").t("Name", l.s("name")).t("ID", l.s("code")).t("Floor", find("floor", "id", l.s("floor")).s("name")))), "getLocationList");
        op(q -> {
            String room = q.v("RoomNo");
            R l = loc(room.isEmpty() ? q.v("sLocation") : room);
            N c = q.res().add(new N("CreateJob"));
            int all = l == null ? 2 : q.has("Item1") ? 0 : 1;
            for (int n = 1; l != null && q.has("Item" + n); n++) {
                R it = item(q.v("Item" + n));
                boolean dup = it != null && !where("job", j -> j.s("item").equals(it.s("id")) && j.s("loc").equals(l.s("code")) && j.i("status") == PENDING).isEmpty();
                if (dup) all = 3;
                c.t("ReturnCode" + n, it == null ? 1 : dup ? 3 : 0).t("ErrorMsg" + n, it == null ? "Unknown item" : dup ? "Duplicate of a pending job" : "");
            }
            c.t("ReturnCode", all).t("ErrorMsg", all == 2 ? "Unknown room or location" : all == 1 ? "No items" : all == 3 ? "Duplicate request" : "");
        }, "ValidateCreateJobRequest");
        op(q -> {
            R u = q.user("userID"), eq = find("equipment", "id", q.v("EquipmentID"));
            String room = q.v("RoomNo");
            R l = loc(room.isEmpty() ? q.v("sLocation") : room);
            N c = q.res().add(new N("CreateJob"));
            if (u.isEmpty() || l == null) { c.t("ReturnCode", u.isEmpty() ? 1 : 2).t("ErrorMsg", u.isEmpty() ? "Unknown user" : "Unknown room or location"); return; }
            long sched = parse(q.v("schedule"), "dd/MM/yyyy HH:mm:ss");
            String type = !q.v("sType").isEmpty() ? q.v("sType") : room.isEmpty() ? "InterDept" : "Guest";
            int made = 0;
            for (int n = 1; q.has("Item" + n); n++) {
                R it = item(q.v("Item" + n));
                if (it == null) { c.t("ReturnCode" + n, 1).t("ErrorMsg" + n, "Unknown item"); continue; }
                R j = newJob(u, it, l, q.i("Item" + n + "Qty"), q.v("Item" + n + "Remark"), q.l("RunnerID" + n), sched, q.v("Requestor"), type);
                j.p("reqPic", q.i("RequiredPicture")).p("reqSig", q.i("RequiredESignature"));
                if (eq != null) j.p("eq", eq.s("id")).p("eqName", eq.s("name")).p("eqNo", eq.s("no"));
                c.t("ReturnCode" + n, 0).t("ErrorMsg" + n, j.s("no"));
                made++;
            }
            c.t("ReturnCode", made > 0 ? 0 : 1).t("ErrorMsg", made > 0 ? "" : "No job created");
        }, "createJobRequest", "createJobRequest2");
        op(q -> {
            q.st(0, "");
            q.res().add(list("LocationGroupListing", map(where("building", b -> contains(b.s("name"), q.v("WildcardSearchTerm")) || contains(b.s("code"), q.v("WildcardSearchTerm"))),
                    b -> new N("LocationGroup").t("GroupID", b.s("id")).t("GroupCode", b.s("code")).t("GroupName", b.s("name")).t("GroupHTID", cfg.get("propId")))));
        }, "GetLocationGroup");
        op(q -> {
            q.st(0, "");
            q.res().add(list("LocationCodeListing", map(where("location", l -> (q.v("LocationGroup").isEmpty() || find("building", "id", l.s("building")).s("code").equalsIgnoreCase(q.v("LocationGroup")))
                    && (q.v("QrCode").isEmpty() || l.s("code").equalsIgnoreCase(q.v("QrCode"))) && contains(l.s("code"), q.v("LocationCode"))), l -> {
                R b = find("building", "id", l.s("building"));
                return new N("LocationCode").t("GroupID", b.s("id")).t("GroupCode", b.s("code")).t("GroupName", b.s("name")).t("GroupHTID", cfg.get("propId"))
                        .t("LocationCodeID", l.s("id")).t("LocationCodeCode", l.s("code")).t("LocationCodeName", l.s("name")).t("LocationCodeQrCode", l.s("code"));
            })));
        }, "GetLocationCode");
        op(q -> {
            q.st(0, "");
            q.res().t("Requestor", q.user("UserID").s("name"));
            q.res().add(list("TopServiceItemListing", map(top(10), it -> info("TopServiceItem", it))));
            q.res().add(list("ItemGroupListing", map(T("servicecode"), s -> new N("ItemGroup").t("ID", s.s("id")).t("Code", s.s("code")).t("Name", s.s("name")))));
        }, "GetJobQEngineeringRequest");
        op(q -> {
            R s = find("servicecode", "id", q.v("ItemGroupID"));
            R sc = s != null ? s : find("servicecode", "code", q.v("ItemGroupID"));
            q.st(0, "");
            q.res().add(list("ServiceItemListing", map(where("item", it -> sc != null && it.s("sc").equals(sc.s("id"))), it -> info("ServiceItem", it))));
        }, "GetJobQEngineeringRequestServiceItems");

        // guests, rooms, minibar, favourites
        op(q -> {
            List<R> l = where("guest", g -> g.s("room").startsWith(q.v("RoomNo")) && contains(g.s("name"), q.v("GuestName")) && contains(g.s("name"), q.v("FirstName"))
                    && contains(g.s("name"), q.v("LastName")) && (q.v("MembershipNo").isEmpty() || g.s("membership").equalsIgnoreCase(q.v("MembershipNo"))));
            q.st(0, "");
            q.res().add(list("GuestListing", map(paged(q, l), EConnect::guest)));
        }, "GetGuestListing");
        op(q -> {
            q.st(0, "");
            q.res().add(list("RoomsListing", map(where("guest", g -> contains(g.s("room"), q.v("RoomNo"))), g -> new N("Rooms").t("GuestName1", g.s("name"))
                    .t("RoomNo", g.s("room")).t("VIPCode", g.s("vip")).t("Arrival", g.s("arrival")).t("Departure", g.s("departure")))));
        }, "GetRoomsListing");
        op(q -> {
            boolean ok = q.v("RoomNo").isEmpty() || find("guest", "room", q.v("RoomNo")) != null;
            done(q, ok, "Room not occupied");
            q.res().add(list("MinibarItemsListing", map(T("minibar"), m -> new N("MinibarItems").t("ID", m.s("id")).t("Name", m.s("name")).t("Price", m.s("price")))));
        }, "GetMinibarConfigurationItems");
        op(q -> {
            double total = 0;
            boolean ok = find("guest", "room", q.v("RoomID")) != null;
            for (String s : q.v("Item").split(";")) {
                String[] p = s.split("\\|");
                R m = find("minibar", "id", p[0].trim());
                if (p.length == 2 && m != null) total += Double.parseDouble(m.s("price")) * num(p[1]);
                else ok = false;
            }
            if (ok) T("posting").add(new R().p("room", q.v("RoomID")).p("user", q.v("userID")).p("items", q.v("Item")).p("amount", total).p("time", now()));
            done(q, ok, "Room not occupied or unknown item");
        }, "PostMinibar");
        op(q -> {
            boolean ok = find("guest", "room", q.v("RoomNo")) != null && q.v("TotalAmount").matches("\\d+(\\.\\d+)?");
            if (ok) T("posting").add(new R().p("room", q.v("RoomNo")).p("user", q.v("UserID")).p("amount", q.v("TotalAmount")).p("time", now()));
            done(q, ok, "Room not occupied or bad amount");
        }, "PostMinibarTotal");
        op(q -> q.tab(map(where("link", l -> l.s("type").equals(q.v("Type"))), l -> new N("Link").t("ID", l.s("id")).t("Title", l.s("title"))
                .t("Type", l.s("type")).t("URL", l.s("url")))), "getFavouriteLink");
    }

}
