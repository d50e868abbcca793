/*
 * Backend stand-in paths of the user centre's records and assets (part of stubs/server, see
 * BackendServer): favourites and reading history, latest activity, medals, titles, 米券 and the
 * treasure chest, task records, sign-in calendar, morning check-in, steps, and the wallet
 * (balance, flows, recharge orders, withdrawals).
 *
 * Tables (data.json): memberReadHis {memberId, groupId, nativeFlag ("main_sutoutiao"|"topic"),
 * collected, read, collectTime, readTime}; medals/memberMedals (+status "1" shown, "0" hidden);
 * titles {flag, title, desc} and memberTitles {memberId, flag, status}; commentCoins (米券:
 * coin, typeId, commentLevel, isTopic, topicUuid, expiryDate days, exchanged); toutiaoCoins;
 * scoreFlows (every balance change: score signed, typeId, typeName, taskTypeId, inValid for
 * credits not yet withdrawable, memberScoreBefore); dailySigns {memberId, day}; moningSigns
 * {memberId, day, signTime}; sports {memberId, day, steps, exchanged}; sportDeclarations;
 * payments {orderNo, memberId, totalAmount, payType, paidFor, itemCode, paid}; deposits.
 * A member's balance is members.availableScore (米币; 100 米币 are 1 元).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static server.BackendServer.member;
import static server.BackendServer.open;
import static server.BackendServer.page;
import static server.BackendServer.refuse;
import static server.BackendServer.slice;
import static server.BackendServer.today;

public final class CenterAssetPaths {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private CenterAssetPaths() {
    }

    private static Store s() {
        return BackendServer.store();
    }

    static void routes() {
        // favourites (CenterCollectActivity, CollectActivity) and reading history (BrowsingHistoryActivity, TrackActivity)
        member("/app/memberReadHis/admin/getMemberReadHistory", CenterAssetPaths::readHistory);
        member("/app/memberReadHis/admin/deleteReadHistory", CenterAssetPaths::deleteReadHistory);
        member("/app/news/admin/getCollection", r -> newsList(r, true));
        member("/app/news/admin/getFootprint", r -> newsList(r, false));
        member("/app/newsData/admin/updateNewsData", CenterAssetPaths::updateNewsData);
        member("/app/news/admin/deleteFootNewsAll", r -> {
            int n = 0;
            for (JsonObject h : his(r.memberId(), false, null)) {
                h.addProperty("read", false);
                n++;
            }
            prune();
            return n;
        });
        // latest activity (MyTidingsActivity)
        member("/app/member/admin/getMemberCenterNewsData", CenterAssetPaths::centerNews);
        // medals, titles
        member("/app/medal/admin/getMedal", CenterAssetPaths::medals);
        member("/app/medal/admin/saveOrUpdateMedal", CenterAssetPaths::saveMedal);
        member("/app/memberTitle/admin/getTitle", r -> titles(r.memberId()));
        member("/app/memberTitle/admin/setTitleShow", CenterAssetPaths::setTitles);
        // 米券 and treasure chest
        member("/app/newsComment/admin/getCommentCoinWithCount", CenterAssetPaths::stamps);
        member("/app/newsComment/admin/getCommentCoin", CenterAssetPaths::tickets);
        member("/app/newsComment/admin/exchangeCommentCoin", CenterAssetPaths::exchangeStamp);
        member("/app/memberScore/admin/unreadCommentCoin", r -> {
            for (JsonObject c : coins(r.memberId())) {
                if (!Store.bool(c, "isRead") && coinStatus(c) == 0) return true;
            }
            return false;
        });
        member("/app/toutiaoCoin/admin/getToutiaoCoin", CenterAssetPaths::toutiaoCoins);
        member("/app/toutiaoCoin/admin/exchangeToutiaoCoin", CenterAssetPaths::exchangeToutiao);
        // task records
        member("/app/memberTaskHistory/admin/getMemberTaskInfo", CenterAssetPaths::taskInfo);
        member("/app/memberScore/admin/getAllMemberTask", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : s().rows("tasks", null)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(t, "id"));
                o.addProperty("taskName", Store.str(t, "title"));
                o.addProperty("taskDesc", Store.str(t, "taskDesc"));
                o.addProperty("createTime", 0);
                o.addProperty("isDailyTask", Store.str(t, "type").equals("daily") ? 1 : 0);
                o.addProperty("isWillWithdraw", 1);
                out.add(o);
            }
            return out;
        });
        // monthly sign-in calendar (UserSignInActivity)
        member("/app/member/admin/getMemberDailySignMonth", r -> signMonth(r.memberId()));
        member("/app/member/admin/dailySign", CenterAssetPaths::dailySign);
        // morning check-in (HomeCardActivity)
        member("/app/memberMoning/admin/getMoningAll", CenterAssetPaths::moningAll);
        member("/app/memberMoning/admin/dailySignMorning", CenterAssetPaths::moningSign);
        member("/app/memberMoning/admin/getInfoSpecifyDay", CenterAssetPaths::infoSpecifyDay);
        member("/app/memberMoning/admin/getRankSelf", r -> rankSelf(r.memberId()));
        open("/app/memberMoning/ordinary/getMemberMoningRank", r -> moningRank(r, "moning"));
        open("/app/memberMoning/ordinary/getMemberLuckyRank", r -> moningRank(r, "lucky"));
        open("/app/memberMoning/ordinary/getMemberWillRank", r -> moningRank(r, "will"));
        // steps (StepActivity)
        open("/app/sport/ordinary/getSportRankList", CenterAssetPaths::stepRank);
        member("/app/sportDeclaration/admin/getOneDeclaration", r -> {
            JsonObject d = s().row("sportDeclarations", "memberId", r.memberId());
            return d == null ? null : Store.copy(d);
        });
        member("/app/sportDeclaration/admin/saveDeclaration", r -> {
            String text = r.p("declaration");
            if (text.length() > 50) throw refuse("宣言不能超过50字");
            JsonObject d = s().row("sportDeclarations", "memberId", r.memberId());
            if (d == null) {
                d = new JsonObject();
                d.addProperty("id", s().nextId("sportDeclarations"));
                d.addProperty("memberId", Store.num(r.member, "id"));
                s().table("sportDeclarations").add(d);
            }
            d.addProperty("declaration", text);
            return 1;
        });
        member("/app/sport/admin/getSelf", r -> stepMe(r.memberId()));
        member("/app/sport/admin/uploadSteps", r -> {
            long steps = r.l("steps", -1);
            if (steps < 0) throw refuse("步数错误");
            JsonObject row = sport(r.memberId(), day(0), true);
            // The phone's counter only grows through the day; a smaller count (a restart) keeps the best.
            row.addProperty("steps", Math.max(Store.num(row, "steps"), steps));
            return 1;
        });
        member("/app/sport/admin/exchangeSport", CenterAssetPaths::exchangeSport);
        // wallet
        member("/app/memberScore/admin/getScoreFixed", r -> scoreFixed(r.member));
        member("/app/memberScore/admin/getDetailScoreList", CenterAssetPaths::detailScores);
        member("/app/memberScore/admin/getMemberScoreFlowDetail", r -> flowDetail(r, false));
        member("/app/memberScore/admin/getInValidScoreList", r -> {
            final String me = r.memberId();
            return page(detailRows(flows(me, f -> Store.bool(f, "inValid"))), r.pageIndex(), r.pageSize(10));
        });
        member("/app/memberScore/admin/getInValidScoreDetail", r -> flowDetail(r, true));
        member("/app/payment/admin/getPaymentParams", CenterAssetPaths::paymentParams);
        member("/app/memberPayment/admin/getPaymentHistoryList", r -> {
            final String me = r.memberId();
            List<JsonObject> paid = s().rows("payments", p -> Store.str(p, "memberId").equals(me) && Store.bool(p, "paid"));
            paid.sort(Comparator.comparingLong((JsonObject p) -> Store.num(p, "createTime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : paid) {
                JsonObject o = new JsonObject();
                o.addProperty("createTime", secs(p, "createTime"));
                // The history's code: 0 WeChat, 1 Alipay (orders are asked for with 1 and 4).
                o.addProperty("payType", Store.num(p, "payType") == 1 ? 0 : 1);
                o.addProperty("totalAmount", Store.dbl(p, "totalAmount"));
                out.add(o);
            }
            return page(out, r.pageIndex(), r.pageSize(10));
        });
        member("/app/memberDeposit/admin/isChargeForDeposit", r -> depositFee(r.memberId(), amount(r)));
        member("/app/memberDeposit/admin/deposit", CenterAssetPaths::deposit);
        // Globalport's key-value path (HttpCreater asks /common/...): the withdrawal amounts and other lists
        open("/base/common/keyValue/admin/getKeyValueDtoList", r -> {
            JsonElement values = s().object("keyValues").get(r.need("mapKey"));
            return values == null ? new JsonArray() : values.deepCopy();
        });
        member("/app/memberDeposit/admin/getDepositHistoryList", r -> {
            final String me = r.memberId();
            List<JsonObject> rows = s().rows("deposits", d -> Store.str(d, "memberId").equals(me));
            rows.sort(Comparator.comparingLong((JsonObject d) -> Store.num(d, "createTime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("createTime", secs(d, "createTime"));
                o.addProperty("approveTime", secs(d, "approveTime"));
                o.addProperty("payStatus", Store.num(d, "payStatus"));
                o.addProperty("amount", Store.dbl(d, "amount"));
                o.addProperty("remark", Store.str(d, "remark"));
                out.add(o);
            }
            return page(out, r.pageIndex(), r.pageSize(10));
        });
    }

    // ---- favourites and history ----

    private static List<JsonObject> his(final String me, final boolean collected, final String flag) {
        List<JsonObject> rows = s().rows("memberReadHis", h -> Store.str(h, "memberId").equals(me)
                && Store.bool(h, collected ? "collected" : "read")
                && (flag == null || flag.isEmpty() || Store.str(h, "nativeFlag").equals(flag)));
        final String time = collected ? "collectTime" : "readTime";
        rows.sort(Comparator.comparingLong((JsonObject h) -> Store.num(h, time)).reversed());
        return rows;
    }

    /** Drops rows neither read nor collected any more. */
    static void prune() {
        JsonArray t = s().table("memberReadHis");
        for (int i = t.size() - 1; i >= 0; i--) {
            JsonObject h = t.get(i).getAsJsonObject();
            if (!Store.bool(h, "read") && !Store.bool(h, "collected")) t.remove(i);
        }
    }

    private static JsonObject news(String groupId) {
        return s().row("news", "group_id", groupId);
    }

    private static JsonObject topic(String uuid) {
        JsonObject t = s().row("topics", "uuid", uuid);
        return t == null || Store.num(t, "topicStatus") != 1 ? null : t;
    }

    /** CollectInfo of a news item or a post, null when it is gone. */
    private static JsonObject collectInfo(JsonObject h) {
        String id = Store.str(h, "groupId");
        JsonObject o = new JsonObject();
        o.addProperty("group_id", id);
        if (Store.str(h, "nativeFlag").equals("topic")) {
            JsonObject t = topic(id);
            if (t == null) return null;
            JsonObject g = s().row("topicGroups", "id", Store.str(t, "topicGroupId"));
            o.addProperty("tag", "topic");
            o.add("tag2", new JsonArray());
            o.addProperty("title", Store.str(t, "topicTitle"));
            o.addProperty("image_url", topicImage(t));
            o.addProperty("html_time", secs(t, "createTime"));
            o.addProperty("chinese_tag", Store.str(g, "topicGroupName"));
            o.addProperty("tagImageUrl", Store.str(g, "topicGroupImage"));
            o.addProperty("tagId", Store.num(g, "id"));
        } else {
            JsonObject n = news(id);
            if (n == null) return null;
            o.addProperty("tag", Store.str(n, "tag"));
            o.add("tag2", n.has("tag2") ? n.get("tag2").deepCopy() : new JsonArray());
            o.addProperty("title", Store.str(n, "title"));
            o.addProperty("image_url", Store.str(n, "image_url"));
            o.add("image_list", n.has("image_list") ? n.get("image_list").deepCopy() : new JsonArray());
            o.addProperty("html_time", secs(n, "createTime"));
            o.addProperty("newsType", Store.num(n, "newsType"));
        }
        return o;
    }

    private static String topicImage(JsonObject t) {
        if (!Store.str(t, "coverUrl").isEmpty()) return Store.str(t, "coverUrl");
        if (t.has("mediaMixed") && t.get("mediaMixed").isJsonArray() && t.getAsJsonArray("mediaMixed").size() > 0) {
            String file = Store.str(t.getAsJsonArray("mediaMixed").get(0).getAsJsonObject(), "fileName");
            if (!file.isEmpty()) return s().setting("imagePrefix", "") + "/" + file;
        }
        return "";
    }

    /** {isCollection 1 favourites (nativeFlag main_sutoutiao|topic) or 0 read history, paging} -> [CollectInfo]. */
    private static Object readHistory(BackendServer.Req r) {
        boolean collected = r.p("isCollection").equals("1");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : his(r.memberId(), collected, r.p("nativeFlag"))) {
            JsonObject c = collectInfo(h);
            if (c != null) out.add(c);
        }
        return Store.array(slice(out, r.pageIndex(), r.pageSize(10)));
    }

    /** {deleteType 1 the groupIdList or 0 all, isCollection 1 favourites or 0 read history}. */
    private static Object deleteReadHistory(BackendServer.Req r) {
        JsonObject in = r.json();
        boolean collected = Store.str(in, "isCollection").equals("1");
        List<String> ids = null;
        if (!Store.str(in, "deleteType").equals("0")) {
            ids = new ArrayList<>();
            if (in.has("groupIdList") && in.get("groupIdList").isJsonArray()) {
                for (JsonElement e : in.getAsJsonArray("groupIdList")) ids.add(e.getAsString());
            }
            if (ids.isEmpty()) throw refuse("请选择要删除的内容");
        }
        int n = 0;
        for (JsonObject h : his(r.memberId(), collected, null)) {
            if (ids != null && !ids.contains(Store.str(h, "groupId"))) continue;
            h.addProperty(collected ? "collected" : "read", false);
            n++;
        }
        prune();
        r.message = "删除成功";
        return String.valueOf(n);
    }

    /** NewSummaryInfo {list}: the collected (or read) news, newest first. */
    private static Object newsList(BackendServer.Req r, boolean collected) {
        JsonArray list = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : his(r.memberId(), collected, "main_sutoutiao")) if (news(Store.str(h, "groupId")) != null) rows.add(h);
        for (JsonObject h : slice(rows, r.pageIndex(), r.pageSize(20))) {
            JsonObject n = Store.copy(news(Store.str(h, "groupId")));
            n.addProperty("html_time", secs(n, "createTime"));
            if (!n.has("category")) n.addProperty("category", Store.str(n, "tag"));
            n.addProperty("collectionTime", secs(h, collected ? "collectTime" : "readTime"));
            list.add(n);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /**
     * {group_id (ids joined by ","), operateStatus 1 collect / 0 uncollect, operateType 1} -> true;
     * operateType 0 rates one item (operateStatus 1 like, 2 unlike, 3 general) -> true.
     */
    private static Object updateNewsData(BackendServer.Req r) {
        if (r.p("operateType").equals("0")) {
            RiceBallPaths.setVote(r, "newsId", r.need("group_id"), HomeNewsPaths.news(r.need("group_id")), r.l("operateStatus", 0));
            return true;
        }
        if (!r.p("operateType").equals("1")) throw refuse("不支持的操作");
        boolean collect = r.p("operateStatus").equals("1");
        for (String id : r.need("group_id").split(",")) {
            id = id.trim();
            if (id.isEmpty()) continue;
            if (news(id) == null) throw refuse("资讯不存在");
            collect(r.memberId(), id, "main_sutoutiao", collect);
        }
        prune();
        return true;
    }

    /** Collects (or drops from the favourites) a news item or post (flag main_sutoutiao|topic); the caller prunes. */
    static void collect(String me, String groupId, String flag, boolean collect) {
        JsonObject h = hisRow(me, groupId, flag, collect);
        if (h == null) return;
        h.addProperty("collected", collect);
        if (collect) h.addProperty("collectTime", System.currentTimeMillis());
    }

    static JsonObject hisRow(String me, String groupId, String flag, boolean create) {
        for (JsonObject h : s().rows("memberReadHis", x -> Store.str(x, "memberId").equals(me) && Store.str(x, "groupId").equals(groupId))) {
            return h;
        }
        if (!create) return null;
        JsonObject h = new JsonObject();
        h.addProperty("memberId", Long.parseLong(me));
        h.addProperty("groupId", groupId);
        h.addProperty("nativeFlag", flag);
        h.addProperty("read", false);
        h.addProperty("collected", false);
        s().table("memberReadHis").add(h);
        return h;
    }

    // ---- latest activity ----

    /**
     * CommentDynamicInfo page: typeId 1 the comments others made on the member's comments and posts,
     * typeId 2 the agrees and disagrees others gave the member's comments.
     */
    private static Object centerNews(BackendServer.Req r) {
        final String me = r.memberId();
        List<JsonObject> out = new ArrayList<>();
        if (r.p("typeId").equals("2")) {
            for (JsonObject a : s().rows("agrees", x -> !Store.str(x, "memberId").equals(me) && x.has("commentId"))) {
                JsonObject c = s().row("comments", "id", Store.str(a, "commentId"));
                if (c == null || !Store.str(c, "memberId").equals(me)) continue;
                JsonObject o = dynamic(c, s().member(Store.str(a, "memberId")));
                o.addProperty("agreeOrDisagree", Store.num(a, "agree"));
                o.addProperty("createTime", Store.num(a, "createTime") > 0 ? secs(a, "createTime") : secs(c, "createTime"));
                out.add(o);
            }
        } else {
            for (JsonObject c : s().rows("comments", x -> !Store.str(x, "memberId").equals(me))) {
                JsonObject father = c.has("fatherId") ? s().row("comments", "id", Store.str(c, "fatherId")) : null;
                JsonObject t = c.has("topicId") ? s().row("topics", "id", Store.str(c, "topicId")) : null;
                boolean mine = father != null ? Store.str(father, "memberId").equals(me) : t != null && Store.str(t, "memberId").equals(me);
                if (!mine) continue;
                JsonObject o = dynamic(c, s().member(Store.str(c, "memberId")));
                if (father != null) {
                    o.addProperty("commentFirstId", Store.num(father, "id"));
                    o.addProperty("commentSecondId", Store.num(c, "id"));
                    o.addProperty("targetMemberId", Store.num(father, "memberId"));
                    o.addProperty("targetMemberName", Store.str(s().member(Store.str(father, "memberId")), "memberName"));
                }
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> Store.num(o, "createTime")).reversed());
        return page(out, r.pageIndex(), r.pageSize(10));
    }

    private static JsonObject dynamic(JsonObject c, JsonObject who) {
        JsonObject o = new JsonObject();
        o.addProperty("comment", Store.str(c, "comment"));
        o.addProperty("commentFirstId", Store.num(c, "id"));
        o.addProperty("commentFirstMemberId", Store.num(c, "memberId"));
        o.addProperty("commentFirstMemberName", Store.str(s().member(Store.str(c, "memberId")), "memberName"));
        o.addProperty("createTime", secs(c, "createTime"));
        o.addProperty("memberName", Store.str(who, "memberName"));
        o.addProperty("imageUrl", Store.str(who, "imageUrl"));
        if (c.has("groupId")) {
            JsonObject n = news(Store.str(c, "groupId"));
            o.addProperty("groupId", Store.str(c, "groupId"));
            o.addProperty("newsTitle", Store.str(n, "title"));
            o.addProperty("newsImage", Store.str(n, "image_url"));
        } else {
            JsonObject t = s().row("topics", "id", Store.str(c, "topicId"));
            o.addProperty("groupId", Store.str(t, "uuid"));
            o.addProperty("newsTitle", Store.str(t, "topicTitle"));
            o.addProperty("newsImage", t == null ? "" : topicImage(t));
        }
        return o;
    }

    // ---- medals and titles ----

    private static JsonObject memberMedal(String me, String medalId) {
        for (JsonObject m : s().rows("memberMedals", x -> Store.str(x, "memberId").equals(me) && Store.str(x, "medalId").equals(medalId))) return m;
        return null;
    }

    /** [MedalInfo]: every medal; status "1" shown / "0" hidden for earned ones, null (with disparity) for the rest. Clears the new-medal dot. */
    private static Object medals(BackendServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : s().rows("medals", null)) {
            JsonObject mine = memberMedal(r.memberId(), Store.str(m, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(m, "title"));
            o.addProperty("desc", Store.str(m, "desc"));
            o.addProperty("flag", Store.num(m, "flag"));
            if (mine != null) {
                o.addProperty("status", Store.str(mine, "status").isEmpty() ? "1" : Store.str(mine, "status"));
                mine.addProperty("isNew", 0);
            } else {
                o.addProperty("disparity", Store.str(m, "disparity"));
            }
            out.add(o);
        }
        return out;
    }

    /** {medalStatus 0|1, medalType (the medal's flag)} -> "1". */
    private static Object saveMedal(BackendServer.Req r) {
        String status = r.need("medalStatus");
        if (!status.equals("0") && !status.equals("1")) throw refuse("状态错误");
        JsonObject medal = s().row("medals", "flag", r.need("medalType"));
        JsonObject mine = medal == null ? null : memberMedal(r.memberId(), Store.str(medal, "id"));
        if (mine == null) throw refuse("尚未获得该勋章");
        mine.addProperty("status", status);
        return "1";
    }

    private static final String[][] TITLE_KEYS = {{"31", "moningStatus"}, {"32", "luckyStatus"}, {"33", "willStatus"}, {"21", "sportRankStatus"}};

    /** UserHonorInfo {frame: [{title, desc, flag, status -1 not held, 0 hidden, 1 shown}]}. */
    private static JsonObject titles(String me) {
        JsonArray frame = new JsonArray();
        for (JsonObject t : s().rows("titles", null)) {
            JsonObject mine = memberTitle(me, Store.str(t, "flag"));
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(t, "title"));
            o.addProperty("desc", Store.str(t, "desc"));
            o.addProperty("flag", Store.num(t, "flag"));
            o.addProperty("status", mine == null ? -1 : Store.num(mine, "status"));
            frame.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("frame", frame);
        return d;
    }

    private static JsonObject memberTitle(String me, String flag) {
        for (JsonObject m : s().rows("memberTitles", x -> Store.str(x, "memberId").equals(me) && Store.str(x, "flag").equals(flag))) return m;
        return null;
    }

    /** JSON {moningStatus|luckyStatus|willStatus|sportRankStatus: 0|1}; at most 4 titles shown at once (HonorActivity's limit). */
    private static Object setTitles(BackendServer.Req r) {
        JsonObject in = r.json();
        String me = r.memberId();
        for (String[] k : TITLE_KEYS) {
            if (!in.has(k[1])) continue;
            JsonObject mine = memberTitle(me, k[0]);
            if (mine == null) throw refuse("尚未获得该头衔");
            long status = Store.num(in, k[1]);
            if (status == 1 && Store.num(mine, "status") != 1
                    && s().rows("memberTitles", x -> Store.str(x, "memberId").equals(me) && Store.num(x, "status") == 1).size() >= 4) {
                throw refuse("展示中图标数量已达4个，请先关闭1个再开启吧~");
            }
            mine.addProperty("status", status == 1 ? 1 : 0);
        }
        return titles(me);
    }

    // ---- 米券 (comment coins) and the treasure chest ----

    private static List<JsonObject> coins(final String me) {
        List<JsonObject> rows = s().rows("commentCoins", c -> Store.str(c, "memberId").equals(me));
        rows.sort(Comparator.comparingLong((JsonObject c) -> Store.num(c, "createTime")).reversed());
        return rows;
    }

    /** 0 not exchanged, 1 exchanged, 2 expired (expiryDate days after it was given). */
    private static int coinStatus(JsonObject c) {
        if (Store.bool(c, "exchanged")) return 1;
        return leftDays(c) < 0 ? 2 : 0;
    }

    private static long leftDays(JsonObject c) {
        long days = c.has("expiryDate") ? Store.num(c, "expiryDate") : 7;
        long end = Store.num(c, "createTime") + days * DAY;
        long now = System.currentTimeMillis();
        return end < now ? -1 : (end - now) / DAY;
    }

    /** MStampsInfo / LotteryTicketInfo (times in seconds). */
    private static JsonObject coinItem(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(c, "id"));
        o.addProperty("memberId", Store.num(c, "memberId"));
        o.addProperty("coinCount", Store.dbl(c, "coin"));
        o.addProperty("gotCount", Store.bool(c, "exchanged") ? Store.dbl(c, "coin") : 0);
        o.addProperty("typeId", c.has("typeId") ? Store.num(c, "typeId") : 3);
        o.addProperty("status", coinStatus(c));
        o.addProperty("leftDays", Math.max(0, leftDays(c)));
        o.addProperty("expiryDate", c.has("expiryDate") ? Store.num(c, "expiryDate") : 7);
        o.addProperty("commentId", Store.str(c, "commentId"));
        o.addProperty("commentLevel", Store.str(c, "commentLevel").isEmpty() ? "1" : Store.str(c, "commentLevel"));
        o.addProperty("isTopic", Store.num(c, "isTopic"));
        o.addProperty("topicUuid", Store.str(c, "topicUuid"));
        o.addProperty("createTime", secs(c, "createTime"));
        o.addProperty("updateTime", secs(c, "createTime"));
        o.addProperty("exchangeTime", secs(c, "exchangeTime"));
        o.addProperty("treasureboxId", Store.num(c, "id"));
        return o;
    }

    /** MStampsData: {statuscount: [status 0, 1, 2 with counts], list: a page of coinStatus (typeId filters)}. */
    private static Object stamps(BackendServer.Req r) {
        final long status = r.l("coinStatus", 0), type = r.l("typeId", -1);
        long[] counts = new long[3];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : coins(r.memberId())) {
            if (type != -1 && (c.has("typeId") ? Store.num(c, "typeId") : 3) != type) continue;
            int st = coinStatus(c);
            counts[st]++;
            if (st == status) rows.add(coinItem(c));
        }
        JsonArray sc = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("status", i);
            o.addProperty("statuscount", counts[i]);
            sc.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("statuscount", sc);
        d.add("list", page(rows, r.pageIndex(), r.pageSize(10)));
        return d;
    }

    /** The treasure chest's tickets: every 米券 of the member, newest first; listing marks them read. */
    private static Object tickets(BackendServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : coins(r.memberId())) {
            rows.add(coinItem(c));
            c.addProperty("isRead", true);
        }
        return page(rows, r.pageIndex(), r.pageSize(10));
    }

    /** {commentCoinId} -> the 米 credited (Double). */
    private static Object exchangeStamp(BackendServer.Req r) {
        JsonObject c = s().row("commentCoins", "id", r.need("commentCoinId"));
        if (c == null || !Store.str(c, "memberId").equals(r.memberId())) throw refuse("米券不存在");
        int st = coinStatus(c);
        if (st == 1) throw refuse("该米券已兑换");
        if (st == 2) throw refuse("该米券已过期");
        c.addProperty("exchanged", true);
        c.addProperty("isRead", true);
        c.addProperty("exchangeTime", System.currentTimeMillis());
        double coin = Store.dbl(c, "coin");
        credit(r.member, coin, 5, "米券兑换", "米券兑换", false, 0);
        r.message = "兑换成功";
        return coin;
    }

    /** BigMoneyInfo: headline coins (coinCount at rate 米 each); status 0 can exchange, 1 exchanged, 2 expired. */
    private static Object toutiaoCoins(BackendServer.Req r) {
        final String me = r.memberId();
        List<JsonObject> rows = s().rows("toutiaoCoins", c -> Store.str(c, "memberId").equals(me));
        rows.sort(Comparator.comparingLong((JsonObject c) -> Store.num(c, "createTime")).reversed());
        List<JsonObject> out = new ArrayList<>();
        long today = today();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(c, "id"));
            o.addProperty("coinCount", Store.num(c, "coinCount"));
            o.addProperty("rate", Store.dbl(c, "rate"));
            o.addProperty("status", Store.bool(c, "exchanged") ? 1 : leftDays(c) < 0 ? 2 : 0);
            o.addProperty("isCurrDay", Store.num(c, "createTime") >= today ? 1 : 0);
            o.addProperty("leftDays", Math.max(0, leftDays(c)));
            o.addProperty("exchangeTime", secs(c, "exchangeTime"));
            out.add(o);
        }
        return page(out, r.pageIndex(), r.pageSize(10));
    }

    private static Object exchangeToutiao(BackendServer.Req r) {
        JsonObject c = s().row("toutiaoCoins", "id", r.need("id"));
        if (c == null || !Store.str(c, "memberId").equals(r.memberId())) throw refuse("头条币不存在");
        if (Store.bool(c, "exchanged")) throw refuse("已兑换");
        if (leftDays(c) < 0) throw refuse("已过期");
        if (Store.num(c, "createTime") >= today()) throw refuse("记得明天来兑换哦~");
        c.addProperty("exchanged", true);
        c.addProperty("exchangeTime", System.currentTimeMillis());
        double mi = Math.round(Store.num(c, "coinCount") * Store.dbl(c, "rate") * 100) / 100.0;
        credit(r.member, mi, 6, "头条币兑换", "头条币兑换", false, 0);
        r.message = "兑换成功";
        return String.valueOf(mi);
    }

    // ---- task records ----

    /** QuestLogItem page: the member's credits of task type `type` (0 all), newest first. */
    private static Object taskInfo(BackendServer.Req r) {
        final long type = r.l("type", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : flows(r.memberId(), f -> Store.dbl(f, "score") > 0 && (type == 0 || Store.num(f, "taskTypeId") == type))) {
            JsonObject o = new JsonObject();
            o.addProperty("taskTypeId", Store.num(f, "taskTypeId"));
            o.addProperty("pointCount", Store.dbl(f, "score"));
            o.addProperty("createTime", secs(f, "createTime"));
            o.addProperty("taskName", Store.str(f, "title"));
            o.addProperty("taskDesc", Store.str(f, "taskDesc").isEmpty() ? Store.str(f, "title") : Store.str(f, "taskDesc"));
            o.addProperty("taskRelatedLink", Store.str(f, "taskRelatedLink"));
            out.add(o);
        }
        return page(out, r.pageIndex(), r.pageSize(20));
    }

    // ---- daily sign-in ----

    private static boolean signed(String me, String day) {
        return !s().rows("dailySigns", x -> Store.str(x, "memberId").equals(me) && dayOf(x).equals(day)).isEmpty();
    }

    /** [UserSignInfo]: the member's sign-ins of this month (createTime s, constantSignTimes the run up to that day, rewardScore). */
    private static Object signMonth(String me) {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_MONTH);
        c.setTimeInMillis(today());
        c.set(Calendar.DAY_OF_MONTH, 1);
        JsonArray out = new JsonArray();
        for (int d = 1; d <= today; d++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            if (!signed(me, fmt(c.getTimeInMillis()))) continue;
            int run = 0;
            Calendar back = (Calendar) c.clone();
            while (signed(me, fmt(back.getTimeInMillis()))) {
                run++;
                back.add(Calendar.DAY_OF_MONTH, -1);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", d);
            o.addProperty("memberId", Long.parseLong(me));
            o.addProperty("date", d);
            o.addProperty("createTime", c.getTimeInMillis() / 1000);
            o.addProperty("isSign", true);
            o.addProperty("constantSignTimes", run);
            o.addProperty("rewardScore", signReward(run));
            out.add(o);
        }
        return out;
    }

    /** 1 米 a day, one more for each day of a run, at most 5. */
    private static double signReward(int run) {
        return Math.min(5, run);
    }

    private static Object dailySign(BackendServer.Req r) {
        String me = r.memberId();
        if (signed(me, day(0))) throw refuse("今日已签到");
        JsonObject row = new JsonObject();
        row.addProperty("memberId", Long.parseLong(me));
        row.addProperty("day", day(0));
        s().table("dailySigns").add(row);
        int run = 0;
        while (signed(me, day(-run))) run++;
        double reward = signReward(run);
        credit(r.member, reward, 1, "每日签到", "签到奖励", false, 1);
        r.message = "签到成功";
        return true;
    }

    // ---- morning check-in ----

    private static JsonObject moning(String me, String day) {
        for (JsonObject m : s().rows("moningSigns", x -> Store.str(x, "memberId").equals(me) && dayOf(x).equals(day))) return m;
        return null;
    }

    /** Check-in window, local hours [moningStart, moningEnd) of the settings (5 to 8). */
    private static boolean inWindow() {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return h >= Store.num(s().object("settings"), "moningStart") && h < Store.num(s().object("settings"), "moningEnd");
    }

    /**
     * MoningAllInfo: infoSpecifyDay {dateTimestamp (server time, s), moningSign "-2" not signed up
     * for today, "-1" signed up and not checked in, "DK" checked in; todayCouldInjoin 1 while
     * tomorrow's sign-up is open}, rankSuccFail (the member's record), partInfo (tomorrow's pool).
     */
    private static Object moningAll(BackendServer.Req r) {
        String me = r.memberId();
        JsonObject today = moning(me, day(0));
        JsonObject info = new JsonObject();
        info.addProperty("dateTimestamp", System.currentTimeMillis() / 1000);
        info.addProperty("moningSign", today == null ? "-2" : Store.num(today, "signTime") > 0 ? "DK" : "-1");
        info.addProperty("todayCouldInjoin", moning(me, day(1)) == null ? 1 : 0);
        int succ = 0, fail = 0;
        for (JsonObject m : s().rows("moningSigns", x -> Store.str(x, "memberId").equals(me))) {
            if (Store.num(m, "signTime") > 0) succ++;
            else if (dayOf(m).compareTo(day(0)) < 0) fail++;
        }
        JsonObject sf = new JsonObject();
        sf.addProperty("succ", succ);
        sf.addProperty("fail", fail);
        List<JsonObject> pool = s().rows("moningSigns", x -> dayOf(x).equals(day(1)));
        JsonObject part = new JsonObject();
        part.addProperty("totalNumber", pool.size());
        part.addProperty("totalScore", pool.size() * Store.num(s().object("settings"), "moningFee"));
        JsonObject d = new JsonObject();
        d.add("infoSpecifyDay", info);
        d.add("rankSuccFail", sf);
        d.add("partInfo", part);
        return d;
    }

    private static Object moningSign(BackendServer.Req r) {
        JsonObject m = moning(r.memberId(), day(0));
        if (m == null) throw refuse("您没报名参加今天的早起打卡！");
        if (Store.num(m, "signTime") > 0) throw refuse("今天已经打过卡了");
        if (!inWindow()) throw refuse("不在打卡时间内");
        m.addProperty("signTime", System.currentTimeMillis());
        r.message = "打卡成功";
        return "1";
    }

    /** The members checked in on a day, earliest first. */
    private static List<JsonObject> checkedIn(final String day) {
        List<JsonObject> rows = s().rows("moningSigns", x -> dayOf(x).equals(day) && Store.num(x, "signTime") > 0);
        rows.sort(Comparator.comparingLong(x -> Store.num(x, "signTime")));
        return rows;
    }

    /** InfoSpecifyDay of this month's day: moningSign the rank (>0), -1 no success, -2 not signed up. */
    private static Object infoSpecifyDay(BackendServer.Req r) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, (int) r.l("day", c.get(Calendar.DAY_OF_MONTH)));
        String day = fmt(c.getTimeInMillis());
        String me = r.memberId();
        JsonObject m = moning(me, day);
        double sign = -2;
        if (m != null) {
            sign = -1;
            List<JsonObject> in = checkedIn(day);
            for (int i = 0; i < in.size(); i++) if (Store.str(in.get(i), "memberId").equals(me)) sign = i + 1;
        }
        JsonObject d = new JsonObject();
        d.addProperty("moningSign", sign);
        d.addProperty("geneSign", sign);
        d.addProperty("dateTimestamp", c.getTimeInMillis() / 1000);
        d.add("rankSelf", rankSelf(me));
        return d;
    }

    /** RankSelfInfo: the member's titles held and the check-in income. */
    private static JsonObject rankSelf(final String me) {
        JsonArray title = new JsonArray();
        for (JsonObject t : s().rows("memberTitles", x -> Store.str(x, "memberId").equals(me))) title.add(new JsonPrimitive(Store.num(t, "flag")));
        double income = 0;
        for (JsonObject f : flows(me, f -> Store.num(f, "taskTypeId") == 3)) income += Store.dbl(f, "score");
        JsonObject d = new JsonObject();
        d.add("title", title);
        d.addProperty("incomeScore", income);
        return d;
    }

    /** RankingInfo pages: moning today's earliest, lucky the biggest bonus, will the longest run. */
    private static Object moningRank(BackendServer.Req r, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : checkedIn(day(0))) {
            JsonObject who = s().member(Store.str(m, "memberId"));
            JsonObject o = new JsonObject();
            o.addProperty("memberName", Store.str(who, "memberName"));
            o.addProperty("icon", Store.str(who, "imageUrl"));
            o.addProperty("createTime", secs(m, "signTime"));
            o.addProperty("msecString", new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(Store.num(m, "signTime"))));
            o.addProperty("bonus", Store.dbl(m, "bonus"));
            int run = 0;
            while (moning(Store.str(m, "memberId"), day(-run)) != null && Store.num(moning(Store.str(m, "memberId"), day(-run)), "signTime") > 0) run++;
            o.addProperty("continuousDays", run);
            out.add(o);
        }
        if (kind.equals("lucky")) out.sort(Comparator.comparingDouble((JsonObject o) -> Store.dbl(o, "bonus")).reversed());
        if (kind.equals("will")) out.sort(Comparator.comparingLong((JsonObject o) -> Store.num(o, "continuousDays")).reversed());
        for (int i = 0; i < out.size(); i++) out.get(i).addProperty("ranking", i + 1);
        return page(out, r.pageIndex(), r.pageSize(20));
    }

    // ---- steps ----

    private static JsonObject sport(String me, String day, boolean create) {
        for (JsonObject x : s().rows("sports", x -> Store.str(x, "memberId").equals(me) && dayOf(x).equals(day))) return x;
        if (!create) return null;
        JsonObject row = new JsonObject();
        row.addProperty("id", s().nextId("sports"));
        row.addProperty("memberId", Long.parseLong(me));
        row.addProperty("day", day);
        row.addProperty("steps", 0);
        row.addProperty("exchanged", 0);
        s().table("sports").add(row);
        return row;
    }

    /** 0.1 米 for each full 1000 steps, at most 2 米 a day. */
    private static double stepScore(long steps) {
        return Math.min(2.0, (steps / 1000) / 10.0);
    }

    private static List<JsonObject> stepDay(final String day) {
        List<JsonObject> rows = s().rows("sports", x -> dayOf(x).equals(day) && Store.num(x, "steps") > 0);
        rows.sort(Comparator.comparingLong((JsonObject x) -> Store.num(x, "steps")).reversed());
        return rows;
    }

    private static int rankOf(String me, String day) {
        List<JsonObject> rows = stepDay(day);
        for (int i = 0; i < rows.size(); i++) if (Store.str(rows.get(i), "memberId").equals(me)) return i + 1;
        return 0;
    }

    /** [StepInfo]: today's step ranking, 20 a page. */
    private static Object stepRank(BackendServer.Req r) {
        List<JsonObject> rows = stepDay(day(0));
        JsonArray out = new JsonArray();
        int rank = (r.pageIndex() - 1) * 20;
        for (JsonObject x : slice(rows, r.pageIndex(), 20)) {
            JsonObject who = s().member(Store.str(x, "memberId"));
            JsonObject decl = s().row("sportDeclarations", "memberId", Store.str(x, "memberId"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(x, "id"));
            o.addProperty("memberId", Store.num(x, "memberId"));
            o.addProperty("imgUrl", Store.str(who, "imageUrl"));
            o.addProperty("nickName", Store.str(who, "memberName"));
            o.addProperty("title", Store.str(decl, "declaration"));
            o.addProperty("type", "");
            o.addProperty("steps", Store.num(x, "steps"));
            o.addProperty("score", (int) Math.round(stepScore(Store.num(x, "steps")) * 100));
            o.addProperty("rank", ++rank);
            o.addProperty("exchanged", Store.num(x, "exchanged"));
            out.add(o);
        }
        return out;
    }

    /** StepMeInfo: today's steps and rank; score and exchanged 0/1 are yesterday's reward (1 also when there is none). */
    private static JsonObject stepMe(String me) {
        JsonObject today = sport(me, day(0), false), yesterday = sport(me, day(-1), false);
        double reward = stepScore(Store.num(yesterday, "steps"));
        JsonObject d = new JsonObject();
        d.addProperty("steps", Store.num(today, "steps"));
        d.addProperty("rank", rankOf(me, day(0)));
        d.addProperty("score", reward);
        d.addProperty("exchanged", reward > 0 && Store.num(yesterday, "exchanged") == 0 ? 0 : 1);
        d.addProperty("yestodayRank", rankOf(me, day(-1)));
        d.addProperty("yestodaySteps", Store.num(yesterday, "steps"));
        return d;
    }

    /** Yesterday's step reward, once, for at least 1000 steps. */
    private static Object exchangeSport(BackendServer.Req r) {
        JsonObject yesterday = sport(r.memberId(), day(-1), false);
        double reward = stepScore(Store.num(yesterday, "steps"));
        if (reward <= 0) throw refuse("昨日步数不足1000步");
        if (Store.num(yesterday, "exchanged") == 1) throw refuse("奖励已领取");
        yesterday.addProperty("exchanged", 1);
        credit(r.member, reward, 4, "走路赚米", "步数奖励", false, 4);
        r.message = "领取成功";
        return 1;
    }

    // ---- wallet ----

    private static List<JsonObject> flows(final String me, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> rows = s().rows("scoreFlows", f -> Store.str(f, "memberId").equals(me) && (filter == null || filter.test(f)));
        rows.sort(Comparator.comparingLong((JsonObject f) -> Store.num(f, "createTime")).thenComparingLong(f -> Store.num(f, "id")).reversed());
        return rows;
    }

    static double balance(JsonObject m) {
        return Store.dbl(m, "availableScore");
    }

    /**
     * Moves the member's balance by score (米币, negative for a spend) and records the flow.
     * inValid credits are recorded but wait (getInValidScoreList) and do not move the balance.
     */
    static JsonObject credit(JsonObject m, double score, int typeId, String typeName, String title, boolean inValid, int taskTypeId) {
        double before = balance(m);
        JsonObject f = new JsonObject();
        f.addProperty("id", s().nextId("scoreFlows"));
        f.addProperty("memberId", Store.num(m, "id"));
        f.addProperty("score", Math.round(score * 100) / 100.0);
        f.addProperty("title", title);
        f.addProperty("typeId", typeId);
        f.addProperty("typeName", typeName);
        f.addProperty("taskTypeId", taskTypeId);
        f.addProperty("inValid", inValid);
        f.addProperty("memberScoreBefore", before);
        f.addProperty("createTime", System.currentTimeMillis());
        s().table("scoreFlows").add(f);
        if (!inValid) m.addProperty("availableScore", String.format(Locale.ROOT, "%.2f", before + score));
        return f;
    }

    /** ScoreFixedInfo: avaliableScore (withdrawable), inValidScore (waiting), memberScore (both). */
    private static JsonObject scoreFixed(JsonObject m) {
        double waiting = 0;
        for (JsonObject f : flows(Store.str(m, "id"), f -> Store.bool(f, "inValid"))) waiting += Store.dbl(f, "score");
        JsonObject d = new JsonObject();
        d.addProperty("avaliableScore", balance(m));
        d.addProperty("inValidScore", Math.round(waiting * 100) / 100.0);
        d.addProperty("memberScore", Math.round((balance(m) + waiting) * 100) / 100.0);
        return d;
    }

    /** Detail rows: id, typeId, typeName, flowScore, createTime (s). */
    private static List<JsonObject> detailRows(List<JsonObject> flows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : flows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(f, "id"));
            o.addProperty("typeId", Store.num(f, "typeId"));
            o.addProperty("typeName", Store.str(f, "typeName").isEmpty() ? Store.str(f, "title") : Store.str(f, "typeName"));
            o.addProperty("flowScore", Store.dbl(f, "score"));
            o.addProperty("createTime", secs(f, "createTime"));
            out.add(o);
        }
        return out;
    }

    /** {incomeSpend 0 all, 1 income, 2 spend, paging}: the member's booked flows. */
    private static Object detailScores(BackendServer.Req r) {
        final long kind = r.l("incomeSpend", 0);
        return page(detailRows(flows(r.memberId(), f -> !Store.bool(f, "inValid")
                && (kind == 0 || (kind == 1) == (Store.dbl(f, "score") > 0)))), r.pageIndex(), r.pageSize(10));
    }

    /** {id}: InBookkeeper (a waiting credit) or expendBookkeeper (a booked flow). */
    private static Object flowDetail(BackendServer.Req r, boolean waiting) {
        JsonObject f = s().row("scoreFlows", "id", r.need("id"));
        if (f == null || !Store.str(f, "memberId").equals(r.memberId()) || Store.bool(f, "inValid") != waiting) throw refuse("记录不存在");
        JsonObject o = new JsonObject();
        o.addProperty("flowScore", Store.dbl(f, "score"));
        o.addProperty("createTime", secs(f, "createTime"));
        o.addProperty("taskDesc", Store.str(f, "taskDesc").isEmpty() ? Store.str(f, "title") : Store.str(f, "taskDesc"));
        if (waiting) {
            o.addProperty("taskName", Store.str(f, "title"));
            o.addProperty("activityStatus", "待入账");
        } else {
            o.addProperty("memberScoreBefore", Store.dbl(f, "memberScoreBefore"));
            o.addProperty("typeName", Store.str(f, "typeName").isEmpty() ? Store.str(f, "title") : Store.str(f, "typeName"));
            o.addProperty("typeNameCategory", Store.dbl(f, "score") > 0 ? "收入" : "支出");
        }
        return o;
    }

    private static double amount(BackendServer.Req r) {
        double a;
        try {
            a = Double.parseDouble(r.need("amount"));
        } catch (NumberFormatException e) {
            throw refuse("金额格式错误");
        }
        if (a <= 0) throw refuse("金额错误");
        return a;
    }

    /**
     * {amount (元), paidFor (1 recharge 米币), payType (1 WeChat, 4 Alipay), itemCode}: books an unpaid
     * order and answers WXReturnInfo (WeChat PayReq fields, or the Alipay order string appRequest).
     * Nothing is paid here: the order is paid only when the pay provider reports it (paid()).
     */
    private static Object paymentParams(BackendServer.Req r) {
        double amount = amount(r);
        String payType = r.need("payType"), paidFor = r.need("paidFor");
        if (!payType.equals("1") && !payType.equals("4")) throw refuse("不支持的支付方式");
        if (paidFor.equals("1") && amount < 5) throw refuse("充值金额不能少于5元");
        String orderNo = UUID.randomUUID().toString().replace("-", "");
        JsonObject p = new JsonObject();
        p.addProperty("id", s().nextId("payments"));
        p.addProperty("orderNo", orderNo);
        p.addProperty("memberId", Store.num(r.member, "id"));
        p.addProperty("totalAmount", amount);
        p.addProperty("payType", Integer.parseInt(payType));
        p.addProperty("paidFor", paidFor);
        p.addProperty("itemCode", r.p("itemCode"));
        p.addProperty("paid", false);
        p.addProperty("createTime", System.currentTimeMillis());
        s().table("payments").add(p);
        JsonObject d = new JsonObject();
        if (payType.equals("1")) {
            d.addProperty("appid", s().setting("wxAppId", ""));
            d.addProperty("partnerid", s().setting("wxPartnerId", ""));
            // The prepayid given to the WeChat SDK here is this stub's own order number. In WeChat
            // Pay, a prepay id comes from the merchant server's unified-order call to WeChat, so a
            // real client payment cannot complete against this value.
            d.addProperty("prepayid", orderNo);
            d.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("sign", BackendServer.hmac(orderNo, d.get("noncestr").getAsString()));
        } else {
            // The Alipay order string built here holds only out_trade_no and total_amount. A real
            // Alipay app order string also carries the app id, method, biz_content and a signature
            // from the merchant's key.
            d.addProperty("appRequest", "out_trade_no=" + orderNo + "&total_amount=" + String.format(Locale.ROOT, "%.2f", amount));
        }
        return d;
    }

    /**
     * The pay provider's notice that an order (prepayid / out_trade_no) was paid: a recharge
     * (paidFor 1) credits 100 米币 per 元. Only a test calls this; nothing in a run pays.
     */
    public static boolean paid(String orderNo) {
        Store st = s();
        synchronized (st) {
            JsonObject p = st.row("payments", "orderNo", orderNo);
            if (p == null || Store.bool(p, "paid")) return false;
            p.addProperty("paid", true);
            if (Store.str(p, "paidFor").equals("1")) {
                credit(st.member(Store.str(p, "memberId")), Store.dbl(p, "totalAmount") * 100, 2, "充值", "米币充值", false, 0);
            }
            return true;
        }
    }

    /** The fee (元) of a withdrawal: free the first time in a month, then depositFeeRate of the amount. */
    private static double depositFee(final String me, double amount) {
        final long month = monthStart();
        boolean first = s().rows("deposits", d -> Store.str(d, "memberId").equals(me) && Store.num(d, "createTime") >= month).isEmpty();
        if (first) return 0.0;
        return Math.round(amount * Store.dbl(s().object("settings"), "depositFeeRate") * 100) / 100.0;
    }

    /** {amount (元), payType 0 WeChat}: takes amount x 100 米币 off the balance, books a pending withdrawal and answers the balance left. */
    private static Object deposit(BackendServer.Req r) {
        double amount = amount(r);
        double fee = depositFee(r.memberId(), amount);
        double cost = (amount + fee) * 100;
        if (balance(r.member) < cost) throw refuse("可提现金额不足");
        credit(r.member, -cost, 3, "提现", "提现" + String.format(Locale.ROOT, "%.2f", amount) + "元", false, 0);
        JsonObject d = new JsonObject();
        d.addProperty("id", s().nextId("deposits"));
        d.addProperty("memberId", Store.num(r.member, "id"));
        d.addProperty("amount", amount);
        d.addProperty("fee", fee);
        d.addProperty("payStatus", 0);
        d.addProperty("remark", "审核中");
        d.addProperty("createTime", System.currentTimeMillis());
        d.addProperty("approveTime", 0);
        s().table("deposits").add(d);
        r.message = "提现申请已提交";
        return balance(r.member);
    }

    // ---- time ----

    private static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
    }

    /** Today plus offset days, as yyyy-MM-dd. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return fmt(c.getTimeInMillis());
    }

    private static long monthStart() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today());
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    private static long secs(JsonObject row, String field) {
        return Store.num(row, field) / 1000;
    }

    /** A dated row's day: "day", or seed rows' "daysAgo" (0 today, -1 tomorrow) turned into one. */
    private static String dayOf(JsonObject row) {
        if (!row.has("day") && row.has("daysAgo")) row.addProperty("day", day((int) -Store.num(row, "daysAgo")));
        return Store.str(row, "day");
    }
}
