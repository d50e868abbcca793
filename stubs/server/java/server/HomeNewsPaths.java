/*
 * Stand-in for the backend's news-reading paths (home tab): a news item's counters and the
 * caller's collect/vote state, related news, the hot and newest comments of a news item, a video
 * item's details, the reading reward and the sponsored-item reward. Answers are computed from
 * Store (tables news, comments, agrees, memberReadHis (favourites, CenterAssetPaths'), ads, and the
 * one this file adds: newsRewards).
 * The comment list, post, reply, delete, vote, report and collect paths of the current screens are
 * RiceBallPaths' (they serve news items and posts alike); the older screens (NewsDetailActivity,
 * VideoActivity, CommentListActivity) use the /app/newsComment paths here, on the same comments.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static server.BackendServer.member;
import static server.BackendServer.open;
import static server.BackendServer.refuse;

final class HomeNewsPaths {
    /** Reading reward (米) for a news item read to its end, once per member and item. */
    static final int READ_REWARD = 10;
    /** 米币 for the first comment on a news item in the older screens (CommentsInfo.amount). */
    static final double SOFA_REWARD = 0.5;

    private HomeNewsPaths() {
    }

    private static Store s() {
        return BackendServer.store();
    }

    static void routes() {
        open("/app/newsData/ordinary/getNewsDetailData", HomeNewsPaths::newsData);
        open("/app/news/ordinary/getRelatedNews", HomeNewsPaths::related);
        open("/app/comment/ordinary/getMemberCommentsWithHot", HomeNewsPaths::commentsWithHot);
        open("/app/news/ordinary/getNewsDetail", r -> videoDetail(news(r.need("group_id"))));
        member("/app/news/ordinary/recordNewsClick", HomeNewsPaths::readReward);
        member("/app/newsAds/ordinary/recordClickNewsAdvertisement", HomeNewsPaths::adReward);
        // older news screens: comments and replies (their collect and vote are CenterAssetPaths')
        open("/app/newsComment/ordinary/getNewsCommentList", HomeNewsPaths::oldComments);
        open("/app/newsComment/ordinary/getAllNewsSecondCommentList", HomeNewsPaths::oldReplies);
        member("/app/newsComment/admin/addNewsComment", HomeNewsPaths::oldAddComment);
        member("/app/newsComment/admin/addNewsSecondComment", HomeNewsPaths::oldAddReply);
        member("/app/newsComment/admin/deleteNewsFirstComment", r -> oldDelete(r, r.need("commentFirstId")));
        member("/app/newsComment/admin/deleteNewsSecondComment", r -> oldDelete(r, r.need("commentSecondId")));
        open("/app/newsComment/ordinary/agreeOrDisagreeAction", r -> {
            JsonObject c = RiceBallPaths.comment(r.need("commentId"));
            RiceBallPaths.setVote(r, "commentId", Store.str(c, "id"), c, r.l("agreeOrDisagree", 0));
            return true;
        });
    }

    /** CommentItemInfo.CommentInfo / SecondCommentInfo of a stored comment (times in s). */
    private static JsonObject oldComment(JsonObject c, BackendServer.Req r) {
        final String id = Store.str(c, "id");
        boolean first = Store.str(c, "fatherId").isEmpty();
        JsonObject m = s().member(Store.str(c, "memberId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(c, "id"));
        o.addProperty("comment", Store.str(c, "comment"));
        o.addProperty("commentFirstId", first ? Store.num(c, "id") : Store.num(c, "fatherId"));
        o.addProperty("groupId", Store.str(c, "groupId"));
        o.addProperty("createTime", BackendServer.secs(c, "createTime"));
        o.addProperty("memberId", Store.num(c, "memberId"));
        o.addProperty("memberName", Store.str(m, "memberName"));
        o.addProperty("memberAddress", Store.str(m, "memberAddress"));
        o.addProperty("imageUrl", Store.str(m, "imageUrl"));
        JsonObject user = new JsonObject();
        user.addProperty("memberName", Store.str(m, "memberName"));
        user.addProperty("imageUrl", Store.str(m, "imageUrl"));
        o.add("memberNewsInfoDto", user);
        o.addProperty("agreeNumber", Store.num(c, "agreeNumber"));
        o.addProperty("disAgreeNumber", Store.num(c, "disAgreeNumber"));
        o.addProperty("commentLevel", first ? 1 : 2);
        o.addProperty("commentReward", Store.dbl(c, "commentReward"));
        long vote = 0;
        if (r.member != null) {
            final String me = r.memberId();
            for (JsonObject v : s().rows("agrees", x -> Store.str(x, "memberId").equals(me) && Store.str(x, "commentId").equals(id))) vote = Store.num(v, "agree");
        }
        o.addProperty("agreeOrDisagree", vote);
        String target = Store.str(c, "targetCommentId");
        if (!target.isEmpty()) {
            JsonObject tm = s().member(Store.str(s().row("comments", "id", target), "memberId"));
            o.addProperty("targetMemberId", Store.num(tm, "id"));
            o.addProperty("targetMemberName", Store.str(tm, "memberName"));
        }
        if (first) {
            JsonArray replies = new JsonArray();
            List<JsonObject> rs = replies(id);
            for (JsonObject x : rs) if (replies.size() < RiceBallPaths.REPLIES_SHOWN) replies.add(oldComment(x, r));
            o.add("newsSecondCommentDtoList", replies);
            o.addProperty("replyNumber", rs.size());
        }
        return o;
    }

    private static List<JsonObject> replies(final String id) {
        List<JsonObject> rows = s().rows("comments", x -> Store.str(x, "fatherId").equals(id));
        rows.sort(Comparator.comparingLong((JsonObject c) -> Store.num(c, "createTime")));
        return rows;
    }

    /**
     * getNewsCommentList {group_id, pageIndex, order ("0" oldest first, as 最早 asks, else newest first)}:
     * CommentItemInfo {hotCommentList (page 1: every hot first-level comment, the app shows three and
     * opens the rest), commentDtoList {list}}, 10 first-level comments a page.
     */
    private static JsonObject oldComments(BackendServer.Req r) {
        final String id = r.need("group_id");
        news(id);
        final boolean oldest = r.p("order").equals("0");
        List<JsonObject> first = s().rows("comments", c -> on(id).test(c) && Store.str(c, "fatherId").isEmpty());
        JsonArray hot = new JsonArray(), list = new JsonArray();
        if (r.pageIndex() == 1) {
            first.sort(Comparator.comparingLong((JsonObject c) -> -Store.num(c, "agreeNumber")));
            for (JsonObject c : first) {
                if (Store.num(c, "agreeNumber") >= RiceBallPaths.HOT_AGREES) hot.add(oldComment(c, r));
            }
        }
        first.sort(Comparator.comparingLong((JsonObject c) -> (oldest ? 1 : -1) * Store.num(c, "createTime")));
        for (JsonObject c : BackendServer.slice(first, r.pageIndex(), r.pageSize(10))) list.add(oldComment(c, r));
        JsonObject page = new JsonObject();
        page.add("list", list);
        JsonObject d = new JsonObject();
        d.add("hotCommentList", hot);
        d.add("commentDtoList", page);
        return d;
    }

    /** getAllNewsSecondCommentList {commentFirstId, pageIndex}: SecondCommentInfoList {newsCommentDto, newsSecondCommentDtoList {list}}. */
    private static JsonObject oldReplies(BackendServer.Req r) {
        JsonObject c = RiceBallPaths.comment(r.need("commentFirstId"));
        JsonArray list = new JsonArray();
        for (JsonObject x : BackendServer.slice(replies(Store.str(c, "id")), r.pageIndex(), r.pageSize(10))) list.add(oldComment(x, r));
        JsonObject page = new JsonObject();
        page.add("list", list);
        JsonObject d = new JsonObject();
        d.add("newsCommentDto", oldComment(c, r));
        d.add("newsSecondCommentDtoList", page);
        return d;
    }

    private static JsonObject store(BackendServer.Req r, String groupId, String text, JsonObject father, String target) {
        if (Store.num(r.member, "isForbidden") != 0) throw refuse("您已被禁言，暂时不能评论");
        if (text.trim().isEmpty()) throw refuse("评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("id", s().nextId("comments"));
        c.addProperty("groupId", groupId);
        if (father != null) c.addProperty("fatherId", Store.num(father, "id"));
        if (target != null) c.addProperty("targetCommentId", Long.parseLong(target));
        c.addProperty("memberId", Store.num(r.member, "id"));
        c.addProperty("comment", text.trim());
        c.addProperty("commentScene", "main_sutoutiao");
        c.addProperty("agreeNumber", 0);
        c.addProperty("disAgreeNumber", 0);
        c.addProperty("sharedNum", 0);
        c.addProperty("createTime", System.currentTimeMillis());
        s().table("comments").add(c);
        r.message = "发表成功";
        return c;
    }

    /** addNewsComment {group_id, comment}: CommentsInfo {id, amount}; the first comment on an item (the sofa) earns SOFA_REWARD 米币. */
    private static JsonObject oldAddComment(BackendServer.Req r) {
        final String id = r.need("group_id");
        news(id);
        boolean sofa = s().rows("comments", on(id)).isEmpty();
        JsonObject c = store(r, id, r.p("comment"), null, null);
        JsonObject d = new JsonObject();
        d.addProperty("id", Store.num(c, "id"));
        d.addProperty("amount", sofa ? reward(r, "sofa:" + id, SOFA_REWARD, "抢沙发奖励").doubleValue() : 0);
        return d;
    }

    /** addNewsSecondComment {commentFirstId, comment, targetMemberId}: a reply; answers the new reply count. */
    private static Object oldAddReply(BackendServer.Req r) {
        JsonObject father = RiceBallPaths.comment(r.need("commentFirstId"));
        if (!Store.str(father, "fatherId").isEmpty()) father = RiceBallPaths.comment(Store.str(father, "fatherId"));
        String target = null;
        final String targetMember = r.p("targetMemberId");
        if (!targetMember.isEmpty()) {
            for (JsonObject x : replies(Store.str(father, "id"))) if (Store.str(x, "memberId").equals(targetMember)) target = Store.str(x, "id");
        }
        store(r, Store.str(father, "groupId"), r.p("comment"), father, target);
        return replies(Store.str(father, "id")).size();
    }

    private static Object oldDelete(BackendServer.Req r, String id) {
        JsonObject c = RiceBallPaths.comment(id);
        if (!Store.str(c, "memberId").equals(r.memberId())) throw refuse("只能删除自己的评论");
        for (JsonObject x : replies(Store.str(c, "id"))) s().table("comments").remove(x);
        s().table("comments").remove(c);
        r.message = "删除成功";
        return true;
    }

    static JsonObject news(String groupId) {
        JsonObject n = s().row("news", "group_id", groupId);
        if (n == null) throw refuse("该资讯不存在");
        return n;
    }

    private static boolean isVideo(JsonObject n) {
        return n.has("tag2") && n.get("tag2").isJsonArray() && n.getAsJsonArray("tag2").contains(new JsonPrimitive("video"));
    }

    private static Predicate<JsonObject> on(final String groupId) {
        return c -> Store.str(c, "groupId").equals(groupId);
    }

    /** NewsComment {group_id}: counters of the item and, for a member, whether it is collected and the member's vote (1 like, 2 unlike, 3 general). */
    private static JsonObject newsData(BackendServer.Req r) {
        final String id = r.need("group_id");
        JsonObject n = news(id);
        List<JsonObject> comments = s().rows("comments", on(id));
        int hot = 0;
        for (JsonObject c : comments) if (Store.str(c, "fatherId").isEmpty() && Store.num(c, "agreeNumber") >= RiceBallPaths.HOT_AGREES) hot++;
        JsonObject d = new JsonObject();
        d.addProperty("agreeNumber", Store.num(n, "agreeNumber"));
        d.addProperty("disagreeNumber", Store.num(n, "disAgreeNumber"));
        d.addProperty("middleIdeaNumber", Store.num(n, "middleIdeaNumber"));
        d.addProperty("collectNumber", s().rows("memberReadHis", x -> Store.str(x, "groupId").equals(id) && Store.bool(x, "collected")).size());
        d.addProperty("commentNumber", comments.size());
        d.addProperty("hotCommentNumber", hot);
        d.addProperty("isArticleWordAllowed", Store.num(n, "commentClosed") == 1 ? 0 : 1);
        d.addProperty("isMemberWordAllowed", r.member == null || Store.num(r.member, "isForbidden") == 0 ? 1 : 0);
        long vote = 0;
        if (r.member != null) {
            final String me = r.memberId();
            for (JsonObject v : s().rows("agrees", x -> Store.str(x, "memberId").equals(me) && Store.str(x, "newsId").equals(id))) {
                vote = Store.num(v, "agree");
            }
        }
        d.addProperty("isCollection", RiceBallPaths.collected(r, id) ? 1 : 0);
        d.addProperty("agreeOrDisagree", vote);
        return d;
    }

    /** List<RelativeNews> {groupId, count}: news of the same channel first, then the others, newest first, without the item itself. */
    private static JsonArray related(BackendServer.Req r) {
        final String id = r.need("groupId");
        final String tag = Store.str(news(id), "tag");
        List<JsonObject> rows = s().rows("news", n -> !Store.str(n, "group_id").equals(id));
        rows.sort(Comparator.comparingLong((JsonObject n) -> Store.str(n, "tag").equals(tag) ? 0 : 1)
                .thenComparingLong(n -> -Store.num(n, "createTime")));
        JsonArray out = new JsonArray();
        for (JsonObject n : rows) {
            if (out.size() >= r.l("count", 4)) break;
            JsonObject o = Store.copy(n);
            o.addProperty("html_time", BackendServer.secs(n, "createTime"));
            out.add(o);
        }
        return out;
    }

    /**
     * NewsInterfaceInfo {itemId, pageSize}: memberHotCommentList, the item's hot first-level comments
     * (most agreed), and memberCommentDtoList, the first page of its first-level comments, newest first.
     */
    private static JsonObject commentsWithHot(BackendServer.Req r) {
        Predicate<JsonObject> on = RiceBallPaths.onItem(r.need("itemId"));
        List<JsonObject> first = s().rows("comments", c -> on.test(c) && Store.str(c, "fatherId").isEmpty());
        List<JsonObject> hot = new ArrayList<>();
        first.sort(Comparator.comparingLong((JsonObject c) -> -Store.num(c, "agreeNumber")));
        for (JsonObject c : first) {
            if (hot.size() < RiceBallPaths.HOT_SHOWN && Store.num(c, "agreeNumber") >= RiceBallPaths.HOT_AGREES) hot.add(c);
        }
        first.sort(Comparator.comparingLong((JsonObject c) -> -Store.num(c, "createTime")));
        JsonArray hotList = new JsonArray(), list = new JsonArray();
        for (JsonObject c : hot) hotList.add(RiceBallPaths.commentDto(c, r));
        for (JsonObject c : BackendServer.slice(first, 1, r.pageSize(20))) list.add(RiceBallPaths.commentDto(c, r));
        JsonObject d = new JsonObject();
        d.add("memberHotCommentList", hotList);
        d.add("memberCommentDtoList", list);
        return d;
    }

    /** VideoInfo: a video news item (html_time in s, its video id and length). */
    private static JsonObject videoDetail(JsonObject n) {
        if (!isVideo(n)) throw refuse("该资讯不是视频");
        JsonObject o = Store.copy(n);
        o.addProperty("html_time", BackendServer.secs(n, "createTime"));
        o.addProperty("videoDesc", Store.str(n, "videoDesc").isEmpty() ? Store.str(n, "title") : Store.str(n, "videoDesc"));
        return o;
    }

    /**
     * recordNewsClick {group_id, isValid}: a member who read the item pays out READ_REWARD 米 the
     * first time (added to wtmNumber and the score flows); answers the amount, 0 when already paid.
     */
    private static Object readReward(BackendServer.Req r) {
        final String id = r.need("group_id");
        JsonObject n = news(id);
        if (!r.p("isValid").equals("1")) return 0;
        return reward(r, "news:" + id, READ_REWARD, "阅读奖励：" + Store.str(n, "title"));
    }

    /** recordClickNewsAdvertisement {group_id (the ad id)}: the ad's reward (米币), once per member; 0 after. */
    private static Object adReward(BackendServer.Req r) {
        JsonObject ad = s().row("ads", "group_id", r.need("group_id"));
        if (ad == null) throw refuse("该推广已下线");
        double amount = Store.dbl(ad, "reward");
        return reward(r, "ad:" + Store.str(ad, "group_id"), amount, "推广阅读奖励");
    }

    private static Number reward(BackendServer.Req r, final String key, double amount, String title) {
        final String me = r.memberId();
        if (amount <= 0 || !s().rows("newsRewards", x -> Store.str(x, "memberId").equals(me) && Store.str(x, "key").equals(key)).isEmpty()) {
            return 0;
        }
        JsonObject paid = new JsonObject();
        paid.addProperty("memberId", me);
        paid.addProperty("key", key);
        s().table("newsRewards").add(paid);
        JsonObject flow = new JsonObject();
        flow.addProperty("id", s().nextId("scoreFlows"));
        flow.addProperty("memberId", Store.num(r.member, "id"));
        flow.addProperty("score", amount);
        flow.addProperty("title", title);
        flow.addProperty("createTime", System.currentTimeMillis());
        s().table("scoreFlows").add(flow);
        r.member.addProperty("wtmNumber", Store.num(r.member, "wtmNumber") + (long) amount);
        return amount == Math.rint(amount) ? (Number) (long) amount : (Number) amount;
    }
}
