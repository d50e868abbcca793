/*
 * Stand-in paths of the app's backend for the user centre's business and tool screens: the tasks a
 * member publishes (articles, official-account follows, industry info) and their top rates, the
 * member's WeChat official accounts, the blocked rice-ball groups of the settings (forbiddenGroups, which
 * RiceBallPaths fills), and the debug test-user switch. Tables: taskPools, memberOfficialAccounts, fakeMembers.
 * Also the official-account authorisation pages of https://www.app.example that JsActivity opens and
 * posts to (officialAuthPage; tables officialAuthCodes, officialAuthorisations).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CenterToolPaths {
    private CenterToolPaths() {
    }

    /** Top levels a published article can buy, and the reward multiplier of each. */
    private static final double[] TOP_RATES = {1.2, 1.5, 2.0};

    static void routes() {
        // business management (ManagePublishActivity and its lists)
        BackendServer.member("/app/taskPool/admin/getTaskPoolHistoryList", CenterToolPaths::taskHistory);
        BackendServer.member("/app/taskPool/admin/getOfficialFollowTaskPoolList", CenterToolPaths::followTasks);
        BackendServer.member("/app/taskPool/admin/cancelTaskPool", CenterToolPaths::cancelTask);
        BackendServer.member("/app/taskPool/admin/getTaskPoolTopRateList", r -> {
            JsonObject t = ownTask(r);
            JsonArray out = new JsonArray();
            for (int level = 1; level <= TOP_RATES.length; level++) {
                JsonObject o = new JsonObject();
                o.addProperty("level", level);
                o.addProperty("rate", TOP_RATES[level - 1]);
                o.addProperty("checked", level == Store.num(t, "isTop"));
                // the rate of a running top can only be raised
                o.addProperty("notSelected", level < Store.num(t, "isTop"));
                out.add(o);
            }
            return out;
        });
        BackendServer.member("/app/taskPool/admin/applyOfficialArticleTop", r -> {
            JsonObject t = ownTask(r);
            long top = r.l("top", 0);
            if (Store.num(t, "isPublishNow") != 1) throw BackendServer.refuse("任务未在进行中");
            if (top < 1 || top > TOP_RATES.length) throw BackendServer.refuse("置顶等级错误");
            if (top < Store.num(t, "isTop")) throw BackendServer.refuse("置顶倍率只能提高");
            t.addProperty("isTop", top);
            r.message = "置顶成功";
            return null;
        });
        // official accounts of the member (ManagaOfficialAccountsActivity)
        BackendServer.member("/app/official/admin/getOfficialAccountList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : accounts(r.memberId())) {
                JsonObject o = Store.copy(a);
                o.addProperty("createTime", Store.num(a, "createTime") / 1000);
                out.add(o);
            }
            return out;
        });
        BackendServer.member("/app/official/admin/updateOfficialAccountList", r -> {
            JsonObject a = ownAccount(r);
            String open = r.need("isOpen");
            if (!open.equals("0") && !open.equals("1")) throw BackendServer.refuse("isOpen 格式错误");
            a.addProperty("isOpen", Integer.parseInt(open));
            return null;
        });
        BackendServer.member("/app/official/admin/modifyAccountName", r -> {
            JsonObject a = ownAccount(r);
            String name = r.need("name");
            if (name.length() > 30) throw BackendServer.refuse("名称不能超过30个字");
            a.addProperty("userName", name);
            r.message = "修改成功";
            return null;
        });
        // blocked rice-ball groups (SettingActivity, ShieldActivity; RiceBallPaths sets and clears them)
        BackendServer.member("/app/topicGroup/admin/getForbiddenGroupSize", r -> forbidden(r.memberId()).size());
        BackendServer.member("/app/topicGroup/admin/getForbiddenGroup", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : forbidden(r.memberId())) {
                JsonObject g = BackendServer.store().row("topicGroups", "id", Store.str(f, "groupId"));
                if (g == null) continue;
                JsonObject o = Store.copy(g);
                o.addProperty("isShield", true);
                out.add(o);
            }
            return out;
        });
        // debug: the test users of this device (SwitcherActivity); choosing one signs in as it
        BackendServer.member("/app/member/admin/getFakeMemberWithUuidNew", r -> {
            JsonArray out = new JsonArray();
            Store s = BackendServer.store();
            for (JsonObject f : s.rows("fakeMembers", null)) {
                JsonObject m = s.member(Store.str(f, "memberId"));
                if (m != null) out.add(BackendServer.loginInfo(m, s.openLogin(m)));
            }
            return out;
        });
    }

    // ---- published tasks ----

    /** type 0 follow tasks of officialAccountId, 1 articles, 2 industry info; taskName filters titles. */
    private static Object taskHistory(BackendServer.Req r) {
        final String me = r.memberId();
        final long type = r.l("type", 1);
        final String name = r.p("taskName");
        final String account = r.p("officialAccountId");
        List<JsonObject> rows = BackendServer.store().rows("taskPools", t -> Store.str(t, "memberId").equals(me)
                && Store.num(t, "taskType") == type
                && (name.isEmpty() || Store.str(t, "title").contains(name))
                && (type != 0 || account.isEmpty() || Store.str(t, "officialAccountId").equals(account)));
        return page(rows, r);
    }

    /** The member's follow tasks, the latest one of each official account (taskFlag = the account). */
    private static Object followTasks(BackendServer.Req r) {
        final String me = r.memberId();
        List<JsonObject> latest = new java.util.ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject t : newestFirst(BackendServer.store().rows("taskPools", t -> Store.str(t, "memberId").equals(me)
                && Store.num(t, "taskType") == 0))) {
            if (seen.add(Store.str(t, "officialAccountId"))) latest.add(t);
        }
        return page(latest, r);
    }

    /** Ends a running task (flag 1: the article is revoked, its top too); the unspent reward goes back to the member. */
    private static Object cancelTask(BackendServer.Req r) {
        JsonObject t = ownTask(r);
        if (Store.num(t, "isPublishNow") == 0) throw BackendServer.refuse("任务已结束");
        double refund = Store.dbl(t, "singleScore") * Math.max(0, Store.num(t, "needNumber") - Store.num(t, "realityNumber"));
        t.addProperty("isPublishNow", 0);
        if (r.p("flag").equals("1")) t.addProperty("isTop", 0);
        double balance = Store.dbl(r.member, "availableScore") + refund;
        r.member.addProperty("availableScore", String.format(Locale.ROOT, "%.2f", balance));
        r.message = "操作成功";
        return null;
    }

    private static JsonObject ownTask(BackendServer.Req r) {
        JsonObject t = BackendServer.store().row("taskPools", "id", r.need("taskPoolId"));
        if (t == null || !Store.str(t, "memberId").equals(r.memberId())) throw BackendServer.refuse("任务不存在");
        return t;
    }

    /** BaseListEntity of ReleaseRecordInfo, newest first. */
    private static JsonObject page(List<JsonObject> rows, BackendServer.Req r) {
        rows = newestFirst(rows);
        int index = r.pageIndex(), size = r.pageSize(10);
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) list.add(record(rows.get(i)));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("pageIndex", index);
        d.addProperty("pageSize", size);
        d.addProperty("total", rows.size());
        return d;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject t) -> -Store.num(t, "createTime")));
        return rows;
    }

    /** ReleaseRecordInfo: createTime in seconds, the counts and scores worked out from the row. */
    private static JsonObject record(JsonObject t) {
        JsonObject o = Store.copy(t);
        long need = Store.num(t, "needNumber"), done = Store.num(t, "realityNumber");
        double single = Store.dbl(t, "singleScore");
        o.addProperty("taskId", Store.num(t, "id"));
        o.addProperty("taskFlag", Store.num(t, "officialAccountId"));
        o.addProperty("remainNumber", Math.max(0, need - done));
        o.addProperty("totalScore", single * need);
        o.addProperty("marginScore", Store.num(t, "isPublishNow") == 0 ? 0 : single * Math.max(0, need - done));
        o.addProperty("createTime", Store.num(t, "createTime") / 1000);
        JsonObject a = BackendServer.store().row("memberOfficialAccounts", "id", Store.str(t, "officialAccountId"));
        if (Store.str(t, "headImageUrl").isEmpty() && a != null) o.addProperty("headImageUrl", Store.str(a, "imageUrl"));
        return o;
    }

    // ---- official accounts, blocked groups ----

    private static List<JsonObject> accounts(final String me) {
        List<JsonObject> rows = BackendServer.store().rows("memberOfficialAccounts", a -> Store.str(a, "memberId").equals(me));
        rows.sort(Comparator.comparingLong((JsonObject a) -> -Store.num(a, "createTime")));
        return rows;
    }

    private static JsonObject ownAccount(BackendServer.Req r) {
        JsonObject a = BackendServer.store().row("memberOfficialAccounts", "id", r.need("id"));
        if (a == null || !Store.str(a, "memberId").equals(r.memberId())) throw BackendServer.refuse("公众号不存在");
        return a;
    }

    /**
     * www.app.example/index.php/...: "kfz/index/login" is the authorisation page (it issues an
     * auth code, kept 7200 s, behind its link to "kfz/index/auth", the callback page JsActivity
     * watches for); "Kfz/index/js_code2" takes {auth_code, expires, articleUrl (URL-encoded, with
     * the account's __biz), addUrl, remark, device}, uses the code up and keeps the authorisation,
     * answering {code ("0" done), mes}. Null for another path.
     */
    static Object officialAuthPage(BackendServer.Req r) throws java.io.UnsupportedEncodingException {
        Store s = BackendServer.store();
        switch (r.path) {
            case "/index.php/kfz/index/login": {
                JsonObject c = new JsonObject();
                c.addProperty("code", java.util.UUID.randomUUID().toString().replace("-", ""));
                c.addProperty("createTime", System.currentTimeMillis());
                s.table("officialAuthCodes").add(c);
                return "<html><body><a href=\"https://www.app.example/index.php/kfz/index/auth?auth_code=" + Store.str(c, "code")
                        + "&expires_in=7200\">授权公众号</a></body></html>";
            }
            case "/index.php/kfz/index/auth":
                return "<html><body>授权完成</body></html>";
            case "/index.php/Kfz/index/js_code2": {
                JsonObject out = new JsonObject(), c = s.row("officialAuthCodes", "code", r.p("auth_code"));
                String article = java.net.URLDecoder.decode(r.p("articleUrl"), "UTF-8");
                if (c == null || Store.bool(c, "used")) out.addProperty("mes", "授权码无效");
                else if (System.currentTimeMillis() - Store.num(c, "createTime") > 7200_000L) out.addProperty("mes", "授权已过期");
                else if (!article.matches("https?://mp\\.weixin\\.qq\\.com/s.*")) out.addProperty("mes", "文章链接错误");
                if (out.has("mes")) {
                    out.addProperty("code", "1");
                    return out;
                }
                c.addProperty("used", true);
                JsonObject a = new JsonObject();
                a.addProperty("authCode", r.p("auth_code"));
                a.addProperty("biz", article.contains("biz=") ? article.split("biz=")[1].split("&")[0] : "");
                a.addProperty("articleUrl", article);
                a.addProperty("homeUrl", java.net.URLDecoder.decode(r.p("addUrl"), "UTF-8"));
                a.addProperty("remark", r.p("remark"));
                a.addProperty("createTime", System.currentTimeMillis());
                s.table("officialAuthorisations").add(a);
                out.addProperty("code", "0");
                out.addProperty("mes", "授权成功");
                return out;
            }
            default:
                return null;
        }
    }

    private static List<JsonObject> forbidden(final String me) {
        return BackendServer.store().rows("forbiddenGroups", f -> Store.str(f, "memberId").equals(me));
    }
}
