/*
 * Backend stand-in paths of the find tab (red list, coupon goods, goods detail) and of the message
 * screens (member messages with delete and detail, the older notice list and detail). Part of the
 * stand-in for the app's backend (see BackendServer); answers are computed from Store.
 * Tables: messages (id, memberId 0 = everyone, messageTypeId, messageTitle, messageContent,
 * fromMemberId, decorate, decorates, messageSameNum, messageImageUrl, isWebShow, messageShowUrl,
 * nativeFlag, openFlag, titleParams), messageReads (memberId, messageId), comments (excellentTime /
 * amazeTime mark a comment picked as 优选 / 神评, commentReward its reward), goods.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FindMessagePaths {
    private static final long WEEK = 7L * 24 * 3600_000L;

    private FindMessagePaths() {
    }

    static void routes() {
        // find tab: the red list of the past week
        BackendServer.open("/app/memberRank/ordinary/excellentRank", r -> rank("excellent"));
        BackendServer.open("/app/memberRank/ordinary/amazeRank", r -> rank("amaze"));
        BackendServer.open("/app/memberRank/ordinary/recommendRank", r -> rank("all"));
        // coupon goods
        BackendServer.open("/app/tbk/ordinary/initializeIndex", r -> goodsIndex());
        BackendServer.open("/app/tbk/ordinary/getTbkGoodsList", FindMessagePaths::goodsList);
        BackendServer.open("/app/tbk/ordinary/getTbkGoodsDetail", FindMessagePaths::goodsDetail);
        // messages
        BackendServer.member("/app/message/admin/getMemberMessageList", FindMessagePaths::memberMessages);
        BackendServer.member("/app/message/admin/deleteMessage", FindMessagePaths::deleteMessage);
        BackendServer.member("/app/message/admin/getMemberMessageDetail", r -> {
            JsonObject m = visible(r, r.need("messageId"));
            markRead(r, m);
            JsonObject d = new JsonObject();
            d.addProperty("messageTitle", Store.str(m, "messageTitle"));
            d.addProperty("messageContent", Store.str(m, "messageContent"));
            d.addProperty("updateTime", BackendServer.secs(m, "createTime"));
            return d;
        });
        BackendServer.member("/app/message/admin/getMessageList", FindMessagePaths::noticeList);
        BackendServer.member("/app/message/admin/getMessageDetail", r -> {
            JsonObject m = visible(r, r.need("messageId"));
            JsonObject d = notice(r, m);
            markRead(r, m);
            d.addProperty("isWebShow", Store.str(d, "isWebShow"));  // NoticeDetail reads it as text
            return d;
        });
    }

    private static Store store() {
        return BackendServer.store();
    }

    // ---- red list ----

    /**
     * FindRedListInfo rows of the members whose comments were picked in the past week: excellent
     * (优选) by count, amaze (神评) by count, all (推荐) by the coins the picks earned.
     */
    private static JsonArray rank(final String kind) {
        final long since = System.currentTimeMillis() - WEEK;
        Map<String, JsonObject> byMember = new LinkedHashMap<>();
        for (JsonObject c : store().rows("comments", null)) {
            boolean excellent = Store.num(c, "excellentTime") >= since;
            boolean amaze = Store.num(c, "amazeTime") >= since;
            if (!excellent && !amaze) continue;
            JsonObject member = store().member(Store.str(c, "memberId"));
            if (member == null) continue;
            JsonObject o = byMember.get(Store.str(member, "id"));
            if (o == null) {
                o = new JsonObject();
                o.addProperty("id", Store.num(member, "id"));
                o.add("memberInformation", memberInfo(member));
                o.addProperty("excellentCount", 0);
                o.addProperty("excellentAmount", 0.0);
                o.addProperty("amazeCount", 0);
                o.addProperty("amazeAmount", 0.0);
                o.addProperty("amount", 0.0);
                byMember.put(Store.str(member, "id"), o);
            }
            double reward = Store.dbl(c, "commentReward");
            if (excellent) {
                o.addProperty("excellentCount", Store.num(o, "excellentCount") + 1);
                o.addProperty("excellentAmount", round(Store.dbl(o, "excellentAmount") + reward));
            }
            if (amaze) {
                o.addProperty("amazeCount", Store.num(o, "amazeCount") + 1);
                o.addProperty("amazeAmount", round(Store.dbl(o, "amazeAmount") + reward));
            }
            o.addProperty("amount", round(Store.dbl(o, "amount") + reward));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : byMember.values()) {
            if (kind.equals("excellent") && Store.num(o, "excellentCount") == 0) continue;
            if (kind.equals("amaze") && Store.num(o, "amazeCount") == 0) continue;
            rows.add(o);
        }
        final String count = kind.equals("excellent") ? "excellentCount" : "amazeCount";
        Comparator<JsonObject> byAmount = Comparator.comparingDouble(o -> -Store.dbl(o, "amount"));
        rows.sort(kind.equals("all") ? byAmount : Comparator.<JsonObject>comparingLong(o -> -Store.num(o, count)).thenComparing(byAmount));
        return Store.array(rows);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonObject memberInfo(JsonObject member) {
        JsonObject u = new JsonObject();
        if (member == null) {
            u.addProperty("memberId", "0");
            u.addProperty("memberName", "淘米官方");
            u.addProperty("imageUrl", "");
            return u;
        }
        u.addProperty("memberId", Store.str(member, "id"));
        u.addProperty("memberName", Store.str(member, "memberName"));
        u.addProperty("imageUrl", Store.str(member, "imageUrl"));
        u.addProperty("sex", Store.num(member, "sex"));
        u.add("memberMedalList", member.has("titles") ? member.get("titles").deepCopy() : new JsonArray());
        return u;
    }

    // ---- goods ----

    private static JsonObject goods() {
        return store().object("goods");
    }

    private static List<JsonObject> goodsRows(String field) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = goods().getAsJsonArray(field);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** A goods row as the list beans read it: createTime in seconds. */
    private static JsonObject goodsItem(JsonObject g) {
        JsonObject o = Store.copy(g);
        o.addProperty("createTime", BackendServer.secs(g, "createTime"));
        return o;
    }

    /** TaobaoMessageInfo: banners, categories (the app puts "全部" first itself), the newest goods. */
    private static JsonObject goodsIndex() {
        JsonObject d = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonObject b : goodsRows("banners")) banners.add(goodsItem(b));
        d.add("tbkIndexBannerDtoList", banners);
        d.add("tbkItemsCateDtoList", Store.array(goodsRows("categories")));
        JsonArray newest = new JsonArray();
        for (JsonObject g : BackendServer.slice(newestGoods(0), 1, 4)) newest.add(goodsItem(g));
        d.add("tbkIndexGoodsDtoList", newest);
        return d;
    }

    /** Goods of a category (0 = all), newest first. */
    private static List<JsonObject> newestGoods(long categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : goodsRows("items")) {
            if (categoryId == 0 || Store.num(g, "cateId") == categoryId) rows.add(g);
        }
        rows.sort(Comparator.comparingLong(g -> -Store.num(g, "createTime")));
        return rows;
    }

    /** NewSummaryInfo {list, pageIndex, pageSize, total} of the category's goods, 10 a page. */
    private static JsonObject goodsList(BackendServer.Req r) {
        List<JsonObject> rows = newestGoods(r.l("categoryId", 0));
        JsonObject d = BackendServer.page(rows, r.pageIndex(), r.pageSize(10));
        JsonArray list = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("list")) list.add(goodsItem(e.getAsJsonObject()));
        d.add("list", list);
        return d;
    }

    /** DetailGoodsMessage of one item (or banner); the coupon link only while a coupon is left. */
    private static JsonObject goodsDetail(BackendServer.Req r) {
        String itemId = r.need("itemId");
        JsonObject g = null;
        for (JsonObject x : goodsRows("items")) if (Store.str(x, "itemId").equals(itemId)) g = x;
        for (JsonObject x : goodsRows("banners")) if (g == null && Store.str(x, "itemId").equals(itemId)) g = x;
        if (g == null) throw BackendServer.refuse("商品已下架");
        JsonObject d = goodsItem(g);
        if (Store.str(g, "coupon").isEmpty() || Store.num(g, "couponLeft") <= 0) {
            d.remove("couponUrl");
            d.remove("amoyCouponPassword");
        }
        if (!d.has("imageDetailList")) d.add("imageDetailList", new JsonArray());
        return d;
    }

    // ---- messages ----

    /** The message if the caller may see it (its own or one for everyone). */
    private static JsonObject visible(BackendServer.Req r, String id) {
        JsonObject m = store().row("messages", "id", id);
        if (m == null || !forMember(m, r.memberId())) throw BackendServer.refuse("消息不存在");
        return m;
    }

    private static boolean forMember(JsonObject m, String memberId) {
        return Store.num(m, "memberId") == 0 || Store.str(m, "memberId").equals(memberId);
    }

    private static boolean isRead(BackendServer.Req r, JsonObject m) {
        final String id = Store.str(m, "id");
        return !store().rows("messageReads", x -> Store.str(x, "memberId").equals(r.memberId())
                && Store.str(x, "messageId").equals(id)).isEmpty();
    }

    private static void markRead(BackendServer.Req r, JsonObject m) {
        if (isRead(r, m)) return;
        JsonObject read = new JsonObject();
        read.addProperty("memberId", Store.num(r.member, "id"));
        read.addProperty("messageId", Store.str(m, "id"));
        store().table("messageReads").add(read);
    }

    /** The member's messages of a type, newest first. */
    private static List<JsonObject> messagesOf(BackendServer.Req r, final String typeId) {
        final String memberId = r.memberId();
        List<JsonObject> rows = store().rows("messages", m -> forMember(m, memberId) && Store.str(m, "messageTypeId").equals(typeId));
        rows.sort(Comparator.comparingLong(m -> -Store.num(m, "createTime")));
        return rows;
    }

    /**
     * MessageInfo rows (times in seconds, messageGroup = the member id on the member's own messages,
     * which only those may be deleted); the page handed out counts as read.
     */
    private static JsonArray memberMessages(BackendServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : BackendServer.slice(messagesOf(r, r.need("messageTypeId")), r.pageIndex(), r.pageSize(20))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(m, "id"));
            o.addProperty("messageTypeId", Store.num(m, "messageTypeId"));
            o.addProperty("messageTitle", Store.str(m, "messageTitle"));
            o.addProperty("messageContent", Store.str(m, "messageContent"));
            o.addProperty("messageImageUrl", Store.str(m, "messageImageUrl"));
            o.addProperty("messageGroup", Store.num(m, "memberId") == 0 ? "SYSTEM" : Store.str(m, "memberId"));
            o.addProperty("messageSameNum", Math.max(1, Store.num(m, "messageSameNum")));
            o.addProperty("createTime", BackendServer.secs(m, "createTime"));
            o.addProperty("updateTime", BackendServer.secs(m, "createTime"));
            o.addProperty("officialMemberId", -1);
            JsonObject from = store().member(Store.str(m, "fromMemberId"));
            o.addProperty("lastMemberId", from == null ? "" : Store.str(from, "id"));
            o.add("memberInformation", memberInfo(from));
            JsonObject decorate = m.has("decorate") ? m.getAsJsonObject("decorate").deepCopy() : new JsonObject();
            for (String f : new String[]{"nativeFlag", "openFlag", "webShowUrl", "color"}) {
                if (!decorate.has(f)) decorate.addProperty(f, "");
            }
            o.add("decorate", decorate);
            o.add("decorates", m.has("decorates") ? m.get("decorates").deepCopy() : new JsonArray());
            out.add(o);
            markRead(r, m);
        }
        return out;
    }

    /** Removes one of the member's own messages; answers the count removed. */
    private static int deleteMessage(BackendServer.Req r) {
        JsonObject m = visible(r, r.need("messageId"));
        if (Store.num(m, "memberId") == 0) throw BackendServer.refuse("不可删除");
        store().table("messages").remove(m);
        return 1;
    }

    /** NoticeListInfo.NoticeDetail / NoticeDetail of a message (times in seconds). */
    private static JsonObject notice(BackendServer.Req r, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(m, "id"));
        o.addProperty("memberId", Store.str(m, "memberId"));
        o.addProperty("messageTypeId", Store.str(m, "messageTypeId"));
        o.addProperty("messageTitle", Store.str(m, "messageTitle"));
        o.addProperty("messageContent", Store.str(m, "messageContent"));
        o.addProperty("messageImageUrl", Store.str(m, "messageImageUrl"));
        o.addProperty("isRead", isRead(r, m) ? "1" : "0");
        o.addProperty("isWebShow", Store.num(m, "isWebShow"));
        o.addProperty("messageShowUrl", Store.str(m, "messageShowUrl"));
        o.addProperty("nativeFlag", Store.str(m, "nativeFlag"));
        o.addProperty("openFlag", Store.str(m, "openFlag"));
        o.addProperty("isNeedMemberInfo", Store.num(m, "isNeedMemberInfo"));
        o.addProperty("titleParams", Store.str(m, "titleParams"));
        o.addProperty("createTime", BackendServer.secs(m, "createTime"));
        return o;
    }

    /**
     * NoticeListInfo of the older notice screens (messageTypeId 1 notices, 2 activities), 20 a page
     * (they ask for the next page only once 20 rows are shown).
     */
    private static JsonObject noticeList(BackendServer.Req r) {
        List<JsonObject> rows = messagesOf(r, r.need("messageTypeId"));
        int index = r.pageIndex(), size = r.pageSize(20);
        JsonArray list = new JsonArray();
        for (JsonObject m : BackendServer.slice(rows, index, size)) list.add(notice(r, m));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("pageIndex", index);
        d.addProperty("pageSize", size);
        d.addProperty("total", rows.size());
        return d;
    }
}
