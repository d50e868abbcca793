/*
 * Stand-in paths of the home area's tasks (part of the backend stand-in, see BackendServer): publishing
 * a post with its upload signatures (NewPostActivity, SearchActivity, UploadImage, UploadVideo), the
 * wealth ranking and its winners (HotActivity, HotFragment, HotWinnersActivity), the task-category
 * list (GameActivity), the apprentice lists (FirstLevelActivity, SecondLevelActivity) and the
 * reading and follow tasks members publish (SubscribeAccountActivity, AccountArticleActivity).
 * Every answer is computed from the store; claims, rewards, posts and upload grants are kept there.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static server.BackendServer.member;
import static server.BackendServer.open;
import static server.BackendServer.refuse;

final class HomeTaskPaths {
    private static final SecureRandom RANDOM = new SecureRandom();

    private HomeTaskPaths() {
    }

    private static Store store() {
        return BackendServer.store();
    }

    static void routes() {
        // publish a post: group picker, upload grants, the post itself
        open("/app/topicGroup/ordinary/getTotalTopicGroup", HomeTaskPaths::totalTopicGroup);
        member("/common/imageData/admin/getPicBatchUploadSign", HomeTaskPaths::picUploadSign);
        member("/common/videoData/admin/getStsAuthInfo", HomeTaskPaths::stsAuth);
        member("/app/topic/admin/saveTopic", HomeTaskPaths::saveTopic);
        // wealth ranking
        open("/app/memberRank/ordinary/getRank", r -> rankList(r));
        // HotActivity shows the ranking to anyone (with a log-in hint) and asks for the caller's
        // place and gift either way: an anonymous caller gets no place and no gift, not "040005".
        open("/app/memberRank/admin/getSelfRank", r -> r.member == null ? null : selfRank(r));
        member("/app/memberRank/admin/exchangeRank", HomeTaskPaths::exchangeRank);
        open("/app/memberRank/admin/isSelfHadGift", r -> r.member != null && (Boolean) hadGift(r));
        open("/app/memberRank/ordinary/weekRedDot", r -> !seen(r, "rank:2", periodStart(2)));
        open("/app/memberRank/ordinary/monthRedDot", r -> !seen(r, "rank:3", periodStart(3)));
        open("/app/memberRank/ordinary/getPresentRedDot", r -> !giftWinners().isEmpty() && !seen(r, "winners", newestGiftPeriod()));
        open("/app/memberRank/ordinary/getHadGiftList", HomeTaskPaths::giftList);
        // the tasks of a task category (mini games)
        open("/app/task/ordinary/getTaskCategoryDetail", HomeTaskPaths::categoryTasks);
        // apprentices
        member("/app/memberInvited/admin/getApprenticeScoreList", HomeTaskPaths::apprentices);
        member("/app/memberInvited/admin/getDiscipleScoreList", HomeTaskPaths::disciples);
        // article reading, account following
        open("/app/article/ordinary/getAllArticle", HomeTaskPaths::articleTasks);
        member("/app/article/admin/getMemberAccessReadNumber", r -> readsLeft(r.memberId()));
        member("/app/article/admin/drawArticleList", HomeTaskPaths::drawArticles);
        open("/app/official/ordinary/getFollowOfficialAccountList", HomeTaskPaths::accountTasks);
        member("/app/taskPool/admin/drawOfficialAccountList", HomeTaskPaths::drawAccounts);
    }

    // ---- publish a post ----

    /**
     * SearchActivity: {categoryId (-1 the groups the member posted in lately, 0 recommended, else a
     * topic category), pageIndex, pageSize} -> RiceBallSearchInfo {category, group}.
     */
    private static JsonObject totalTopicGroup(BackendServer.Req r) {
        final long category = r.l("categoryId", -1);
        List<JsonObject> groups = new ArrayList<>();
        if (category == -1) {
            if (r.member != null) {
                final String me = r.memberId();
                List<JsonObject> mine = store().rows("topics", t -> Store.str(t, "memberId").equals(me) && Store.num(t, "topicStatus") == 1);
                mine.sort(Comparator.comparingLong((JsonObject t) -> -Store.num(t, "createTime")));
                for (JsonObject t : mine) {
                    JsonObject g = store().row("topicGroups", "id", Store.str(t, "topicGroupId"));
                    if (g != null && Store.num(g, "groupStatus") == 1 && !groups.contains(g)) groups.add(g);
                }
            }
        } else {
            groups = store().rows("topicGroups", g -> Store.num(g, "groupStatus") == 1
                    && (category == 0 ? Store.bool(g, "recommend") : Store.num(g, "categoryId") == category));
            groups.sort(Comparator.comparingLong(g -> Store.num(g, "groupRank")));
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : slice(groups, r.pageIndex(), r.pageSize(20))) out.add(groupItem(g));
        List<JsonObject> categories = store().rows("topicCategories", c -> Store.num(c, "cateStatus") == 1);
        categories.sort(Comparator.comparingLong(c -> Store.num(c, "cateRank")));
        JsonObject d = new JsonObject();
        d.add("category", Store.array(categories));
        d.add("group", out);
        return d;
    }

    /** RiceBallSearchGroupItemInfo: the group with its follower and post counts. */
    private static JsonObject groupItem(JsonObject g) {
        final String id = Store.str(g, "id");
        JsonObject o = Store.copy(g);
        o.addProperty("createTime", Store.num(g, "createTime") / 1000);
        o.addProperty("groupFollowNum", store().rows("memberTopicGroups", x -> Store.str(x, "groupId").equals(id)).size());
        o.addProperty("groupTopicNum", store().rows("topics", t -> Store.str(t, "topicGroupId").equals(id) && Store.num(t, "topicStatus") == 1).size());
        return o;
    }

    /**
     * UploadImage / UpLoadHeaderImage: a JSON array of {length, uri} (under /topic/ or
     * /member/headerImage/) -> one UpYun PUT grant per file, in the same order:
     * {bucketName, uri, date, length, sign}. The grants are kept (table "uploadGrants") so that the
     * post can name only files its member was allowed to put and did put (upload).
     */
    private static JsonArray picUploadSign(BackendServer.Req r) {
        if (r.body == null || !r.body.isJsonArray() || r.body.getAsJsonArray().size() == 0) throw refuse("没有要上传的图片");
        String bucket = store().setting("upyunBucket", "weitaomi-img");
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = http.format(new java.util.Date());
        JsonArray out = new JsonArray();
        for (JsonElement e : r.body.getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            String uri = Store.str(f, "uri");
            long length = Store.num(f, "length");
            if (!uri.startsWith("/topic/") && !uri.startsWith("/member/headerImage/")) throw refuse("图片路径错误");
            if (length > 10L * 1024 * 1024) throw refuse("图片不能大于10M");
            String sign = upyunSign("/" + bucket + uri, date, length);
            JsonObject grant = new JsonObject();
            grant.addProperty("memberId", r.memberId());
            grant.addProperty("uri", uri);
            grant.addProperty("sign", sign);
            grant.addProperty("createTime", System.currentTimeMillis());
            store().table("uploadGrants").add(grant);
            JsonObject o = new JsonObject();
            o.addProperty("bucketName", bucket);
            o.addProperty("uri", uri);
            o.addProperty("date", date);
            o.addProperty("length", String.valueOf(length));
            o.addProperty("sign", sign);
            out.add(o);
        }
        return out;
    }

    /**
     * The upload host (FileUtils.uploadFile): PUT /bucket/uri with the Authorization and Date of a
     * grant picUploadSign issued for that uri and the body's length. Keeps the file (Store.files,
     * served back at its uri) and marks the grant "kept"; 401 for a wrong or missing signature.
     */
    static int upload(String path, String authorization, String date, byte[] file) {
        String bucket = store().setting("upyunBucket", "weitaomi-img");
        if (!path.startsWith("/" + bucket + "/")) return 404;
        final String uri = path.substring(bucket.length() + 1);
        final String sign = upyunSign(path, date, file.length);
        List<JsonObject> grants = store().rows("uploadGrants", g -> Store.str(g, "uri").equals(uri) && Store.str(g, "sign").equals(sign));
        if (authorization == null || date == null || !sign.equals(authorization) || grants.isEmpty()) return 401;
        store().files.put(uri, file);
        for (JsonObject g : grants) g.addProperty("kept", true);
        return 200;
    }

    /** The upload host's signature of a PUT of length bytes to /bucket/uri on the given Date. */
    private static String upyunSign(String path, String date, long length) {
        return "UPYUN weitaomi:" + hmacSha1(store().setting("upyunSecret", "upyun-stand-in-secret"),
                "PUT&" + path + "&" + date + "&" + length);
    }

    /** UploadVideo: temporary Aliyun VOD credentials (UploadParamInfo; Expiration in s), kept in "stsGrants". */
    private static JsonObject stsAuth(BackendServer.Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("AccessKeyId", "STS." + hex(8));
        d.addProperty("AccessKeySecret", hex(16));
        d.addProperty("SecurityToken", hex(32));
        d.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
        JsonObject grant = Store.copy(d);
        grant.addProperty("memberId", r.memberId());
        store().table("stsGrants").add(grant);
        return d;
    }

    /**
     * NewPostActivity / UploadImage / UploadVideo: {topicCateId, topicGroupId, topicTitle, mediaType
     * (txt, pic, video), mediaMixedList, picPrefix, topicType} -> a new post in "topics".
     */
    private static Object saveTopic(BackendServer.Req r) {
        JsonObject in = r.json(), m = r.member;
        if (Store.num(m, "isForbidden") != 0) throw refuse("您已经被禁言");
        String title = Store.str(in, "topicTitle").trim();
        if (title.length() < 3) throw refuse("内容不能少于3个汉字");
        if (title.length() > 1000) throw refuse("内容在1000个汉字以内");
        JsonObject group = store().row("topicGroups", "id", Store.str(in, "topicGroupId"));
        if (group == null || Store.num(group, "groupStatus") != 1) throw refuse("请选择米团");
        String media = Store.str(in, "mediaType");
        JsonArray list = in.has("mediaMixedList") && in.get("mediaMixedList").isJsonArray() ? in.getAsJsonArray("mediaMixedList") : new JsonArray();
        JsonArray mixed = new JsonArray();
        if (media.equals("pic")) {
            String prefix = Store.str(in, "picPrefix");
            for (JsonElement e : list) {
                JsonObject f = e.getAsJsonObject();
                final String uri = prefix + "/" + Store.str(f, "fileName");
                final String me = r.memberId();
                if (store().rows("uploadGrants", g -> Store.str(g, "memberId").equals(me) && Store.str(g, "uri").equals(uri) && Store.bool(g, "kept")).isEmpty()) {
                    throw refuse("图片未上传");
                }
                JsonObject o = new JsonObject();
                o.addProperty("fileName", uri.startsWith("/") ? uri.substring(1) : uri);
                o.addProperty("width", String.valueOf(Store.num(f, "width")));
                o.addProperty("length", String.valueOf(Store.num(f, "length")));
                mixed.add(o);
            }
            if (mixed.size() == 0 || mixed.size() > 9) throw refuse("请选择1到9张图片");
        } else if (media.equals("video")) {
            for (JsonElement e : list) {
                String videoId = Store.str(e.getAsJsonObject(), "videoId");
                if (videoId.isEmpty()) throw refuse("视频未上传");
                JsonObject o = new JsonObject();
                o.addProperty("videoId", videoId);
                mixed.add(o);
            }
            if (mixed.size() != 1) throw refuse("只能上传一个视频");
        } else if (!media.equals("txt")) {
            throw refuse("mediaType 错误");
        }
        long id = Math.max(3001, store().nextId("topics"));
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("uuid", "t" + id);
        t.addProperty("topicGroupId", Store.num(group, "id"));
        t.addProperty("memberId", Store.num(m, "id"));
        t.addProperty("topicTitle", title);
        t.addProperty("mediaType", media);
        if (mixed.size() > 0) t.add("mediaMixed", mixed);
        for (String f : new String[]{"agreeNumber", "disAgreeNumber", "sharedNumber"}) t.addProperty(f, 0);
        t.addProperty("topicType", Store.num(in, "topicType"));
        t.addProperty("topicStatus", 1);
        t.addProperty("createTime", System.currentTimeMillis());
        store().table("topics").add(t);
        r.message = "发布成功";
        return t.get("uuid").getAsString();
    }

    // ---- wealth ranking ----

    /** Start (ms) of the last finished period: 1 yesterday, 2 last week (from Monday), 3 last month. */
    static long periodStart(long typeId) {
        Calendar c = midnight();
        if (typeId == 1) {
            c.add(Calendar.DATE, -1);
        } else if (typeId == 2) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            if (c.getTimeInMillis() > System.currentTimeMillis()) c.add(Calendar.DATE, -7);
            c.add(Calendar.DATE, -7);
        } else {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, -1);
        }
        return c.getTimeInMillis();
    }

    /** End (ms, exclusive) of that period. */
    static long periodEnd(long typeId) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(periodStart(typeId));
        c.add(typeId == 1 ? Calendar.DATE : typeId == 2 ? Calendar.DATE : Calendar.MONTH, typeId == 2 ? 7 : 1);
        return c.getTimeInMillis();
    }

    private static Calendar midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static long typeOf(BackendServer.Req r) {
        long t = r.l("typeId", 1);
        if (t < 1 || t > 3) throw refuse("typeId 错误");
        return t;
    }

    /**
     * The ranking of a finished period: members by the net coins of their score flows in it (only
     * those who earned), each with its reward row of "rankRewards" (typeId, rank, bonus, title,
     * gift) as HotInfo.
     */
    private static List<JsonObject> ranking(final long typeId) {
        final long from = periodStart(typeId), to = periodEnd(typeId);
        Map<String, Double> net = new HashMap<>();
        for (JsonObject f : store().rows("scoreFlows", x -> Store.num(x, "createTime") >= from && Store.num(x, "createTime") < to)) {
            net.merge(Store.str(f, "memberId"), Store.dbl(f, "score"), Double::sum);
        }
        List<Map.Entry<String, Double>> entries = new ArrayList<>(net.entrySet());
        entries.removeIf(e -> e.getValue() <= 0 || store().member(e.getKey()) == null);
        entries.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : Double.compare(b.getValue(), a.getValue()));
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Double> e : entries) {
            final int rank = out.size() + 1;
            JsonObject m = store().member(e.getKey());
            List<JsonObject> reward = store().rows("rankRewards", x -> Store.num(x, "typeId") == typeId && Store.num(x, "rank") == rank);
            JsonObject h = new JsonObject();
            h.addProperty("id", rank);
            h.addProperty("memberId", e.getKey());
            h.addProperty("memberName", Store.str(m, "memberName"));
            h.addProperty("imageUrl", Store.str(m, "imageUrl"));
            h.addProperty("memberCreateTime", Store.num(m, "createTime") / 1000);
            h.addProperty("createTime", to / 1000);
            h.addProperty("rank", rank);
            h.addProperty("score", Math.round(e.getValue() * 100) / 100.0);
            h.addProperty("typeId", typeId);
            h.addProperty("bonus", reward.isEmpty() ? 0 : Store.dbl(reward.get(0), "bonus"));
            h.addProperty("title", reward.isEmpty() ? "" : Store.str(reward.get(0), "title"));
            h.addProperty("gift", reward.isEmpty() ? "" : Store.str(reward.get(0), "gift"));
            out.add(h);
        }
        return out;
    }

    /** HotFragment: the ranking of typeId; also marks it seen for the red dots. */
    private static Object rankList(BackendServer.Req r) {
        long typeId = typeOf(r);
        mark(r, "rank:" + typeId, periodStart(typeId));
        return Store.array(ranking(typeId));
    }

    private static JsonObject claim(String memberId, long typeId) {
        final String key = memberId + ":" + typeId + ":" + periodStart(typeId);
        return store().row("rankClaims", "key", key);
    }

    /**
     * The caller's place (HotInfo): rank 0 and exchanged -1 when unranked; else exchanged 0 until
     * the bonus is taken (exchangeRank), then 1.
     */
    private static JsonObject selfRank(BackendServer.Req r) {
        long typeId = typeOf(r);
        String me = r.memberId();
        for (JsonObject h : ranking(typeId)) {
            if (Store.str(h, "memberId").equals(me)) {
                h.addProperty("isMe", 1);
                h.addProperty("exchanged", claim(me, typeId) == null ? 0 : 1);
                return h;
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("memberId", me);
        h.addProperty("memberName", Store.str(r.member, "memberName"));
        h.addProperty("imageUrl", Store.str(r.member, "imageUrl"));
        h.addProperty("isMe", 1);
        h.addProperty("rank", 0);
        h.addProperty("score", 0);
        h.addProperty("bonus", 0);
        h.addProperty("typeId", typeId);
        h.addProperty("exchanged", -1);
        return h;
    }

    /** Takes the caller's ranking bonus once per period: the balance and a score flow move. true when paid. */
    private static Object exchangeRank(BackendServer.Req r) {
        long typeId = typeOf(r);
        String me = r.memberId();
        JsonObject mine = null;
        for (JsonObject h : ranking(typeId)) if (Store.str(h, "memberId").equals(me)) mine = h;
        if (mine == null || Store.dbl(mine, "bonus") <= 0) throw refuse("本期没有可领取的奖励");
        if (claim(me, typeId) != null) throw refuse("奖励已领取");
        double bonus = Store.dbl(mine, "bonus");
        JsonObject c = new JsonObject();
        c.addProperty("key", me + ":" + typeId + ":" + periodStart(typeId));
        c.addProperty("memberId", me);
        c.addProperty("typeId", typeId);
        c.addProperty("bonus", bonus);
        store().table("rankClaims").add(c);
        JsonObject m = r.member;
        m.addProperty("availableScore", String.format(Locale.US, "%.2f", Store.dbl(m, "availableScore") + bonus));
        JsonObject flow = new JsonObject();
        flow.addProperty("id", store().nextId("scoreFlows"));
        flow.addProperty("memberId", Store.num(m, "id"));
        flow.addProperty("score", bonus);
        flow.addProperty("title", "财富榜奖励");
        flow.addProperty("createTime", System.currentTimeMillis());
        store().table("scoreFlows").add(flow);
        r.message = "领取成功";
        return true;
    }

    /** true once per period when the caller won a gift in the ranking of typeId (the gift dialog). */
    private static Object hadGift(BackendServer.Req r) {
        long typeId = typeOf(r);
        String me = r.memberId();
        for (JsonObject h : ranking(typeId)) {
            if (Store.str(h, "memberId").equals(me) && !Store.str(h, "gift").isEmpty()) {
                if (seen(r, "gift:" + typeId, periodStart(typeId))) return false;
                mark(r, "gift:" + typeId, periodStart(typeId));
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> giftWinners() {
        List<JsonObject> out = new ArrayList<>();
        for (long typeId = 2; typeId <= 3; typeId++) {
            for (JsonObject h : ranking(typeId)) if (!Store.str(h, "gift").isEmpty()) out.add(h);
        }
        return out;
    }

    private static long newestGiftPeriod() {
        return Math.max(periodStart(2), periodStart(3));
    }

    /** HotWinnersActivity: GiftInfo {weekList, monthList} of the winners with a gift; the winners' dot is then seen. */
    private static JsonObject giftList(BackendServer.Req r) {
        JsonObject d = new JsonObject();
        for (long typeId = 2; typeId <= 3; typeId++) {
            JsonArray list = new JsonArray();
            for (JsonObject h : ranking(typeId)) {
                if (Store.str(h, "gift").isEmpty()) continue;
                JsonObject g = new JsonObject();
                g.addProperty("gift", Store.str(h, "gift"));
                g.addProperty("memberId", Store.num(h, "memberId"));
                g.addProperty("memberName", Store.str(h, "memberName"));
                g.addProperty("mi", Math.round(Store.dbl(h, "score")));
                list.add(g);
            }
            d.add(typeId == 2 ? "weekList" : "monthList", list);
        }
        mark(r, "winners", newestGiftPeriod());
        return d;
    }

    /** Whether the caller (member or device) has seen what the key names since the given time. */
    private static boolean seen(BackendServer.Req r, String what, long since) {
        JsonObject s = store().row("rankSeen", "key", r.caller() + ":" + what);
        return s != null && Store.num(s, "period") >= since;
    }

    private static void mark(BackendServer.Req r, String what, long period) {
        String key = r.caller() + ":" + what;
        JsonObject s = store().row("rankSeen", "key", key);
        if (s == null) {
            s = new JsonObject();
            s.addProperty("key", key);
            store().table("rankSeen").add(s);
        }
        s.addProperty("period", period);
    }

    // ---- tasks of a category ----

    /** GameActivity: the online tasks of taskCategoryId ("categoryTasks") as SubCategoryInfo, by rank. */
    private static JsonArray categoryTasks(BackendServer.Req r) {
        final String category = r.need("taskCategoryId");
        List<JsonObject> rows = store().rows("categoryTasks", x -> Store.str(x, "taskCategoryId").equals(category) && Store.bool(x, "isOnline"));
        rows.sort(Comparator.comparingLong(x -> Store.num(x, "rank")));
        JsonArray out = new JsonArray();
        for (JsonObject x : rows) {
            JsonObject o = Store.copy(x);
            o.addProperty("createTime", Store.num(x, "createTime") / 1000);
            o.addProperty("isAndroid", Store.bool(x, "isAndroid") ? 1 : 0);
            o.addProperty("isIos", Store.bool(x, "isIos") ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    // ---- apprentices ----

    private static List<JsonObject> apprenticesOf(final String masterId) {
        return store().rows("invitations", x -> Store.str(x, "masterId").equals(masterId));
    }

    private static JsonObject levelItem(JsonObject invitation, double score) {
        final String id = Store.str(invitation, "memberId");
        JsonObject m = store().member(id);
        JsonObject o = new JsonObject();
        o.addProperty("memberName", Store.str(m, "memberName"));
        o.addProperty("imageUrl", Store.str(m, "imageUrl"));
        o.addProperty("invitedTime", Store.num(invitation, "invitedTime") / 1000);
        o.addProperty("subApprenticeNumber", apprenticesOf(id).size());
        o.addProperty("masterName", Store.str(store().member(Store.str(invitation, "masterId")), "memberName"));
        o.addProperty("score", score);
        return o;
    }

    private static JsonObject levelPage(List<JsonObject> items, BackendServer.Req r) {
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject o : slice(items, r.pageIndex(), r.pageSize(20))) list.add(o);
        d.add("list", list);
        return d;
    }

    /** FirstLevelActivity: the caller's apprentices with what each contributed; rankType 0 by contribution, 1 newest first. */
    private static JsonObject apprentices(BackendServer.Req r) {
        long rankType = r.l("rankType", 0);
        List<JsonObject> rows = apprenticesOf(r.memberId());
        rows.sort(rankType == 1 ? Comparator.comparingLong((JsonObject x) -> -Store.num(x, "invitedTime"))
                : Comparator.comparingDouble((JsonObject x) -> -Store.dbl(x, "contribution")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject x : rows) items.add(levelItem(x, Store.dbl(x, "contribution")));
        return levelPage(items, r);
    }

    /** SecondLevelActivity: the apprentices of the caller's apprentices, by what they contributed to the caller. */
    private static JsonObject disciples(BackendServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : apprenticesOf(r.memberId())) rows.addAll(apprenticesOf(Store.str(a, "memberId")));
        rows.sort(Comparator.comparingDouble((JsonObject x) -> -Store.dbl(x, "grandContribution")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject x : rows) items.add(levelItem(x, Store.dbl(x, "grandContribution")));
        return levelPage(items, r);
    }

    // ---- reading and following tasks ----

    private static long todayStart() {
        return midnight().getTimeInMillis();
    }

    /** The running tasks members published (CenterToolPaths' "taskPools") of a type: 1 article reading, 0 account following. */
    private static List<JsonObject> runningTasks(final long taskType) {
        List<JsonObject> rows = store().rows("taskPools", t -> Store.num(t, "taskType") == taskType
                && Store.num(t, "isPublishNow") == 1 && Store.num(t, "isAccessUndercarriage") == 0);
        rows.sort(Comparator.comparingLong((JsonObject t) -> -Store.num(t, "isTop")).thenComparingLong(t -> -Store.num(t, "createTime")));
        return rows;
    }

    private static long remain(JsonObject task) {
        return Math.max(0, Store.num(task, "needNumber") - Store.num(task, "realityNumber"));
    }

    /** The caller's take of a task ("taskDraws"), or null. */
    private static JsonObject drawOf(final String me, final JsonObject task) {
        List<JsonObject> d = store().rows("taskDraws", x -> Store.str(x, "memberId").equals(me) && Store.str(x, "taskPoolId").equals(Store.str(task, "id")));
        return d.isEmpty() ? null : d.get(0);
    }

    /** The caller's state of a task: 1 may take, 0 taken and to do, 2 done, 3 no takes left. */
    private static int state(String me, JsonObject task) {
        JsonObject mine = drawOf(me, task);
        return mine != null ? (Store.bool(mine, "done") ? 2 : 0) : remain(task) == 0 ? 3 : 1;
    }

    /** SubscribeAccountActivity: the running article tasks as SubscribeInfo (articleId is the task id) with the caller's articleStatus. */
    private static JsonArray articleTasks(BackendServer.Req r) {
        final String me = r.member == null ? "" : r.memberId();
        JsonArray out = new JsonArray();
        for (JsonObject t : runningTasks(1)) {
            JsonObject o = new JsonObject();
            o.addProperty("articleId", Store.num(t, "id"));
            o.addProperty("articleTitle", Store.str(t, "title"));
            o.addProperty("articleUrl", Store.str(t, "relatedLink"));
            o.addProperty("imageUrl", Store.str(t, "headImageUrl"));
            o.addProperty("username", Store.str(store().member(Store.str(t, "memberId")), "memberName"));
            o.addProperty("remark", Store.str(t, "remark"));
            o.addProperty("needNumber", Store.num(t, "needNumber"));
            o.addProperty("remainNumber", remain(t));
            o.addProperty("createTime", Store.num(t, "createTime") / 1000);
            o.addProperty("articleStatus", state(me, t));
            out.add(o);
        }
        return out;
    }

    private static JsonArray ids(BackendServer.Req r) {
        if (r.body == null || !r.body.isJsonArray() || r.body.getAsJsonArray().size() == 0) throw refuse("请选择要领取的任务");
        return r.body.getAsJsonArray();
    }

    /** Takes the caller one place in the task (its realityNumber counts it). */
    private static void take(String me, JsonObject task) {
        JsonObject d = new JsonObject();
        d.addProperty("memberId", me);
        d.addProperty("taskPoolId", Store.num(task, "id"));
        d.addProperty("taskType", Store.num(task, "taskType"));
        d.addProperty("done", false);
        d.addProperty("createTime", System.currentTimeMillis());
        store().table("taskDraws").add(d);
        task.addProperty("realityNumber", Store.num(task, "realityNumber") + 1);
    }

    /** How many more articles the member may take today (setting articleReadLimit, default 5). */
    private static int readsLeft(final String memberId) {
        final long today = todayStart();
        int taken = store().rows("taskDraws", x -> Store.str(x, "memberId").equals(memberId) && Store.num(x, "taskType") == 1
                && Store.num(x, "createTime") >= today).size();
        return (int) Math.max(0, Long.parseLong(store().setting("articleReadLimit", "5")) - taken);
    }

    /** Takes the article tasks of the JSON array of ids for the caller (WeChat bound, within today's reads); true. */
    private static Object drawArticles(BackendServer.Req r) {
        final String me = r.memberId();
        if (Store.str(r.member, "wxUnionId").isEmpty()) throw refuse("请先绑定微信");
        int taken = 0;
        for (JsonElement e : ids(r)) {
            final String id = e.getAsString();
            List<JsonObject> found = store().rows("taskPools", t -> Store.str(t, "id").equals(id));
            JsonObject t = found.isEmpty() ? null : found.get(0);
            if (t == null || !runningTasks(1).contains(t) || state(me, t) != 1) continue;
            if (readsLeft(me) == 0) {
                if (taken == 0) throw refuse("今日可领取的文章已用完，明天再来吧");
                break;
            }
            take(me, t);
            taken++;
        }
        if (taken == 0) throw refuse("没有可领取的文章");
        r.message = "领取成功";
        return true;
    }

    /**
     * AccountArticleActivity: the running follow tasks as SubscribeInfo, one per official account
     * (officialAccountId, its username and picture from "memberOfficialAccounts"), with the caller's status.
     */
    private static JsonArray accountTasks(BackendServer.Req r) {
        final String me = r.member == null ? "" : r.memberId();
        JsonArray out = new JsonArray();
        List<String> accounts = new ArrayList<>();
        for (JsonObject t : runningTasks(0)) {
            String accountId = Store.str(t, "officialAccountId");
            JsonObject account = store().row("memberOfficialAccounts", "id", accountId);
            if (account == null || accounts.contains(accountId)) continue;
            accounts.add(accountId);
            JsonObject o = new JsonObject();
            o.addProperty("officialAccountId", Store.num(account, "id"));
            o.addProperty("username", Store.str(account, "userName"));
            o.addProperty("imageUrl", Store.str(account, "imageUrl"));
            o.addProperty("addUrl", Store.str(t, "relatedLink"));
            o.addProperty("remark", Store.str(t, "remark"));
            o.addProperty("needNumber", Store.num(t, "needNumber"));
            o.addProperty("remainNumber", remain(t));
            o.addProperty("status", state(me, t));
            out.add(o);
        }
        return out;
    }

    /** Takes the follow tasks of the JSON array of official account ids for the caller (WeChat bound); true. */
    private static Object drawAccounts(BackendServer.Req r) {
        final String me = r.memberId();
        if (Store.str(r.member, "wxUnionId").isEmpty()) throw refuse("请先绑定微信");
        int taken = 0;
        for (JsonElement e : ids(r)) {
            String accountId = e.getAsString();
            for (JsonObject t : runningTasks(0)) {
                if (!Store.str(t, "officialAccountId").equals(accountId) || state(me, t) != 1) continue;
                take(me, t);
                taken++;
                break;
            }
        }
        if (taken == 0) throw refuse("没有可领取的公众号");
        r.message = "领取成功";
        return true;
    }

    // ---- helpers ----

    private static List<JsonObject> slice(List<JsonObject> rows, int pageIndex, int pageSize) {
        int from = Math.min(rows.size(), Math.max(0, (pageIndex - 1) * pageSize));
        return rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hmacSha1(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
