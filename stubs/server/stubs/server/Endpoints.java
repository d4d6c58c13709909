/*
 * Stand-in for the app's backend, for development and tests (not part of the app): the endpoints
 * that StandInServer serves. Each one reads or changes the in-memory state seeded from seed.json.
 * Internal keys of the state start with "_" and are never sent.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubs.server.StandInServer.answer;
import static stubs.server.StandInServer.empty;
import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.now;
import static stubs.server.StandInServer.num;
import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.page;
import static stubs.server.StandInServer.pub;
import static stubs.server.StandInServer.str;
import static stubs.server.StandInServer.toInt;

/**
 * Registers the backend's HTTP handlers on the given StandInServer. They cover password and
 * SMS-code login, project lists and stage plans, stage pictures and notices, messages, inspections
 * with their rectification reviews, and logistics. Before any route is added, register seeds a
 * state record for each project's six stages, which the assistant routes later read and update.
 * Each handler takes its path variables, query or JSON body, finds records in the named
 * collections, changes them in place and answers through ok, fail or answer. Which projects an
 * account sees depends on canSee: accounts with apptype 2 match on the supervisor id, or on the
 * one named in _projectsof, and all others match on the foreman id.
 */
final class Endpoints {

    private static final String PASSPORT = "common/passportapi/v1.0/";
    private static final String COM = "app/comapi/v1.0/";
    private static final String ASSISTANT = "app/assistantapi/v1.0/";
    private static final String INSPECTION = "app/inspectionapi/v1.0/";
    private static final String LGS = "app/lgsapi/v1.0/";
    private static final String CUSTOMIZE = "app/customizeapi/v1.0/";

    /** Logistic status names, indexed by status. */
    private static final String[] LOGISTIC_STATUS = {"", "未发货", "部分发货", "全部发货", "部分入库", "全部入库",
            "部分出库", "全部出库", "部分送达", "全部送达", "待测量", "已测量", "待安装", "已安装", "已结算"};

    private final StandInServer s;

    private Endpoints(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        Endpoints e = new Endpoints(s);
        e.prepareStageStates();
        e.passport();
        e.projects();
        e.assistant();
        e.messages();
        e.inspection();
        e.logistics();
    }

    // ================================================================== passport

    private void passport() {
        s.route("POST", PASSPORT + "passport.login", r -> {
            JsonObject b = r.json();
            JsonObject acc = accountByLogin(str(b, "loginname"));
            String pwd = str(b, "password");
            if (acc == null || empty(pwd) || !pwd.equals(str(acc, "_password"))) {
                return fail("用户名或密码错误");
            }
            return ok("登录成功", pub(acc));
        });
        s.route("POST", PASSPORT + "passport.loginphone", r -> {
            JsonObject b = r.json();
            String phone = str(b, "loginname");
            String code = str(b, "smscode");
            if (empty(phone)) {
                return fail("电话不能为空");
            }
            if (empty(code)) {
                return fail("验证码不能为空");
            }
            JsonObject acc = accountByPhone(phone);
            if (acc == null) {
                return fail("该手机号未注册");
            }
            if (!s.useCode(phone, code)) {
                return fail("验证码错误");
            }
            return ok("登录成功", pub(acc));
        });
        s.route("POST", PASSPORT + "passport.sendverifycode/{phone}", r -> {
            String phone = r.var("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail("手机号码格式不对");
            }
            String code = s.issueCode(phone);
            System.out.println("stand-in server: SMS code for " + phone + " is " + code);
            JsonObject data = new JsonObject();
            data.addProperty("phone", phone);
            return ok("验证码已发送", data);
        });
        s.route("GET", PASSPORT + "passport.updateregisterationid/{customerid}/{registerationid}", r -> {
            JsonObject acc = s.find("accounts", "customerid", r.var("customerid"));
            if (acc == null) {
                return fail("用户不存在");
            }
            acc.addProperty("_registrationid", r.var("registerationid"));
            return ok("更新成功", null);
        });
        s.route("GET", PASSPORT + "passport.userinformation/{customerid}", r -> {
            JsonObject acc = s.find("accounts", "customerid", r.var("customerid"));
            if (acc == null) {
                return fail("用户不存在");
            }
            return ok(pub(acc));
        });
        s.route("POST", PASSPORT + "passport.foremanapply", r -> {
            JsonObject b = r.json();
            String name = str(b, "username");
            String phone = str(b, "phone");
            String code = str(b, "smscode");
            if (empty(name)) {
                return fail("姓名不能为空");
            }
            if (empty(phone)) {
                return fail("电话号码不能为空");
            }
            if (empty(code)) {
                return fail("验证码不能为空");
            }
            if (accountByPhone(phone) != null) {
                return fail("该手机号已注册");
            }
            if (s.find("foremanapplies", "phone", phone) != null) {
                return fail("该手机号已提交申请，请等待审核");
            }
            if (!s.useCode(phone, code)) {
                return fail("验证码错误");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("id", s.nextId());
            apply.addProperty("username", name);
            apply.addProperty("phone", phone);
            apply.addProperty("source", str(b, "source"));
            apply.addProperty("createtime", now());
            apply.addProperty("status", 0);
            s.coll("foremanapplies").add(apply);
            return ok("提交成功", null);
        });
    }

    private JsonObject accountByLogin(String name) {
        if (empty(name)) {
            return null;
        }
        for (JsonObject a : s.all("accounts")) {
            if (name.equals(str(a, "loginname")) || name.equals(str(a, "phone")) || name.equals(str(a, "telephone"))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject accountByPhone(String phone) {
        if (empty(phone)) {
            return null;
        }
        for (JsonObject a : s.all("accounts")) {
            if (phone.equals(str(a, "phone")) || phone.equals(str(a, "telephone"))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject accountByForeman(String foremanid) {
        return empty(foremanid) ? null : s.find("accounts", "foremanid", foremanid);
    }

    private JsonObject accountByCustomer(String customerid) {
        return empty(customerid) ? null : s.find("accounts", "customerid", customerid);
    }

    // ================================================================== projects (comapi)

    private void projects() {
        s.route("GET", COM + "com.checkupgrade/android/zhushou/{version}", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("result", compareVersion(r.var("version"), str(s.state, "_latestversion")) < 0);
            return ok(data);
        });
        s.route("GET", COM + "com.getprojectlist/{foremanid}/{type}", r -> {
            JsonObject acc = accountByForeman(r.var("foremanid"));
            if (acc == null) {
                return fail("工长不存在");
            }
            int type = toInt(r.var("type"), 0);
            String keyword = r.q("keyword");
            String stageid = r.q("stageid");
            String isdelay = r.q("isdelay");
            String begin = r.q("begindate");
            String end = r.q("enddate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : projectsOf(acc)) {
                if (num(p, "_type", 0) != type) {
                    continue;
                }
                if (!empty(keyword) && !contains(keyword, p, "name", "address", "procode", "phone")) {
                    continue;
                }
                if (!empty(stageid) && num(p, "progressid", 0) != toInt(stageid, -1)) {
                    continue;
                }
                if ("1".equals(isdelay) && num(p, "delaydays", 0) <= 0) {
                    continue;
                }
                if ("2".equals(isdelay) && num(p, "delaydays", 0) > 0) {
                    continue;
                }
                if (!inDates(str(p, "starttime"), begin, end)) {
                    continue;
                }
                rows.add(projectOut(p));
            }
            sortBy(rows, "starttime", r.q("starttimeorderby"));
            sortBy(rows, "endtime", r.q("endtimeorderby"));
            return ok(page(rows, toInt(r.q("pageindex"), 1), toInt(r.q("pagesize"), 20)));
        });
        s.route("GET", COM + "com.getprojectdetail/{customerId}/{projectId}", r -> {
            JsonObject acc = accountByCustomer(r.var("customerId"));
            if (acc == null) {
                return fail("用户不存在");
            }
            JsonObject p = project(r.var("projectId"));
            if (p == null || !canSee(acc, p)) {
                return fail("项目不存在");
            }
            return ok(projectOut(p));
        });
        s.route("GET", COM + "com.getprojectprogresstree/{projectId}", r -> {
            JsonObject p = project(r.var("projectId"));
            if (p == null) {
                return fail("项目不存在");
            }
            return ok(schedules(p));
        });
        s.route("POST", "app/com.uploadfiles", r -> {
            if (r.files.isEmpty()) {
                return fail("请选择要上传的文件");
            }
            JsonArray list = new JsonArray();
            for (StandInServer.Part part : r.files) {
                String name = s.storeFile(r.fields.get("type"), part);
                JsonObject info = new JsonObject();
                info.addProperty("picurl", s.fileUrl(name));
                info.addProperty("picname", name);
                list.add(info);
            }
            return ok("上传成功", list);
        });
    }

    private JsonObject project(String id) {
        return s.find("projects", "id", id);
    }

    private List<JsonObject> projectsOf(JsonObject acc) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : s.all("projects")) {
            if (canSee(acc, p)) {
                list.add(p);
            }
        }
        return list;
    }

    private boolean canSee(JsonObject acc, JsonObject p) {
        if (num(acc, "apptype", 0) == 2) {
            // an account may be given the projects of another supervisor ("_projectsof")
            String supervisor = empty(str(acc, "_projectsof")) ? str(acc, "customerid") : str(acc, "_projectsof");
            return !empty(supervisor) && supervisor.equals(str(p, "_supervisorid"));
        }
        return !empty(str(acc, "foremanid")) && str(acc, "foremanid").equals(str(p, "_foremanid"));
    }

    private JsonObject projectOut(JsonObject p) {
        JsonObject o = pub(p);
        o.addProperty("progressname", progressName(num(p, "progressid", 0)));
        o.addProperty("projectstarttime", str(p, "starttime"));
        o.addProperty("projectdelaydays", num(p, "delaydays", 0));
        return o;
    }

    private String progressName(int progress) {
        JsonObject c = s.find("progresses", "progressid", String.valueOf(progress));
        return c == null ? "未开工" : str(c, "name");
    }

    /** Planned days of a stage (1..6): the saved period plan, else the catalogue default. */
    private int stageDays(JsonObject p, int progress) {
        JsonObject period = s.find("periods", "projectid", str(p, "id"));
        if (period != null && period.has("disduration") && period.get("disduration").isJsonObject()) {
            JsonArray d = period.getAsJsonObject("disduration").getAsJsonArray("duration");
            if (d != null) {
                for (JsonElement e : d) {
                    if (num(e.getAsJsonObject(), "stageid", -1) == progress) {
                        return num(e.getAsJsonObject(), "days", 0);
                    }
                }
            }
        }
        JsonObject c = s.find("progresses", "progressid", String.valueOf(progress));
        return c == null ? 0 : num(c, "days", 0);
    }

    /** Planned start of a stage: project start plus the planned days of the stages before it. */
    private String stageStart(JsonObject p, int progress) {
        Calendar c = parse(str(p, "starttime"));
        if (c == null) {
            return "";
        }
        for (int k = 1; k < progress; k++) {
            c.add(Calendar.DAY_OF_MONTH, stageDays(p, k));
        }
        return format(c);
    }

    private JsonObject schedules(JsonObject p) {
        int cur = num(p, "progressid", 0);
        boolean finished = num(p, "_type", 0) == 3;
        JsonArray plan = new JsonArray();
        int total = 0;
        for (int k = 1; k <= 6; k++) {
            total += stageDays(p, k);
            String endtime = stageStart(p, k + 1);
            // As SchedulesView shows it: 0 not started, 1 in progress, 2 finished.
            int state = finished || k < cur ? 2 : (k == cur ? 1 : 0);
            JsonObject item = new JsonObject();
            item.addProperty("stagename", progressName(k));
            item.addProperty("endtime", endtime);
            item.addProperty("stagestate", state);
            JsonArray children = new JsonArray();
            for (JsonObject st : s.all("stages")) {
                if (num(st, "progressid", 0) == k) {
                    JsonObject child = new JsonObject();
                    child.addProperty("stagename", str(st, "title"));
                    child.addProperty("endtime", endtime);
                    child.addProperty("stagestate", state);
                    children.add(child);
                }
            }
            item.add("children", children);
            plan.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("projectstarttime", str(p, "starttime"));
        o.addProperty("projectendtime", stageStart(p, 7));
        o.addProperty("projectdays", total);
        o.add("planList", plan);
        return o;
    }

    // ================================================================== assistantapi

    /** Gives every project a state record for each of its six stages. */
    private void prepareStageStates() {
        for (JsonObject p : s.all("projects")) {
            int cur = num(p, "progressid", 0);
            boolean finished = num(p, "_type", 0) == 3;
            JsonArray money = p.getAsJsonArray("requestmoney");
            for (int k = 1; k <= 6; k++) {
                if (stageState(str(p, "id"), k) != null) {
                    continue;
                }
                int ispay = money != null && money.size() >= k && money.get(k - 1).getAsDouble() > 0 ? 1 : 0;
                boolean done = finished || k < cur;
                boolean started = done || k == cur;
                JsonObject st = new JsonObject();
                st.addProperty("_projectid", str(p, "id"));
                st.addProperty("stageid", k);
                st.addProperty("starttime", started ? stageStart(p, k) : "");
                st.addProperty("stagestate", started ? 1 : 0);
                st.addProperty("ischeck", done ? 1 : 0);
                st.addProperty("auditingstate", done ? 1 : 0);
                st.addProperty("auditingtime", done ? stageStart(p, k + 1) : "");
                st.addProperty("lastuploadpictime", done ? stageStart(p, k + 1) : "");
                st.addProperty("ispay", ispay);
                st.addProperty("paid", done ? ispay : 0);
                st.addProperty("isreview", done ? 1 : 0);
                st.addProperty("requeststate", done && ispay == 1 ? "3" : "0");
                s.coll("stagestates").add(st);
            }
        }
    }

    private JsonObject stageState(String projectid, int progress) {
        for (JsonObject st : s.all("stagestates")) {
            if (projectid.equals(str(st, "_projectid")) && num(st, "stageid", 0) == progress) {
                return st;
            }
        }
        return null;
    }

    private void assistant() {
        s.route("GET", ASSISTANT + "assistant.progressstagepicture/{projectId}/{progress}", r -> {
            JsonObject p = project(r.var("projectId"));
            int progress = toInt(r.var("progress"), 0);
            if (p == null) {
                return fail("项目不存在");
            }
            if (progress < 1 || progress > 6) {
                return fail("阶段不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonObject st : s.all("stages")) {
                if (num(st, "progressid", 0) != progress) {
                    continue;
                }
                int stageid = num(st, "stageid", 0);
                JsonObject item = new JsonObject();
                item.addProperty("id", itemId(p, stageid));
                item.addProperty("stageid", stageid);
                item.addProperty("progressid", progress);
                item.addProperty("stagetitle", str(st, "title"));
                item.add("faqentity", faqEntity(st));
                JsonArray pics = new JsonArray();
                for (JsonObject pic : picturesOf(str(p, "id"), stageid)) {
                    pics.add(pub(pic));
                }
                item.add("progresspiclist", pics);
                list.add(item);
            }
            return ok(list);
        });
        s.route("GET", ASSISTANT + "assistant.getsamplestagepicture/{stageId}", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject sample : s.all("samples")) {
                if (num(sample, "stageid", -1) == toInt(r.var("stageId"), -2)) {
                    JsonObject o = pub(sample);
                    o.addProperty("faqpiccount", 1);
                    list.add(o);
                }
            }
            return ok(list);
        });
        s.route("POST", ASSISTANT + "assistant.uploadpicture", r -> {
            JsonObject b = r.json();
            // progressid carries the id of the stage item (see itemId): project * 1000 + stage.
            long item = (long) toInt(str(b, "progressid"), 0);
            int stageid = toInt(str(b, "stageid"), 0);
            JsonObject p = project(String.valueOf(item / 1000));
            JsonObject st = s.find("stages", "stageid", String.valueOf(stageid));
            if (p == null || st == null || item % 1000 != stageid) {
                return fail("阶段不存在");
            }
            int progress = num(st, "progressid", 0);
            if (progress > num(p, "progressid", 0) && num(p, "_type", 0) != 3) {
                return fail("该阶段未开始，不能上传图片");
            }
            JsonArray names = b.getAsJsonArray("pictures");
            if (names == null || names.size() == 0) {
                return fail("请选择图片");
            }
            int order = picturesOf(str(p, "id"), stageid).size();
            for (JsonElement n : names) {
                JsonObject pic = new JsonObject();
                pic.addProperty("id", s.nextId());
                pic.addProperty("_projectid", str(p, "id"));
                pic.addProperty("progressid", item);
                pic.addProperty("stageid", stageid);
                pic.addProperty("title", empty(str(b, "stagename")) ? str(st, "title") : str(b, "stagename"));
                pic.addProperty("picurl", s.fileUrl(n.getAsString()));
                pic.addProperty("state", 0);
                pic.addProperty("auditingman", "");
                pic.addProperty("auditingtime", "");
                pic.addProperty("displayorder", String.valueOf(++order));
                s.coll("pictures").add(pic);
            }
            stageState(str(p, "id"), progress).addProperty("lastuploadpictime", now());
            // The reminders to upload pictures for this stage are dealt with.
            for (JsonObject n : s.all("picnotices")) {
                if (str(p, "id").equals(str(n, "projectid")) && num(n, "stageid", 0) == progress) {
                    n.addProperty("_isread", 1);
                }
            }
            return ok("上传成功", null);
        });
        s.route("POST", ASSISTANT + "assistant.deletepicture", r -> {
            JsonObject b = r.json();
            String picid = String.valueOf(toInt(str(b, "picid"), -1));
            JsonArray pics = s.coll("pictures");
            for (int i = 0; i < pics.size(); i++) {
                if (picid.equals(str(pics.get(i).getAsJsonObject(), "id"))) {
                    pics.remove(i);
                    return ok("删除成功", null);
                }
            }
            return fail("图片不存在");
        });
        s.route("GET", ASSISTANT + "assistant.projectprogressstagechecknotice/{corpId}/{projectId}/{progressId}", r -> {
            JsonObject p = project(r.var("projectId"));
            int progress = toInt(r.var("progressId"), 0);
            if (p == null || !r.var("corpId").equals(str(p, "corpid"))) {
                return fail("项目不存在");
            }
            JsonObject st = stageState(str(p, "id"), progress);
            if (st == null) {
                return fail("阶段不存在");
            }
            JsonObject o = new JsonObject();
            o.add("projectstagestate", pub(st));
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject c : s.all("checkcomments")) {
                if (str(p, "id").equals(str(c, "_projectid")) && num(c, "_stageid", 0) == progress) {
                    comments.add(pub(c));
                }
            }
            sortBy(comments, "createtime", "desc");
            o.add("checkcommentlist", array(comments));
            o.add("fixnoticelist", notices(p, progress, "fix"));
            o.add("checknoticelist", notices(p, progress, "check"));
            o.add("finishnoticelist", notices(p, progress, "finish"));
            o.add("picturenopassnoticelist", notices(p, progress, "picturenopass"));
            o.add("refuseprojectnoticelist", notices(p, progress, "refuse"));
            return ok(o);
        });
        s.route("GET", ASSISTANT + "assistant.completepaymentoperate/{PROJECTID}/{STAGEID}/{CUSTOMERID}", r -> {
            JsonObject p = project(r.var("PROJECTID"));
            if (p == null) {
                return fail("项目不存在");
            }
            int progress = toInt(r.var("STAGEID"), 0);
            JsonObject st = stageState(str(p, "id"), progress);
            if (st == null || num(st, "stagestate", 0) != 1) {
                return fail("该阶段未开始");
            }
            if (num(st, "isreview", 0) == 1) {
                return fail("该阶段已完成");
            }
            if (num(st, "ischeck", 0) == 0) {
                st.addProperty("ischeck", 1);
                st.addProperty("auditingstate", 0);
                addFinishNotice(p, progress);
                return ok("已提交完工，等待监理验收", null);
            }
            if (num(st, "auditingstate", 0) == 2) {
                String uploaded = str(st, "lastuploadpictime") == null ? "" : str(st, "lastuploadpictime");
                if (uploaded.compareTo(str(st, "auditingtime") == null ? "" : str(st, "auditingtime")) <= 0) {
                    return fail("请先上传整改后的图片");
                }
                st.addProperty("auditingstate", 0);
                addFinishNotice(p, progress);
                return ok("已重新提交，等待监理验收", null);
            }
            if (num(st, "auditingstate", 0) == 1 && "4".equals(str(st, "requeststate"))) {
                st.addProperty("requeststate", "1");
                for (JsonObject n : s.all("notices")) {
                    if (str(p, "id").equals(str(n, "projectid")) && num(n, "stageid", 0) == progress
                            && "refuse".equals(str(n, "_kind"))) {
                        n.addProperty("_isread", 1);
                    }
                }
                return ok("请款申请已提交", null);
            }
            return fail("当前状态不能提交");
        });
        s.route("GET", ASSISTANT + "assistant.gethandleprojectnoticepic/{noticeId}/{projectid}/{flag}", r -> {
            JsonObject n = s.find("notices", "id", r.var("noticeId"));
            if (n == null) {
                return fail("通知不存在");
            }
            n.addProperty("_isread", 1);
            JsonElement pics = n.has("picturenopasslist") ? n.get("picturenopasslist") : n.get("checkpiclist");
            return ok("已处理", pics == null ? new JsonArray() : pics.deepCopy());
        });
        s.route("GET", ASSISTANT + "assistant.projectprogressstagenoticelist/{foremanid}/{isread}", r -> {
            JsonObject acc = accountByForeman(r.var("foremanid"));
            if (acc == null) {
                return fail("工长不存在");
            }
            int isread = toInt(r.var("isread"), 0);
            String keyword = r.q("keyword");
            Set<String> ids = new HashSet<>();
            for (JsonObject p : projectsOf(acc)) {
                ids.add(str(p, "id"));
            }
            List<JsonObject> picnotice = new ArrayList<>();
            for (JsonObject n : s.all("picnotices")) {
                if (ids.contains(str(n, "projectid")) && num(n, "_isread", 0) == isread) {
                    JsonObject o = withProject(n);
                    if (empty(keyword) || contains(keyword, o, "address", "stagename", "msg")) {
                        picnotice.add(o);
                    }
                }
            }
            sortBy(picnotice, "noticetime", "desc");
            List<JsonObject> projectnotices = new ArrayList<>();
            List<JsonObject> nopass = new ArrayList<>();
            for (JsonObject n : s.all("notices")) {
                if (ids.contains(str(n, "projectid")) && num(n, "_isread", 0) == isread) {
                    JsonObject o = withProject(n);
                    if (empty(keyword) || contains(keyword, o, "address", "stagename", "title", "noticecontents")) {
                        ("picturenopass".equals(str(n, "_kind")) ? nopass : projectnotices).add(o);
                    }
                }
            }
            sortBy(projectnotices, "createtime", "desc");
            sortBy(nopass, "createtime", "desc");
            JsonObject o = new JsonObject();
            o.add("picnotice", array(picnotice));
            o.add("projectnotices", array(projectnotices));
            o.add("picturenopasslist", array(nopass));
            return ok(o);
        });
    }

    /** Id of a stage item (BeanProPicListItem.id): project id * 1000 + stage id. */
    private static long itemId(JsonObject p, int stageid) {
        return (long) num(p, "id", 0) * 1000 + stageid;
    }

    private JsonObject faqEntity(JsonObject stage) {
        List<JsonObject> samples = new ArrayList<>();
        for (JsonObject sample : s.all("samples")) {
            if (num(sample, "stageid", -1) == num(stage, "stageid", -2)) {
                samples.add(sample);
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("title", samples.isEmpty() ? str(stage, "title") : str(samples.get(0), "title"));
        f.addProperty("descriptions", samples.isEmpty() ? "" : str(samples.get(0), "descriptions"));
        f.addProperty("picurl", samples.isEmpty() ? "" : str(samples.get(0), "picurl"));
        f.addProperty("faqpiccount", samples.size());
        return f;
    }

    private List<JsonObject> picturesOf(String projectid, int stageid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pic : s.all("pictures")) {
            if (projectid.equals(str(pic, "_projectid")) && num(pic, "stageid", 0) == stageid) {
                list.add(pic);
            }
        }
        sortByNumber(list, "displayorder");
        return list;
    }

    private JsonArray notices(JsonObject p, int progress, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : s.all("notices")) {
            if (str(p, "id").equals(str(n, "projectid")) && num(n, "stageid", 0) == progress && kind.equals(str(n, "_kind"))) {
                list.add(withProject(n));
            }
        }
        sortBy(list, "createtime", "desc");
        return array(list);
    }

    /** A notice as sent: its own fields plus the project's address and the stage name. */
    private JsonObject withProject(JsonObject n) {
        JsonObject o = pub(n);
        JsonObject p = project(str(n, "projectid"));
        o.addProperty("address", p == null ? "" : str(p, "address"));
        o.addProperty("stagename", progressName(num(n, "stageid", 0)));
        return o;
    }

    private void addFinishNotice(JsonObject p, int progress) {
        JsonObject n = new JsonObject();
        n.addProperty("id", s.nextId());
        n.addProperty("_kind", "finish");
        n.addProperty("_isread", 0);
        n.addProperty("projectid", num(p, "id", 0));
        n.addProperty("stageid", progress);
        n.addProperty("progressid", progress);
        n.addProperty("typeid", 3);
        n.addProperty("title", "完工通知");
        n.addProperty("noticecontents", progressName(progress) + "已完工，请监理验收");
        n.addProperty("realname", str(p, "supervisorname"));
        n.addProperty("creatorid", str(p, "_foremanid"));
        n.addProperty("createtime", now());
        s.coll("notices").add(n);
    }

    // ================================================================== messages (empapi)

    private void messages() {
        s.route("GET", "app/empapi/v1.0/emp.ucenter.msg.getlist/{employeeid}/{pageindex}/{pagesize}/{typeid}", r -> {
            String employee = r.var("employeeid");
            if (accountByCustomer(employee) == null) {
                return fail("用户不存在");
            }
            int typeid = toInt(r.var("typeid"), 0);
            List<JsonObject> rows = new ArrayList<>();
            int unread = 0;
            for (JsonObject m : s.all("messages")) {
                if (employee.equals(str(m, "_customerid")) && num(m, "typeid", 0) == typeid) {
                    rows.add(pub(m));
                    if (empty(str(m, "readman"))) {
                        unread++;
                    }
                }
            }
            sortBy(rows, "releasetime", "desc");
            JsonObject o = new JsonObject();
            o.addProperty("noreadcnt", unread);
            o.add("bulletinlist", page(rows, toInt(r.var("pageindex"), 1), toInt(r.var("pagesize"), 20)));
            return ok(o);
        });
        s.route("GET", "app/empapi/v1.0/emp.ucenter.msg.get/{id}", r -> {
            JsonObject m = s.find("messages", "id", r.var("id"));
            if (m == null) {
                return fail("消息不存在");
            }
            if (empty(str(m, "readman"))) {
                JsonObject reader = accountByCustomer(str(m, "_customerid"));
                m.addProperty("readman", reader == null ? "已读" : str(reader, "realname"));
            }
            return ok(pub(m));
        });
    }

    // ================================================================== inspectionapi

    private void inspection() {
        s.route("GET", INSPECTION + "inspection.recording.get", r -> {
            JsonObject p = project(r.q("projectid"));
            if (p == null) {
                return fail("项目不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : s.all("checkhistory")) {
                if (str(p, "id").equals(str(h, "_projectid"))) {
                    list.add(pub(h));
                }
            }
            sortBy(list, "createtime", "desc");
            return ok(array(list));
        });
        period();
        durationInfo();
        rectification();
        inspectRecord();
    }

    private void period() {
        s.route("GET", INSPECTION + "inspection.duration.get", r -> {
            if (project(r.q("projectid")) == null) {
                return fail("项目不存在");
            }
            JsonObject period = s.find("periods", "projectid", r.q("projectid"));
            if (period == null) {
                return fail("该项目暂无工期信息");
            }
            return ok(pub(period));
        });
        s.route("POST", INSPECTION + "inspection.duration.save", r -> {
            JsonObject b = r.json();
            JsonObject p = project(str(b, "projectid"));
            if (p == null) {
                return fail("项目不存在");
            }
            JsonObject period = s.find("periods", "projectid", str(p, "id"));
            if (period == null) {
                period = new JsonObject();
                period.addProperty("projectid", num(p, "id", 0));
                period.addProperty("status", 2);
                s.coll("periods").add(period);
            }
            int status = num(period, "status", 2);
            if (status == 0) {
                return fail("工期已提交，不能修改");
            }
            if (status == 1) {
                return fail("项目已开工，不能修改工期");
            }
            if (empty(str(b, "begindate"))) {
                return fail("请选择开工时间");
            }
            JsonArray days = b.getAsJsonArray("duration");
            if (days == null || days.size() == 0) {
                return fail("请填写各阶段工期");
            }
            int sum = 0;
            for (JsonElement d : days) {
                sum += num(d.getAsJsonObject(), "days", 0);
            }
            if (sum > num(b, "contractdays", 0)) {
                return fail("不能超过合同工期");
            }
            period.add("disduration", b.deepCopy());
            period.addProperty("status", 0);
            return ok("保存成功", null);
        });
        s.route("GET", INSPECTION + "inspection.durationdelay.type.get", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject reason : s.all("delayreasons")) {
                list.add(pub(reason));
            }
            return ok(list);
        });
        s.route("POST", INSPECTION + "inspection.durationdelay.save", r -> {
            JsonObject b = r.json();
            JsonObject period = s.find("periods", "projectid", str(b, "projectid"));
            if (project(str(b, "projectid")) == null) {
                return fail("项目不存在");
            }
            if (period == null || !period.has("duration") || !period.get("duration").isJsonObject()) {
                return fail("项目未开工，不能申请延期");
            }
            JsonObject stage = null;
            for (JsonElement d : period.getAsJsonObject("duration").getAsJsonArray("delay")) {
                if (num(d.getAsJsonObject(), "stageid", -1) == toInt(str(b, "stageid"), -2)) {
                    stage = d.getAsJsonObject();
                }
            }
            if (stage == null) {
                return fail("阶段不存在");
            }
            JsonObject reason = s.find("delayreasons", "reasonid", str(b, "delayreasonid"));
            if (reason == null) {
                return fail("请选择延期原因");
            }
            if (num(b, "delaydays", 0) <= 0) {
                return fail("请填写延期天数");
            }
            List<String> pics = new ArrayList<>();
            if (b.has("pics") && b.get("pics").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("pics")) {
                    pics.add(s.fileUrl(e.getAsString()));
                }
            }
            if ("true".equals(str(reason, "uploadfile")) && pics.isEmpty()) {
                return fail("请上传图片");
            }
            String types = str(b, "delaytypename");
            JsonObject apply = new JsonObject();
            apply.addProperty("createtime", now());
            apply.addProperty("delayremark", str(b, "delayremark"));
            apply.addProperty("delayreasonname", str(reason, "name") + (empty(types) ? "" : "（" + types + "）"));
            apply.addProperty("auditremark", "");
            apply.addProperty("auditingstate", 0);
            apply.addProperty("auditingdays", 0);
            apply.addProperty("pics", String.join(",", pics));
            apply.addProperty("_delaydays", num(b, "delaydays", 0));
            apply.addProperty("_delaytypeid", str(b, "delaytypeid"));
            apply.addProperty("_creatorid", str(b, "creatorid"));
            if (!stage.has("delaylist") || !stage.get("delaylist").isJsonArray()) {
                stage.add("delaylist", new JsonArray());
            }
            stage.getAsJsonArray("delaylist").add(apply);
            return ok("提交成功", null);
        });
    }

    private void durationInfo() {
        s.route("GET", INSPECTION + "inspection.durationinfo.get", r -> {
            JsonObject p = project(r.q("projectid"));
            if (p == null) {
                return fail("项目不存在");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : s.all("durationitems")) {
                if (str(p, "id").equals(str(item, "_projectid"))) {
                    items.add(pub(item));
                }
            }
            return ok(array(items));
        });
        s.route("POST", INSPECTION + "inspection.durationinfo.save", r -> {
            JsonObject b = r.json();
            JsonObject p = project(str(b, "projectid"));
            if (p == null) {
                return fail("项目不存在");
            }
            JsonArray pics = b.getAsJsonArray("pics");
            if (pics == null || pics.size() == 0) {
                return fail("新增图片必须大于0");
            }
            List<JsonObject> targets = new ArrayList<>();
            for (JsonElement e : pics) {
                JsonObject item = s.find("durationitems", "id", str(e.getAsJsonObject(), "itemid"));
                if (item == null || !str(p, "id").equals(str(item, "_projectid"))) {
                    return fail("资料项不存在");
                }
                targets.add(item);
            }
            for (int i = 0; i < pics.size(); i++) {
                String url = s.fileUrl(str(pics.get(i).getAsJsonObject(), "picname"));
                JsonArray list = targets.get(i).getAsJsonArray("pics");
                boolean known = false;
                for (JsonElement old : list) {
                    known |= url.equals(str(old.getAsJsonObject(), "filename"));
                }
                if (!known) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("filename", url);
                    pic.addProperty("auditingstate", "0");
                    pic.addProperty("auditingremark", "");
                    list.add(pic);
                }
            }
            return ok("保存成功", null);
        });
    }

    private void rectification() {
        s.route("POST", INSPECTION + "inspection.question.supervise.getpagelist", r -> questionList(r.json(), true));
        s.route("POST", INSPECTION + "inspection.question.corp.getpagelist", r -> questionList(r.json(), false));
        s.route("GET", INSPECTION + "inspection.question.detail.get", r -> {
            JsonObject i = s.find("inspections", "id", r.q("inspectid"));
            if (i == null) {
                return fail("整改单不存在");
            }
            List<JsonObject> questions = new ArrayList<>();
            for (JsonElement q : i.getAsJsonArray("question")) {
                questions.add(pub(q.getAsJsonObject()));
            }
            JsonObject o = new JsonObject();
            o.add("question", array(questions));
            return ok(o);
        });
        s.route("POST", INSPECTION + "inspection.question.review", r -> {
            JsonObject b = r.json();
            JsonObject i = s.find("inspections", "id", str(b, "inspectid"));
            if (i == null) {
                return fail("整改单不存在");
            }
            JsonObject acc = accountByCustomer(str(b, "creatorid"));
            if (acc == null) {
                return fail("用户不存在");
            }
            JsonArray review = b.getAsJsonArray("review");
            List<JsonObject[]> changes = new ArrayList<>();
            if (review != null) {
                for (JsonElement e : review) {
                    JsonObject rv = e.getAsJsonObject();
                    int verdict = num(rv, "auditingstate", -1);
                    if (verdict == -1) {
                        continue;
                    }
                    JsonObject q = question(i, str(rv, "questionid"));
                    if (q == null) {
                        return fail("问题不存在");
                    }
                    int state = num(q, "auditingstate", 0);
                    if (state != 1 && state != 2) {
                        return fail("该问题不在待审核状态");
                    }
                    // as the app's 去审核: 0723 audits either level, 0724 only the headquarters one
                    if (!hasPermission(acc, "0723") && !(state == 2 && hasPermission(acc, "0724"))) {
                        return fail("没有审核权限");
                    }
                    changes.add(new JsonObject[]{q, rv});
                }
            }
            if (changes.isEmpty()) {
                return fail("至少审核一条内容");
            }
            for (JsonObject[] c : changes) {
                JsonObject q = c[0];
                int state = num(q, "auditingstate", 0);
                boolean pass = num(c[1], "auditingstate", 0) == 1;
                // Passing a headquarters inspection's question at the branch sends it on to the
                // headquarters; any other pass closes it; a failure sends it back to the foreman.
                q.addProperty("auditingstate", pass ? (state == 1 && num(i, "type", 0) == 1 ? 2 : 3) : 4);
                JsonObject record = new JsonObject();
                record.addProperty("auditingstate", pass ? 1 : 0);
                record.addProperty("remark", str(c[1], "remark"));
                record.addProperty("creatorid", str(b, "creatorid"));
                record.addProperty("createtime", now());
                if (!q.has("_reviews")) {
                    q.add("_reviews", new JsonArray());
                }
                q.getAsJsonArray("_reviews").add(record);
            }
            return ok("审核成功", null);
        });
        s.route("POST", INSPECTION + "inspection.question.save", r -> {
            JsonObject b = r.json();
            JsonObject i = s.find("inspections", "id", str(b, "inspectid"));
            if (i == null) {
                return fail("整改单不存在");
            }
            if (accountByCustomer(str(b, "creatorid")) == null) {
                return fail("用户不存在");
            }
            JsonArray request = b.getAsJsonArray("request");
            if (request == null || request.size() == 0) {
                return fail("请填写整改内容");
            }
            for (JsonElement e : request) {
                JsonObject q = question(i, str(e.getAsJsonObject(), "scoreid"));
                if (q == null) {
                    return fail("问题不存在");
                }
                int state = num(q, "auditingstate", 0);
                if (state != 0 && state != 4) {
                    return fail("该问题不在待整改状态");
                }
                if (empty(str(e.getAsJsonObject(), "pic"))) {
                    return fail("请选择图片再提交");
                }
            }
            for (JsonElement e : request) {
                JsonObject rq = e.getAsJsonObject();
                JsonObject q = question(i, str(rq, "scoreid"));
                JsonObject reform = new JsonObject();
                reform.addProperty("questionid", str(q, "scoreid"));
                reform.addProperty("reformremark", str(rq, "remark"));
                JsonArray pics = new JsonArray();
                pics.add(pic(s.fileUrl(str(rq, "pic"))));
                reform.add("pics", pics);
                if (!q.has("reform") || !q.get("reform").isJsonArray()) {
                    q.add("reform", new JsonArray());
                }
                q.getAsJsonArray("reform").add(reform);
                q.addProperty("auditingstate", 1);
            }
            return ok("提交整改成功", null);
        });
    }

    private JsonObject questionList(JsonObject b, boolean supervise) {
        int pageindex = num(b, "pageindex", 1);
        int pagesize = num(b, "pagesize", 10);
        String customer = str(b, "customerid");
        if (empty(customer)) {
            return answer("500", "缺少用户信息", page(new ArrayList<JsonObject>(), pageindex, pagesize));
        }
        int type = num(b, "type", 0);
        String keyword = str(b, "keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : s.all("inspections")) {
            JsonObject p = project(str(i, "projectid"));
            if (p == null || !customer.equals(str(p, supervise ? "_supervisorid" : "_foremanid"))) {
                continue;
            }
            // the search screen asks for the foreman's or the owner's name or phone
            if (!empty(keyword) && !contains(keyword, p, "address", "procode", "name", "phone", "corpname", "corpphone")) {
                continue;
            }
            Set<Integer> states = new HashSet<>();
            for (JsonElement q : i.getAsJsonArray("question")) {
                states.add(num(q.getAsJsonObject(), "auditingstate", 0));
            }
            boolean waitAudit = states.contains(1) || states.contains(2);
            boolean waitReform = states.contains(0) || states.contains(4);
            // the foreman's 已整改 also holds what waits for audit (his detail screen shows it as solved)
            boolean done = !states.isEmpty() && (!waitAudit || !supervise) && !waitReform;
            if ((type == 1 && !waitAudit) || (type == 2 && !waitReform) || (type == 3 && !done)) {
                continue;
            }
            int state;
            if (type == 1) {
                state = states.contains(1) ? 1 : 2;
            } else {
                state = states.contains(0) ? 0 : states.contains(4) ? 4 : states.contains(1) ? 1 : states.contains(2) ? 2 : 3;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(i, "id"));
            row.addProperty("corpname", str(p, "corpname"));
            row.addProperty("realname", str(i, "realname"));
            row.addProperty("createtime", str(i, "createtime"));
            row.addProperty("address", str(p, "address"));
            row.addProperty("procode", str(p, "procode"));
            row.addProperty("projectid", str(p, "id"));
            row.addProperty("stageid", num(i, "stageid", 0));
            row.addProperty("supervisorname", str(p, "supervisorname"));
            row.addProperty("auditingstate", state);
            row.addProperty("type", num(i, "type", 0));
            rows.add(row);
        }
        sortBy(rows, "createtime", "desc");
        return ok(page(rows, pageindex, pagesize));
    }

    private static JsonObject question(JsonObject inspection, String scoreid) {
        for (JsonElement q : inspection.getAsJsonArray("question")) {
            if (scoreid != null && scoreid.equals(str(q.getAsJsonObject(), "scoreid"))) {
                return q.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasPermission(JsonObject acc, String code) {
        JsonArray perms = acc.getAsJsonArray("permissions");
        return perms != null && perms.contains(new JsonPrimitive(code));
    }

    private static JsonObject pic(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("originpic", url);
        o.addProperty("thumbnailspic", url);
        return o;
    }

    private void inspectRecord() {
        s.route("GET", INSPECTION + "inspection.stage.get/{projectid}", r -> {
            JsonObject p = project(r.var("projectid"));
            if (p == null) {
                return fail("项目不存在");
            }
            JsonArray progress = new JsonArray();
            for (JsonObject c : s.all("progresses")) {
                int k = num(c, "progressid", 0);
                if (k < 1) {
                    continue;
                }
                boolean passed = false;
                for (JsonObject st : s.all("stages")) {
                    if (num(st, "progressid", 0) == k) {
                        for (JsonObject pic : picturesOf(str(p, "id"), num(st, "stageid", 0))) {
                            passed |= num(pic, "state", 0) == 1;
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("stageid", k);
                o.addProperty("name", str(c, "name"));
                o.addProperty("needUpfiles", num(c, "needUpfiles", 0));
                o.addProperty("selected", k == num(p, "progressid", 0));
                o.addProperty("passinfopics", passed);
                progress.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("progress", progress);
            return ok(o);
        });
        s.route("GET", INSPECTION + "inspection.totalscore.get/{stageid}", r -> {
            int stage = toInt(r.var("stageid"), 0);
            if (stage < 1 || stage > 6) {
                return fail("阶段不存在");
            }
            return ok(scoreTypes("0", stage));
        });
        s.route("GET", INSPECTION + "inspection.childtype.get/{typeid}/{stageid}", r -> {
            if (s.find("scoretypes", "id", r.var("typeid")) == null) {
                return fail("评分类型不存在");
            }
            return ok(scoreTypes(r.var("typeid"), toInt(r.var("stageid"), 0)));
        });
        s.route("GET", INSPECTION + "inspection.scoreitem.get/{typeid}/{stageid}", r -> {
            if (s.find("scoretypes", "id", r.var("typeid")) == null) {
                return fail("评分类型不存在");
            }
            int stage = toInt(r.var("stageid"), 0);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : s.all("scoreitems")) {
                if (r.var("typeid").equals(str(item, "typeid")) && forStage(item, stage)) {
                    items.add(pub(item));
                }
            }
            sortByNumber(items, "displayorder");
            return ok(array(items));
        });
        s.route("POST", INSPECTION + "inspection.record.save", r -> {
            JsonObject b = r.json();
            JsonObject acc = accountByCustomer(str(b, "creatorid"));
            if (acc == null) {
                return fail("用户不存在");
            }
            JsonObject p = project(str(b, "projectid"));
            if (p == null) {
                return fail("项目不存在");
            }
            int stage = num(b, "stageid", 0);
            if (stage < 1 || stage > 6) {
                return fail("实际施工阶段为必填项");
            }
            if (empty(str(b, "address"))) {
                return fail("工地签到为必填项");
            }
            JsonArray score = b.getAsJsonArray("score");
            if (score == null || score.size() == 0) {
                return fail("工地打分为必填项");
            }
            boolean hq = "true".equals(str(acc, "ishqinspect"));
            String time = now();
            JsonArray scoretype = new JsonArray();
            JsonArray questions = new JsonArray();
            for (JsonElement e : score) {
                JsonObject sb = e.getAsJsonObject();
                JsonArray qs = new JsonArray();
                if (sb.has("question") && sb.get("question").isJsonArray()) {
                    for (JsonElement qe : sb.getAsJsonArray("question")) {
                        JsonObject q = qe.getAsJsonObject();
                        JsonArray pics = new JsonArray();
                        if (q.has("picurl") && q.get("picurl").isJsonArray()) {
                            for (JsonElement u : q.getAsJsonArray("picurl")) {
                                pics.add(pic(s.fileUrl(u.getAsString())));
                            }
                        }
                        JsonObject hqOut = new JsonObject();
                        hqOut.addProperty("title", str(q, "title"));
                        hqOut.addProperty("remark", str(q, "remark"));
                        hqOut.addProperty("score", num(q, "score", 0));
                        hqOut.add("pics", pics);
                        qs.add(hqOut);
                        JsonObject rq = new JsonObject();
                        rq.addProperty("scoreid", String.valueOf(s.nextId()));
                        rq.addProperty("title", str(q, "title"));
                        rq.addProperty("score", num(q, "score", 0));
                        rq.addProperty("auditingstate", 0);
                        rq.add("pics", pics.deepCopy());
                        rq.add("reform", new JsonArray());
                        questions.add(rq);
                    }
                }
                JsonObject t = new JsonObject();
                t.addProperty("typename", str(sb, "typename"));
                t.addProperty("allscore", Math.round(Double.parseDouble(empty(str(sb, "allscore")) ? "0" : str(sb, "allscore"))));
                t.add("question", qs);
                scoretype.add(t);
            }
            JsonObject h = new JsonObject();
            h.addProperty("_projectid", str(p, "id"));
            h.addProperty("corpname", str(p, "corpname"));
            h.addProperty("realname", str(acc, "realname"));
            h.addProperty("supervisorname", str(p, "supervisorname"));
            h.addProperty("createtime", time);
            h.addProperty("signaddress", str(b, "address"));
            h.addProperty("stageid", stage);
            h.addProperty("type", hq ? 1 : 2);
            h.add("scoretype", scoretype);
            s.coll("checkhistory").add(h);
            if (questions.size() > 0) {
                JsonObject i = new JsonObject();
                i.addProperty("id", String.valueOf(s.nextId()));
                i.addProperty("projectid", str(p, "id"));
                i.addProperty("stageid", stage);
                i.addProperty("type", hq ? 1 : 2);
                i.addProperty("realname", str(acc, "realname"));
                i.addProperty("createtime", time);
                i.add("question", questions);
                s.coll("inspections").add(i);
            }
            p.addProperty("lastinspecttime", time);
            p.addProperty("hasinspect", 1);
            if (hq) {
                p.addProperty("headquartersinspecttime", time);
            }
            return ok("上传成功", new JsonPrimitive(true));
        });
    }

    private JsonArray scoreTypes(String parent, int stage) {
        JsonArray list = new JsonArray();
        for (JsonObject t : s.all("scoretypes")) {
            if (parent.equals(str(t, "_parent")) && forStage(t, stage)) {
                list.add(pub(t));
            }
        }
        return list;
    }

    private static boolean forStage(JsonObject o, int stage) {
        JsonArray stages = o.getAsJsonArray("_stages");
        return stages == null || stages.contains(new JsonPrimitive(stage));
    }

    // ================================================================== logistics

    private void logistics() {
        s.route("POST", LGS + "logistic.follow.getpagelist", r -> {
            JsonObject b = r.json();
            String procode = str(b, "procode");
            int way = num(b, "deliverytype", -1);
            int status = num(b, "status", 0);
            int customized = num(b, "iscustomized", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : s.all("logistics")) {
                JsonObject p = project(str(row, "projectid"));
                if (p == null || (!empty(procode) && !procode.equals(str(p, "procode")))) {
                    continue;
                }
                if (num(row, "_iscustomized", 0) != customized) {
                    continue;
                }
                if (way != -1 && (num(row, "type", 0) != 1 || num(row, "deliverytype", -1) != way)) {
                    continue;
                }
                if (status != 0 && num(row, "status", 0) != status) {
                    continue;
                }
                JsonObject o = pub(row);
                int st = num(row, "status", 0);
                o.addProperty("statustext", st > 0 && st < LOGISTIC_STATUS.length ? LOGISTIC_STATUS[st] : "");
                rows.add(o);
            }
            sortBy(rows, "plantime", "desc");
            return ok(page(rows, num(b, "pageindex", 1), num(b, "pagesize", 10)));
        });
        s.route("GET", LGS + "logistic.orderinfo.get", r -> {
            JsonObject row = s.find("logistics", "id", r.q("id"));
            if (row == null || num(row, "type", 0) != toInt(r.q("type"), 1) || !row.has("_order")) {
                return fail("订单不存在");
            }
            return ok(row.get("_order").deepCopy());
        });
        s.route("GET", CUSTOMIZE + "customize.designer.getcustomizeinstalldetail/{employeeid}/{projectid}", r -> {
            if (accountByCustomer(r.var("employeeid")) == null) {
                return fail("用户不存在");
            }
            JsonObject p = project(r.var("projectid"));
            if (p == null) {
                return fail("项目不存在");
            }
            JsonObject o = billHeader(p);
            JsonArray list = new JsonArray();
            for (JsonObject row : s.all("logistics")) {
                if (str(p, "id").equals(str(row, "projectid")) && row.has("_install")) {
                    list.add(row.get("_install").deepCopy());
                }
            }
            o.add("list", list);
            return ok(o);
        });
        s.route("GET", CUSTOMIZE + "customize.designer.getprojecttestdetail/{employeeid}/{testid}", r -> {
            if (accountByCustomer(r.var("employeeid")) == null) {
                return fail("用户不存在");
            }
            JsonObject row = s.find("logistics", "id", r.var("testid"));
            if (row == null || num(row, "type", 0) != 2) {
                return fail("测量单不存在");
            }
            if (!row.has("_measure")) {
                // Still to be measured (待测量): the bill is there, its detail is not yet.
                return ok(null);
            }
            JsonObject o = billHeader(project(str(row, "projectid")));
            o.add("list", row.get("_measure").deepCopy());
            return ok(o);
        });
        s.route("POST", LGS + "logistic.feedback.add", r -> {
            JsonObject b = r.json();
            JsonObject p = project(str(b, "projectid"));
            if (p == null) {
                return fail("项目不存在");
            }
            if (empty(str(b, "category"))) {
                return fail("请选择问题类型");
            }
            if (empty(str(b, "content"))) {
                return fail("请填写问题描述");
            }
            String barcode = "";
            if (num(b, "type", 0) == 1) {
                barcode = merchandiseBarcode(str(p, "id"), str(b, "merchandiseid"));
                if (barcode == null) {
                    return fail("产品不存在");
                }
            }
            List<JsonObject> images = new ArrayList<>();
            if (b.has("FeedbackImages") && b.get("FeedbackImages").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("FeedbackImages")) {
                    images.add(e.getAsJsonObject());
                }
            }
            sortByNumber(images, "orderindex");
            JsonArray imgs = new JsonArray();
            for (JsonObject img : images) {
                JsonObject o = new JsonObject();
                o.addProperty("imageurl", s.fileUrl(str(img, "imageurl")));
                o.addProperty("thumbimageurl", s.fileUrl(str(img, "imageurl")));
                imgs.add(o);
            }
            JsonObject f = new JsonObject();
            f.addProperty("_id", s.nextId());
            f.addProperty("_projectid", str(p, "id"));
            f.addProperty("_creatorid", str(b, "creatorid"));
            f.addProperty("_orderid", str(b, "orderid"));
            f.addProperty("_merchandiseid", str(b, "merchandiseid"));
            f.addProperty("procode", str(p, "procode"));
            f.addProperty("barcode", barcode);
            f.addProperty("category", str(b, "category"));
            f.addProperty("type", num(b, "type", 0));
            f.addProperty("content", str(b, "content"));
            f.addProperty("replydescription", "");
            f.addProperty("replier", "");
            f.addProperty("replytime", "");
            f.addProperty("createtime", now());
            f.addProperty("status", 0);
            f.add("WmsDeliveryFeedbackImages", imgs);
            s.coll("feedbacks").add(f);
            return ok("反馈成功", null);
        });
        s.route("POST", LGS + "logistic.feedback.getpagelist", r -> {
            JsonObject b = r.json();
            String projectid = str(b, "projectid");
            String status = str(b, "status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.all("feedbacks")) {
                if (!empty(projectid) && !projectid.equals(str(f, "_projectid"))) {
                    continue;
                }
                if (!empty(status) && num(f, "status", -1) != toInt(status, -2)) {
                    continue;
                }
                if (!inDates(str(f, "createtime"), str(b, "begindate"), str(b, "enddate"))) {
                    continue;
                }
                rows.add(pub(f));
            }
            sortBy(rows, "createtime", "desc");
            return ok(page(rows, num(b, "pageindex", 1), num(b, "pagesize", 10)));
        });
    }

    private JsonObject billHeader(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("procode", str(p, "procode"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("phone", str(p, "phone"));
        o.addProperty("address", str(p, "address"));
        o.addProperty("corpname", str(p, "corpname"));
        o.addProperty("corpphone", str(p, "corpphone"));
        return o;
    }

    private String merchandiseBarcode(String projectid, String merchandiseid) {
        if (empty(merchandiseid)) {
            return null;
        }
        for (JsonObject row : s.all("logistics")) {
            if (!projectid.equals(str(row, "projectid")) || !row.has("_order")) {
                continue;
            }
            JsonArray models = row.getAsJsonObject("_order").getAsJsonArray("merchandisemodels");
            if (models == null) {
                continue;
            }
            for (JsonElement m : models) {
                JsonObject mo = m.getAsJsonObject();
                if (merchandiseid.equals(str(mo, "merchandiseid")) || merchandiseid.equals(str(mo, "id"))) {
                    return str(mo, "barcode");
                }
            }
        }
        return null;
    }

    // ================================================================== small helpers

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static boolean contains(String keyword, JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && v.contains(keyword.trim())) {
                return true;
            }
        }
        return false;
    }

    /** True when the date part of time lies within [begin, end] (either may be empty). */
    private static boolean inDates(String time, String begin, String end) {
        if (empty(begin) && empty(end)) {
            return true;
        }
        if (empty(time) || time.length() < 10) {
            return false;
        }
        String day = time.substring(0, 10);
        if (!empty(begin) && day.compareTo(begin.trim().substring(0, Math.min(10, begin.trim().length()))) < 0) {
            return false;
        }
        return empty(end) || day.compareTo(end.trim().substring(0, Math.min(10, end.trim().length()))) <= 0;
    }

    /** Stable sort by a text field, "asc" or "desc"; anything else leaves the order. */
    /** Rows in the ascending order of a number field (stable). */
    private static void sortByNumber(List<JsonObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return num(a, key, 0) - num(b, key, 0);
            }
        });
    }

    private static void sortBy(List<JsonObject> rows, final String key, String order) {
        if (!"asc".equalsIgnoreCase(order) && !"desc".equalsIgnoreCase(order)) {
            return;
        }
        final int sign = "asc".equalsIgnoreCase(order) ? 1 : -1;
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = str(a, key) == null ? "" : str(a, key);
                String y = str(b, key) == null ? "" : str(b, key);
                return sign * x.compareTo(y);
            }
        });
    }

    private static int compareVersion(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? toInt(x[i], 0) : 0;
            int v = i < y.length ? toInt(y[i], 0) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static Calendar parse(String time) {
        if (empty(time)) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.length() == 10 ? time + " 00:00:00" : time));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }
}
