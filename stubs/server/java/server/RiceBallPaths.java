/*
 * Stand-in for the backend's rice-ball (community) paths: a group's page and its subscription and
 * shield, post details, votes, shares, deletes, collections and reports, the comments of a post or
 * news item with their replies, who liked, search, the ban lists. Answers are computed from Store
 * (tables topicGroups, memberTopicGroups, topics, comments, agrees, and the ones this file adds:
 * forbiddenGroups, reports, forbiddenTypes, topicForbidden; favourites are CenterAssetPaths'
 * memberReadHis).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static server.BackendServer.member;
import static server.BackendServer.open;
import static server.BackendServer.refuse;

final class RiceBallPaths {
    /** A first-level comment with at least this many agrees is a hot comment (commentType 1). */
    static final int HOT_AGREES = 5;
    static final int HOT_SHOWN = 3;
    /** Replies shown under a first-level comment in a comment list. */
    static final int REPLIES_SHOWN = 2;

    private RiceBallPaths() {
    }

    private static Store s() {
        return BackendServer.store();
    }

    static void routes() {
        // groups: page, subscribe, shield
        open("/app/topicGroup/ordinary/getTopicGroup", RiceBallPaths::groupPage);
        member("/app/topicGroup/admin/saveMemberTopicGroup", r -> subscribe(r, true));
        member("/app/topicGroup/admin/updateMemberTopicGroup", r -> subscribe(r, false));
        member("/app/topicGroup/admin/setForbiddenGroupId", r -> shield(r, true));
        member("/app/topicGroup/admin/deleteForbiddenGroupId", r -> shield(r, false));
        // posts
        open("/app/topic/ordinary/getTopicDetail", RiceBallPaths::topicDetail);
        member("/app/comment/admin/getTopicMemberCommentById", RiceBallPaths::topicWithComment);
        member("/app/topic/admin/agreeOrDisagree", r -> {
            JsonObject t = topicByUuid(r.need("itemId"));
            return setVote(r, "topicId", Store.str(t, "id"), t, r.l("agreeOrDisAgree", 0));
        });
        member("/app/topic/admin/deleteMyTopic", r -> {
            JsonObject t = topicByUuid(r.need("itemId"));
            if (!Store.str(t, "memberId").equals(r.memberId())) throw refuse("只能删除自己的帖子");
            t.addProperty("topicStatus", 0);
            r.message = "删除成功";
            return 1;
        });
        open("/app/topic/ordinary/sharedNum", r -> {
            JsonObject t = topicByUuid(r.need("itemId"));
            t.addProperty("sharedNumber", Store.num(t, "sharedNumber") + 1);
            return Store.num(t, "sharedNumber");
        });
        open("/app/topic/ordinary/topicPic", r -> {
            JsonObject t = topicByUuid(r.need("uuid"));
            t.addProperty("picViews", Store.num(t, "picViews") + 1);
            return "";
        });
        open("/app/topic/ordinary/getVideoToken", RiceBallPaths::videoToken);
        open("/app/news/ordinary/getVideoNewsPlayToken", r -> {
            // The feed's inline player (VideoHolder): {groupId, playScene}; data null when the item has no video.
            JsonObject news = s().row("news", "group_id", r.need("groupId"));
            if (news == null || Store.str(news, "videoId").isEmpty()) return null;
            news.addProperty("playNumber", Store.num(news, "playNumber") + 1);
            return playCredential();
        });
        open("/app/agree/ordinary/getMemberAgreeList", RiceBallPaths::agreeList);
        member("/app/memberReadHis/admin/updateReadHistoryData", RiceBallPaths::readHistory);
        // comments of a post (or a news item) and their replies
        open("/app/comment/ordinary/getMemberComments", RiceBallPaths::comments);
        open("/app/comment/ordinary/getSecondMemberComments", RiceBallPaths::replies);
        member("/app/comment/admin/addMemberComment", RiceBallPaths::addComment);
        member("/app/comment/admin/deleteComment", RiceBallPaths::deleteComment);
        open("/app/comment/ordinary/recordCommentShare", r -> {
            JsonObject c = comment(r.p("secondId").isEmpty() ? r.need("firstId") : r.p("secondId"));
            c.addProperty("sharedNum", Store.num(c, "sharedNum") + 1);
            return Store.num(c, "sharedNum");
        });
        open("/app/comment/ordinary/agreeOrDisagree", r -> {
            JsonObject c = comment(r.p("commentSecondId").isEmpty() ? r.need("commentFirstId") : r.p("commentSecondId"));
            return setVote(r, "commentId", Store.str(c, "id"), c, r.l("agreeOrDisagree", 0));
        });
        // reports
        open("/app/memberTopicCollect/ordinary/getForbiddenType", r -> {
            List<JsonObject> types = s().rows("forbiddenTypes", t -> Store.num(t, "status") == 1);
            return Store.array(types);
        });
        member("/app/memberTopicCollect/admin/saveOrUpdate", r -> {
            JsonObject t = topicByUuid(r.need("itemId"));
            JsonObject type = s().row("forbiddenTypes", "id", r.need("forbiddenType"));
            if (type == null) throw refuse("请选择举报原因");
            return report(r, "topicId", Store.str(t, "id"), Store.str(type, "forbiddenType"));
        });
        member("/app/comment/admin/reportComment", r -> {
            JsonObject c = comment(r.p("secondId").isEmpty() ? r.need("firstId") : r.p("secondId"));
            return report(r, "commentId", Store.str(c, "id"), r.need("reason"));
        });
        // search and the ban lists
        open("/app/index/ordinary/query", RiceBallPaths::query);
        member("/app/topicForbidden/admin/allForbidden", r -> bans(r, null));
        member("/app/topicForbidden/admin/myFobidden", r -> bans(r, r.memberId()));
    }

    // ---- groups ----

    /**
     * RiceBallDetailsActivity: {id, pageIndex, pageSize, lessId} -> PostDetailInfo: topicGroup (page 1
     * only, the activity adds it as its header) and the group's posts no newer than lessId. Opening
     * it marks the group read for a subscriber (its "newest" count starts again).
     */
    private static JsonObject groupPage(BackendServer.Req r) {
        final String id = r.need("id");
        JsonObject g = s().row("topicGroups", "id", id);
        if (g == null || Store.num(g, "groupStatus") != 1) throw refuse("该米团不存在");
        final String me = r.member == null ? null : r.memberId();
        JsonObject d = new JsonObject();
        if (r.pageIndex() == 1) {
            JsonObject group = BackendServer.groupItem(g, me);
            group.addProperty("isForbidden", shielded(me, id) ? 1 : 0);
            group.add("memberInformation", BackendServer.memberInfo(Store.str(g, "groupMasterId")));
            group.addProperty("createTime", BackendServer.secs(g, "createTime"));
            d.add("topicGroup", group);
        }
        final long upTo = r.l("lessId", Long.MAX_VALUE);
        JsonArray list = new JsonArray();
        List<JsonObject> posts = BackendServer.topics(t -> Store.str(t, "topicGroupId").equals(id) && Store.num(t, "id") <= upTo);
        for (JsonObject t : BackendServer.slice(posts, r.pageIndex(), r.pageSize(10))) list.add(topic(t, r));
        d.add("topicList", list);
        JsonObject sub = subscription(me, id);
        if (sub != null) sub.addProperty("readTime", System.currentTimeMillis());
        return d;
    }

    /** saveMemberTopicGroup / updateMemberTopicGroup {groupId}: 1 when the member now (un)subscribes. */
    private static Object subscribe(BackendServer.Req r, boolean on) {
        String id = r.need("groupId");
        JsonObject g = s().row("topicGroups", "id", id);
        if (g == null || Store.num(g, "groupStatus") != 1) throw refuse("该米团不存在");
        JsonObject sub = subscription(r.memberId(), id);
        if (on && sub == null) {
            sub = new JsonObject();
            sub.addProperty("memberId", Store.num(r.member, "id"));
            sub.addProperty("groupId", Store.num(g, "id"));
            sub.addProperty("readTime", System.currentTimeMillis());
            s().table("memberTopicGroups").add(sub);
        } else if (!on && sub != null) {
            s().table("memberTopicGroups").remove(sub);
        }
        r.message = on ? "订阅成功" : "已取消订阅";
        return 1;
    }

    /** setForbiddenGroupId / deleteForbiddenGroupId {groupId}: the member hides or shows the group's posts. */
    private static Object shield(BackendServer.Req r, boolean on) {
        String id = r.need("groupId");
        if (s().row("topicGroups", "id", id) == null) throw refuse("该米团不存在");
        JsonObject row = null;
        for (JsonObject f : s().rows("forbiddenGroups", x -> Store.str(x, "memberId").equals(r.memberId()) && Store.str(x, "groupId").equals(id))) row = f;
        if (on && row == null) {
            row = new JsonObject();
            row.addProperty("memberId", Store.num(r.member, "id"));
            row.addProperty("groupId", Long.parseLong(id));
            row.addProperty("createTime", System.currentTimeMillis());
            s().table("forbiddenGroups").add(row);
        } else if (!on && row != null) {
            s().table("forbiddenGroups").remove(row);
        }
        r.message = on ? "屏蔽成功" : "已取消屏蔽";
        return "";
    }

    static boolean shielded(String me, String groupId) {
        return me != null && !s().rows("forbiddenGroups", x -> Store.str(x, "memberId").equals(me) && Store.str(x, "groupId").equals(groupId)).isEmpty();
    }

    private static JsonObject subscription(String me, String groupId) {
        if (me == null) return null;
        for (JsonObject x : s().rows("memberTopicGroups", x -> Store.str(x, "memberId").equals(me) && Store.str(x, "groupId").equals(groupId))) return x;
        return null;
    }

    // ---- posts ----

    private static JsonObject topicByUuid(String uuid) {
        JsonObject t = s().row("topics", "uuid", uuid);
        if (t == null || Store.num(t, "topicStatus") != 1) throw refuse("该帖子已被删除");
        return t;
    }

    /** A post card: BackendServer.topicItem plus whether the caller collected it. */
    private static JsonObject topic(JsonObject t, BackendServer.Req r) {
        JsonObject o = BackendServer.topicItem(t, r);
        o.addProperty("isCollected", collected(r, Store.str(t, "uuid")));
        return o;
    }

    /**
     * MiPostDetailsActivity {itemId (uuid), pageSize}: MiPostDetailsInfo, the post with
     * memberComments {memberHotCommentList, memberCommentDtoList (first page, newest first)};
     * data null when the post is gone.
     */
    private static Object topicDetail(BackendServer.Req r) {
        JsonObject t = s().row("topics", "uuid", r.need("itemId"));
        if (t == null || Store.num(t, "topicStatus") != 1) return null;
        JsonObject o = topic(t, r);
        Predicate<JsonObject> on = onItem(Store.str(t, "uuid"));
        JsonArray hot = new JsonArray(), all = new JsonArray();
        for (JsonObject c : hotComments(on)) hot.add(commentDto(c, r));
        for (JsonObject c : BackendServer.slice(firstLevel(on, 1), 1, r.pageSize(10))) all.add(commentDto(c, r));
        JsonObject lists = new JsonObject();
        lists.add("memberHotCommentList", hot);
        lists.add("memberCommentDtoList", all);
        o.add("memberComments", lists);
        return o;
    }

    /** getTopicMemberCommentById {id (comment)}: the comment's post with memberComment, the first-level comment. */
    private static Object topicWithComment(BackendServer.Req r) {
        JsonObject c = comment(r.need("id"));
        if (!Store.str(c, "fatherId").isEmpty()) c = comment(Store.str(c, "fatherId"));
        JsonObject t = s().row("topics", "id", Store.str(c, "topicId"));
        if (t == null || Store.num(t, "topicStatus") != 1) return null;
        JsonObject o = topic(t, r);
        o.add("memberComment", commentDto(c, r));
        return o;
    }

    /**
     * getVideoToken {uuid (a video post), hadCalled}: UploadParamInfo, a play credential for the
     * post's video; a call without hadCalled "1" counts a play.
     */
    private static JsonObject videoToken(BackendServer.Req r) {
        JsonObject t = topicByUuid(r.need("uuid"));
        if (!Store.str(t, "mediaType").equals("video")) throw refuse("该帖子没有视频");
        if (!r.p("hadCalled").equals("1")) t.addProperty("playNumber", Store.num(t, "playNumber") + 1);
        return playCredential();
    }

    /** UploadParamInfo / VIDEO_ACCESS data: a made-up short-lived credential (the player stand-in takes any). */
    private static JsonObject playCredential() {
        java.security.SecureRandom random = new java.security.SecureRandom();
        JsonObject d = new JsonObject();
        d.addProperty("AccessKeyId", "STS." + Long.toHexString(random.nextLong()));
        d.addProperty("AccessKeySecret", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        d.addProperty("SecurityToken", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        d.addProperty("Expiration", System.currentTimeMillis() + 3600_000L);
        return d;
    }

    /** getMemberAgreeList {itemId (post uuid), pageIndex, pageSize}: the members who like the post, latest first. */
    private static JsonArray agreeList(BackendServer.Req r) {
        final String id = Store.str(topicByUuid(r.need("itemId")), "id");
        List<JsonObject> votes = s().rows("agrees", x -> Store.str(x, "topicId").equals(id) && Store.num(x, "agree") == 1
                && s().member(Store.str(x, "memberId")) != null);
        java.util.Collections.reverse(votes);
        JsonArray out = new JsonArray();
        for (JsonObject v : BackendServer.slice(votes, r.pageIndex(), r.pageSize(20))) {
            JsonObject m = BackendServer.memberInfo(Store.str(v, "memberId"));
            m.addProperty("memberId", Store.num(v, "memberId"));
            out.add(m);
        }
        return out;
    }

    /**
     * updateReadHistoryData {group_id (a post uuid or news group_id), operateType, operateStatus}:
     * operateType 1 collects (status 1) or drops (0) the item; operateType 0 is a vote on a news item
     * (status 1 agree, 2 disagree, 3 general, 0 withdraw). Answers true.
     */
    private static Object readHistory(BackendServer.Req r) {
        final String item = r.need("group_id");
        long status = r.l("operateStatus", 0);
        if (r.p("operateType").equals("0")) {
            JsonObject news = s().row("news", "group_id", item);
            if (news == null) throw refuse("该资讯不存在");
            setVote(r, "newsId", item, news, status);
            return true;
        }
        JsonObject t = s().row("topics", "uuid", item);
        if (status == 1 && t == null && s().row("news", "group_id", item) == null) throw refuse("收藏的内容不存在");
        CenterAssetPaths.collect(r.memberId(), item, t != null ? "topic" : "main_sutoutiao", status == 1);
        CenterAssetPaths.prune();
        r.message = status == 1 ? "收藏成功" : "取消收藏成功";
        return true;
    }

    static boolean collected(BackendServer.Req r, final String item) {
        if (r.member == null) return false;
        JsonObject h = CenterAssetPaths.hisRow(r.memberId(), item, null, false);
        return h != null && Store.bool(h, "collected");
    }

    /**
     * The caller's vote on a row (field topicId, commentId or newsId): 1 agree, 2 disagree, 3 (news
     * only) general, 0 withdraw; a new vote replaces the old one, and the row's
     * agreeNumber/disAgreeNumber/middleIdeaNumber follow.
     */
    static int setVote(BackendServer.Req r, final String field, final String id, JsonObject counted, long vote) {
        if (vote < 0 || vote > (field.equals("newsId") ? 3 : 2)) throw refuse("参数错误");
        final String who = r.member != null ? r.memberId() : r.caller();
        for (JsonObject v : s().rows("agrees", x -> Store.str(x, "memberId").equals(who) && Store.str(x, field).equals(id))) {
            count(counted, Store.num(v, "agree"), -1);
            s().table("agrees").remove(v);
        }
        if (vote != 0) {
            JsonObject v = new JsonObject();
            if (r.member != null) v.addProperty("memberId", Store.num(r.member, "id"));
            else v.addProperty("memberId", who);
            v.addProperty(field, field.equals("newsId") ? id : String.valueOf(Store.num(counted, "id")));
            v.addProperty("agree", vote);
            s().table("agrees").add(v);
            count(counted, vote, 1);
        }
        return 1;
    }

    private static void count(JsonObject row, long vote, int by) {
        String f = vote == 1 ? "agreeNumber" : vote == 3 ? "middleIdeaNumber" : "disAgreeNumber";
        row.addProperty(f, Math.max(0, Store.num(row, f) + by));
    }

    /** A report of a post or comment by the member, once per item. */
    private static Object report(BackendServer.Req r, final String field, final String id, String reason) {
        final String me = r.memberId();
        if (!s().rows("reports", x -> Store.str(x, "memberId").equals(me) && Store.str(x, field).equals(id)).isEmpty()) {
            throw refuse("您已经举报过了");
        }
        JsonObject rep = new JsonObject();
        rep.addProperty("memberId", Store.num(r.member, "id"));
        rep.addProperty(field, Long.parseLong(id));
        rep.addProperty("reason", reason);
        rep.addProperty("createTime", System.currentTimeMillis());
        s().table("reports").add(rep);
        r.message = "举报成功";
        return 1;
    }

    // ---- comments ----

    static JsonObject comment(String id) {
        JsonObject c = s().row("comments", "id", id);
        if (c == null) throw refuse("该评论已被删除");
        return c;
    }

    /** The comments of an item: a post by its uuid (comments keep topicId) or a news item by group_id. */
    static Predicate<JsonObject> onItem(String itemId) {
        JsonObject t = s().row("topics", "uuid", itemId);
        if (t != null) {
            final String topicId = Store.str(t, "id");
            return c -> Store.str(c, "topicId").equals(topicId);
        }
        if (s().row("news", "group_id", itemId) == null) throw refuse("内容不存在");
        return c -> Store.str(c, "groupId").equals(itemId);
    }

    /** First-level comments of the item: sort 0 most agreed first, otherwise newest first. */
    private static List<JsonObject> firstLevel(Predicate<JsonObject> on, long sort) {
        List<JsonObject> rows = s().rows("comments", c -> on.test(c) && Store.str(c, "fatherId").isEmpty());
        rows.sort(sort == 0 ? Comparator.comparingLong((JsonObject c) -> -Store.num(c, "agreeNumber"))
                : Comparator.comparingLong((JsonObject c) -> -Store.num(c, "createTime")));
        return rows;
    }

    private static List<JsonObject> hotComments(Predicate<JsonObject> on) {
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject c : firstLevel(on, 0)) if (hot.size() < HOT_SHOWN && hot(c)) hot.add(c);
        return hot;
    }

    private static boolean hot(JsonObject c) {
        return Store.str(c, "fatherId").isEmpty() && Store.num(c, "agreeNumber") >= HOT_AGREES;
    }

    private static List<JsonObject> repliesOf(final String id) {
        List<JsonObject> rows = s().rows("comments", x -> Store.str(x, "fatherId").equals(id));
        rows.sort(Comparator.comparingLong((JsonObject c) -> Store.num(c, "createTime")));
        return rows;
    }

    /** MemberCommentDto: BackendServer.commentItem plus level, father, reply target and the first replies. */
    static JsonObject commentDto(JsonObject c, BackendServer.Req r) {
        JsonObject o = BackendServer.commentItem(c, r);
        boolean first = Store.str(c, "fatherId").isEmpty();
        o.addProperty("commentLevel", first ? 1 : 2);
        o.addProperty("fatherId", Store.str(c, "fatherId"));
        o.addProperty("commentType", hot(c) ? 1 : 0);
        o.addProperty("rank", floor(c));
        o.addProperty("mediaType", Store.str(c, "mediaType"));
        if (!Store.str(c, "picPrefix").isEmpty()) o.addProperty("picPrefix", Store.str(c, "picPrefix"));
        String target = Store.str(c, "targetCommentId");
        if (!target.isEmpty()) {
            JsonObject tc = s().row("comments", "id", target);
            o.addProperty("targetCommentId", target);
            o.addProperty("targetComment", Store.str(tc, "comment"));
            o.addProperty("targetMemberId", Store.num(tc, "memberId"));
            o.addProperty("targetMemberName", Store.str(s().member(Store.str(tc, "memberId")), "memberName"));
        }
        JsonArray seconds = new JsonArray();
        if (first) {
            for (JsonObject x : repliesOf(Store.str(c, "id"))) if (seconds.size() < REPLIES_SHOWN) seconds.add(commentDto(x, r));
        }
        o.add("commentSeconds", seconds);
        return o;
    }

    /** The comment's floor: its place among the item's first-level comments (a reply: among its father's replies), oldest 1. */
    private static int floor(JsonObject c) {
        final String father = Store.str(c, "fatherId"), topic = Store.str(c, "topicId"), news = Store.str(c, "groupId");
        final long at = Store.num(c, "createTime");
        return s().rows("comments", x -> Store.str(x, "fatherId").equals(father) && Store.str(x, "topicId").equals(topic)
                && Store.str(x, "groupId").equals(news) && Store.num(x, "createTime") <= at).size();
    }

    /** getMemberComments {itemId, pageIndex, pageSize, sort}: a page of the item's first-level comments. */
    private static JsonArray comments(BackendServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : BackendServer.slice(firstLevel(onItem(r.need("itemId")), r.l("sort", 1)), r.pageIndex(), r.pageSize(10))) {
            out.add(commentDto(c, r));
        }
        return out;
    }

    /**
     * getSecondMemberComments {commentId, commentLevel, pageIndex, pageSize, isNeedSecondList}: on page
     * 1 the first-level comment (of a reply: its father) with commentSeconds, the first page of its
     * replies (none with isNeedSecondList 0); on a later page that page of replies as a list.
     */
    private static Object replies(BackendServer.Req r) {
        JsonObject c = comment(r.need("commentId"));
        if (!Store.str(c, "fatherId").isEmpty()) c = comment(Store.str(c, "fatherId"));
        List<JsonObject> page = BackendServer.slice(repliesOf(Store.str(c, "id")), r.pageIndex(), r.pageSize(10));
        JsonArray list = new JsonArray();
        for (JsonObject x : page) list.add(commentDto(x, r));
        if (r.pageIndex() > 1) return list;
        JsonObject o = commentDto(c, r);
        o.add("commentSeconds", r.p("isNeedSecondList").equals("0") ? new JsonArray() : list);
        return o;
    }

    /**
     * addMemberComment {comment, commentScene, itemId (first level), fatherId and targetCommentId (a
     * reply), mediaType, mediaMixed, picPrefix}: stores the comment, answers its id. A member banned
     * from speaking is refused.
     */
    private static Object addComment(BackendServer.Req r) {
        JsonObject in = r.json();
        if (Store.num(r.member, "isForbidden") != 0) throw refuse("您已被禁言，暂时不能评论");
        JsonArray media = in.has("mediaMixed") && in.get("mediaMixed").isJsonArray() ? in.getAsJsonArray("mediaMixed") : new JsonArray();
        String text = Store.str(in, "comment").trim();
        if (text.isEmpty() && media.size() == 0) throw refuse("评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("id", s().nextId("comments"));
        String father = Store.str(in, "fatherId");
        if (!father.isEmpty()) {
            JsonObject f = comment(father);
            if (!Store.str(f, "fatherId").isEmpty()) f = comment(Store.str(f, "fatherId"));
            c.addProperty("fatherId", Store.num(f, "id"));
            if (f.has("topicId")) c.addProperty("topicId", Store.num(f, "topicId"));
            if (f.has("groupId")) c.addProperty("groupId", Store.str(f, "groupId"));
            String target = Store.str(in, "targetCommentId");
            if (!target.isEmpty() && !target.equals(Store.str(f, "id"))) {
                comment(target);
                c.addProperty("targetCommentId", Long.parseLong(target));
            }
        } else {
            String item = Store.str(in, "itemId");
            JsonObject t = s().row("topics", "uuid", item);
            if (t != null) {
                if (Store.num(t, "topicStatus") != 1) throw refuse("该帖子已被删除");
                c.addProperty("topicId", Store.num(t, "id"));
            } else if (s().row("news", "group_id", item) != null) {
                c.addProperty("groupId", item);
            } else {
                throw refuse("内容不存在");
            }
        }
        c.addProperty("memberId", Store.num(r.member, "id"));
        c.addProperty("comment", text);
        c.addProperty("commentScene", Store.str(in, "commentScene"));
        c.addProperty("agreeNumber", 0);
        c.addProperty("disAgreeNumber", 0);
        c.addProperty("sharedNum", 0);
        c.addProperty("createTime", System.currentTimeMillis());
        if (media.size() > 0) {
            c.add("mediaMixed", media.deepCopy());
            c.addProperty("mediaType", Store.str(in, "mediaType"));
            c.addProperty("picPrefix", Store.str(in, "picPrefix"));
        }
        s().table("comments").add(c);
        r.message = "发表成功";
        return Store.str(c, "id");
    }

    /** deleteComment {firstId, secondId}: the member's own comment (a first-level one with its replies); 1. */
    private static Object deleteComment(BackendServer.Req r) {
        JsonObject c = comment(r.p("secondId").isEmpty() ? r.need("firstId") : r.p("secondId"));
        if (!Store.str(c, "memberId").equals(r.memberId())) throw refuse("只能删除自己的评论");
        final String id = Store.str(c, "id");
        for (JsonObject x : s().rows("comments", x -> Store.str(x, "fatherId").equals(id))) s().table("comments").remove(x);
        s().table("comments").remove(c);
        r.message = "删除成功";
        return 1;
    }

    // ---- search and bans ----

    /**
     * query {keyword, pageIndex, pageSize, searchType}: RiceBallAttentionInfo rows whose title has the
     * keyword: 1 news articles, 2 posts, 3 groups (name or description).
     */
    private static JsonArray query(BackendServer.Req r) {
        final String key = r.need("keyword");
        long type = r.l("searchType", 1);
        final String me = r.member == null ? null : r.memberId();
        List<JsonObject> rows = new ArrayList<>();
        if (type == 3) {
            for (JsonObject g : s().rows("topicGroups", g -> Store.num(g, "groupStatus") == 1
                    && (Store.str(g, "topicGroupName").contains(key) || Store.str(g, "topicGroupDesc").contains(key)))) {
                rows.add(BackendServer.groupItem(g, me));
            }
        } else if (type == 2) {
            for (JsonObject t : BackendServer.topics(t -> Store.str(t, "topicTitle").contains(key))) {
                JsonObject o = topic(t, r);
                o.addProperty("memberName", Store.str(s().member(Store.str(t, "memberId")), "memberName"));
                rows.add(o);
            }
        } else {
            List<JsonObject> news = s().rows("news", n -> Store.str(n, "title").contains(key));
            news.sort(Comparator.comparingLong((JsonObject n) -> -Store.num(n, "createTime")));
            for (JsonObject n : news) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(n, "id"));
                o.addProperty("uuid", Store.str(n, "group_id"));
                o.addProperty("title", Store.str(n, "title"));
                o.addProperty("tag", Store.str(n, "tag"));
                o.addProperty("coverUrl", Store.str(n, "image_url"));
                o.addProperty("createTime", BackendServer.secs(n, "createTime"));
                rows.add(o);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : BackendServer.slice(rows, r.pageIndex(), r.pageSize(20))) out.add(o);
        return out;
    }

    /**
     * allForbidden / myFobidden {pageIndex, pageSize}: SmallHubRuleInfo rows of the ban list (all, or
     * the member's own), newest first: the banned member, the reason, the state, the moderator (miWeiShi).
     */
    private static JsonArray bans(BackendServer.Req r, final String only) {
        List<JsonObject> rows = s().rows("topicForbidden", x -> only == null || Store.str(x, "memberId").equals(only));
        rows.sort(Comparator.comparingLong((JsonObject x) -> -Store.num(x, "createTime")));
        JsonArray out = new JsonArray();
        for (JsonObject b : BackendServer.slice(rows, r.pageIndex(), r.pageSize(10))) {
            JsonObject o = new JsonObject(), mod = new JsonObject();
            JsonObject who = s().member(Store.str(b, "memberId")), by = s().member(Store.str(b, "operatorId"));
            o.addProperty("memberName", Store.str(who, "memberName"));
            o.addProperty("createTime", BackendServer.secs(b, "createTime"));
            o.addProperty("memberStatusDesc", Store.str(b, "memberStatusDesc"));
            o.addProperty("forbiddenName", Store.str(b, "forbiddenName"));
            mod.addProperty("memberName", by == null ? "米卫士" : Store.str(by, "memberName"));
            mod.addProperty("imageUrl", Store.str(by, "imageUrl"));
            o.add("miWeiShi", mod);
            out.add(o);
        }
        return out;
    }
}
