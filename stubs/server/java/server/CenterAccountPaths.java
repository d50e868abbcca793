/*
 * Backend stand-in paths of the user centre's account screens: profile edits (nickname, sex,
 * birthday, profession, avatar, password, phone), WeChat login and binding, shipping addresses,
 * and the member's own lists (my posts, my comments, what I liked). The login, register and code
 * paths stay in BackendServer. Answers are computed from the Store and change it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import static server.BackendServer.member;
import static server.BackendServer.open;
import static server.BackendServer.refuse;

final class CenterAccountPaths {
    /** ModifyNicknameActivity's rule: letters, digits, CJK and "_" (not first or last), at most 10. */
    private static final Pattern NAME = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]([a-zA-Z0-9_\\u4e00-\\u9fa5]{0,8}[a-zA-Z0-9\\u4e00-\\u9fa5])?$");
    private static final long MONTH = 30L * 24 * 3600_000L;
    private static final String ADDRESSES = "shippingAddresses";

    private CenterAccountPaths() {
    }

    private static Store store() {
        return BackendServer.store();
    }

    static void routes() {
        // profile
        member("/app/member/admin/modifyMemberName", r -> {
            String name = r.need("memberName");
            if (!NAME.matcher(name).matches()) throw refuse("昵称格式不正确");
            JsonObject other = store().row("members", "memberName", name);
            if (other != null && other != r.member) throw refuse("昵称已被使用");
            r.member.addProperty("memberName", name);
            r.message = "修改成功";
            return null;
        });
        member("/app/member/admin/updateSex", r -> {
            String sex = r.need("sex");
            if (!sex.equals("1") && !sex.equals("2")) throw refuse("性别错误");
            r.member.addProperty("sex", sex);
            return sex;
        });
        member("/app/member/admin/modifyBirth", r -> {
            long birth = r.l("birth", 0);
            if (Store.num(r.member, "birth") != 0) throw refuse("生日只能设置一次");
            if (birth == 0 || birth * 1000 > System.currentTimeMillis()) throw refuse("生日不正确");
            r.member.addProperty("birth", birth * 1000);
            r.message = "修改成功";
            return null;
        });
        open("/app/member/ordinary/getMemberJobs", r -> jobs());
        member("/app/member/admin/updateMemberJob", r -> {
            String job = r.need("job");
            if (!jobs().contains(new JsonPrimitive(job))) throw refuse("没有这个职业");
            r.member.addProperty("jobs", job);
            return job;
        });
        member("/app/member/admin/modifyMemberHeadImage", r -> {
            // PersonalProfileActivity: {imageFiles (base64), imageType}; the answer is the image's address.
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(r.need("imageFiles"));
            } catch (IllegalArgumentException e) {
                throw refuse("图片格式错误");
            }
            if (image.length == 0) throw refuse("图片不能为空");
            String url = BackendServer.imageUrl("/member/headerImage/" + r.memberId() + "/" + System.currentTimeMillis() + "." + r.p("imageType"));
            r.member.addProperty("imageUrl", url);
            return url;
        });
        member("/app/member/admin/modifyPassWord", r -> {
            String old = r.need("password"), pw = r.need("newPassword");
            if (!Store.str(r.member, "password").equals(old)) throw refuse("原密码错误");
            if (pw.length() < 6) throw refuse("密码不能少于6位");
            r.member.addProperty("password", pw);
            r.message = "修改成功";
            // ChangePasswordActivity keeps the answer as the key that signs its requests, as a login's digestKey
            return store().openLogin(r.member);
        });
        // phone: BoundPhoneActivity asks first; a member changes the phone at most once in 30 days
        member("/app/member/admin/isModifiedMobileInMonth", r -> {
            if (System.currentTimeMillis() - Store.num(r.member, "mobileChangeTime") < MONTH) throw refuse("一个月内只能修改一次手机号");
            return null;
        });
        member("/app/member/admin/modifyMobileNum", r -> {
            String mobile = r.need("mobileNum"), type = r.p("typeId").isEmpty() ? "2" : r.p("typeId");
            if (!Store.MOBILE.matcher(mobile).matches()) throw refuse("手机号码格式错误");
            if (!Store.str(r.member, "telephone").isEmpty()
                    && System.currentTimeMillis() - Store.num(r.member, "mobileChangeTime") < MONTH) throw refuse("一个月内只能修改一次手机号");
            if (store().memberByPhone(mobile) != null) throw refuse("该手机号已被绑定");
            if (!store().useCode(type, mobile, r.p("valCode"))) throw refuse("验证码错误");
            store().takeVerified(type, mobile);
            r.member.addProperty("telephone", mobile);
            r.member.addProperty("mobileChangeTime", System.currentTimeMillis());
            r.message = "修改成功";
            return mobile;
        });
        // WeChat (WXUtils): {imageUrl, nickname, openId, sex, type, unionId}
        open("/app/member/ordinary/thirdPlatLogin", r -> {
            String union = r.need("unionId");
            JsonObject m = store().row("members", "wxUnionId", union);
            if (m == null) {
                throw BackendServer.remind("该微信未注册", "该微信还没有注册微淘米账号，去注册吧", "去注册", "取消", "0", "main_register", "", "");
            }
            r.message = "登录成功";
            return BackendServer.loginInfo(m, store().openLogin(m));
        });
        member("/app/member/admin/bindThirdPlat", r -> {
            String union = r.need("unionId");
            JsonObject other = store().row("members", "wxUnionId", union);
            if (other != null && other != r.member) throw refuse("该微信已绑定其他账号");
            if (!Store.str(r.member, "wxUnionId").isEmpty() && other == null) throw refuse("已绑定其他微信");
            r.member.addProperty("wxUnionId", union);
            r.member.addProperty("wxNickName", r.p("nickname"));
            r.message = "绑定成功";
            return null;
        });
        // shipping addresses (HttpCreater)
        member("/app/memberShippingAddress/admin/getShippingAddressList", r -> {
            List<JsonObject> rows = addresses(r.memberId());
            rows.sort(Comparator.comparingLong((JsonObject a) -> -Store.num(a, "isDefault")).thenComparingLong(a -> Store.num(a, "id")));
            JsonArray out = new JsonArray();
            for (JsonObject a : rows) out.add(addressItem(a));
            return out;
        });
        member("/app/memberShippingAddress/admin/saveShippingAddress", r -> {
            JsonObject a = new JsonObject();
            a.addProperty("id", store().nextId(ADDRESSES));
            a.addProperty("memberId", r.memberId());
            fillAddress(a, r.json());
            store().table(ADDRESSES).add(a);
            if (Store.num(a, "isDefault") == 1 || addresses(r.memberId()).size() == 1) setDefault(r.member, a);
            return Store.num(a, "id");
        });
        member("/app/memberShippingAddress/admin/updateAddress", r -> {
            JsonObject a = ownAddress(r, Store.str(r.json(), "id"));
            fillAddress(a, r.json());
            if (Store.num(a, "isDefault") == 1) setDefault(r.member, a);
            else if (defaultOf(r.memberId()) == null) r.member.addProperty("defaultShippingAddress", "");
            return true;
        });
        member("/app/memberShippingAddress/admin/setAddressDefault", r -> {
            setDefault(r.member, ownAddress(r, r.need("id")));
            return true;
        });
        member("/app/memberShippingAddress/admin/deleteAddress", r -> {
            JsonObject a = ownAddress(r, r.need("id"));
            store().table(ADDRESSES).remove(a);
            if (Store.num(a, "isDefault") == 1) r.member.addProperty("defaultShippingAddress", "");
            return true;
        });
        // the member's own lists
        member("/app/topic/admin/getMyTopic", r -> {
            // topicType 2: only the good posts (优帖)
            final String me = r.memberId();
            final boolean good = r.p("topicType").equals("2");
            JsonArray out = new JsonArray();
            List<JsonObject> mine = BackendServer.topics(t -> Store.str(t, "memberId").equals(me) && (!good || Store.num(t, "topicType") == 2));
            for (JsonObject t : BackendServer.slice(mine, r.pageIndex(), r.pageSize(10))) out.add(BackendServer.topicItem(t, r));
            return out;
        });
        member("/app/comment/admin/getMemberCommentList", r -> {
            // commentType 2: only the member's comments recommended as outstanding (神评)
            final String me = r.memberId();
            final boolean amaze = r.p("commentType").equals("2");
            List<JsonObject> mine = store().rows("comments", c -> Store.str(c, "memberId").equals(me) && (!amaze || Store.num(c, "amazeTime") > 0));
            mine.sort(Comparator.comparingLong((JsonObject c) -> -Store.num(c, "createTime")));
            JsonArray out = new JsonArray();
            for (JsonObject c : BackendServer.slice(mine, r.pageIndex(), r.pageSize(10))) out.add(memberComment(c, r));
            return out;
        });
        member("/app/agree/admin/getMemberAgreeHisList", r -> {
            final String me = r.memberId();
            List<JsonObject> liked = store().rows("agrees", a -> Store.str(a, "memberId").equals(me) && Store.num(a, "agree") == 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : liked) {
                JsonObject row = agreeItem(a);
                if (row != null) rows.add(row);
            }
            // latest first where the vote has a time, else the newest item first
            rows.sort(Comparator.comparingLong((JsonObject x) -> -Store.num(x, "createTime")));
            return Store.array(BackendServer.slice(rows, r.pageIndex(), r.pageSize(10)));
        });
    }

    private static JsonArray jobs() {
        JsonElement jobs = store().object("settings").get("memberJobs");
        return jobs != null && jobs.isJsonArray() ? jobs.getAsJsonArray() : new JsonArray();
    }

    // ---- addresses ----

    private static List<JsonObject> addresses(final String memberId) {
        return store().rows(ADDRESSES, a -> Store.str(a, "memberId").equals(memberId));
    }

    private static JsonObject defaultOf(String memberId) {
        for (JsonObject a : addresses(memberId)) if (Store.num(a, "isDefault") == 1) return a;
        return null;
    }

    private static JsonObject ownAddress(BackendServer.Req r, String id) {
        JsonObject a = store().row(ADDRESSES, "id", id);
        if (a == null || !Store.str(a, "memberId").equals(r.memberId())) throw refuse("地址不存在");
        return a;
    }

    private static void fillAddress(JsonObject a, JsonObject in) {
        String name = Store.str(in, "memberName").trim(), mobile = Store.str(in, "memberMobile").trim();
        String detail = Store.str(in, "detailAddress").trim();
        if (name.isEmpty()) throw refuse("收货人不能为空");
        if (!Store.MOBILE.matcher(mobile).matches()) throw refuse("手机号码格式错误");
        if (Store.str(in, "formatAddress").trim().isEmpty() || detail.isEmpty()) throw refuse("地址不能为空");
        for (String f : new String[]{"memberName", "memberMobile", "detailAddress", "formatAddress", "provinceName", "cityName", "areaName"}) {
            a.addProperty(f, Store.str(in, f).trim());
        }
        for (String f : new String[]{"provinceCode", "cityCode", "areaCode", "isDefault"}) a.addProperty(f, Store.num(in, f));
    }

    /** One default per member; the member's defaultShippingAddress is what the profile shows. */
    private static void setDefault(JsonObject member, JsonObject chosen) {
        for (JsonObject a : addresses(Store.str(member, "id"))) a.addProperty("isDefault", a == chosen ? 1 : 0);
        member.addProperty("defaultShippingAddress", Store.str(chosen, "formatAddress") + Store.str(chosen, "detailAddress"));
    }

    private static JsonObject addressItem(JsonObject a) {
        JsonObject o = Store.copy(a);
        o.remove("memberId");
        return o;
    }

    // ---- lists ----

    /** MiPostDetailsInfo.MemberCommentDto of the member's own comment, with where it was made and its floor. */
    private static JsonObject memberComment(JsonObject c, BackendServer.Req r) {
        JsonObject o = BackendServer.commentItem(c, r);
        String fatherId = Store.str(c, "fatherId");
        JsonObject father = fatherId.isEmpty() ? null : store().row("comments", "id", fatherId);
        o.addProperty("commentType", Store.num(c, "amazeTime") > 0 ? 2 : 0);
        o.addProperty("commentLevel", father == null ? 1 : 2);
        o.addProperty("fatherId", fatherId);
        o.addProperty("rank", floor(father == null ? c : father));
        if (father != null) {
            o.addProperty("fatherRank", floor(father));
            o.addProperty("fatherComment", Store.str(father, "comment"));
        }
        JsonObject topic = store().row("topics", "id", Store.str(c, "topicId"));
        JsonObject news = store().row("news", "group_id", Store.str(c, "groupId"));
        o.addProperty("itemImage", topic != null ? topicImage(topic) : Store.str(news, "image_url"));
        return o;
    }

    /** Floor of a first-level comment: its place among its item's first-level comments, oldest first. */
    private static int floor(final JsonObject c) {
        final String topic = Store.str(c, "topicId"), group = Store.str(c, "groupId");
        List<JsonObject> same = store().rows("comments", x -> Store.str(x, "fatherId").isEmpty()
                && (topic.isEmpty() ? Store.str(x, "groupId").equals(group) : Store.str(x, "topicId").equals(topic)));
        same.sort(Comparator.comparingLong(x -> Store.num(x, "createTime")));
        return same.indexOf(c) + 1;
    }

    private static String topicImage(JsonObject t) {
        if (!Store.str(t, "coverUrl").isEmpty()) return Store.str(t, "coverUrl");
        JsonElement media = t.get("mediaMixed");
        if (media != null && media.isJsonArray() && media.getAsJsonArray().size() > 0) {
            String file = Store.str(media.getAsJsonArray().get(0).getAsJsonObject(), "fileName");
            if (!file.isEmpty()) return BackendServer.imageUrl(file);
        }
        return "";
    }

    /** AgreeHisInfo of one of the member's likes: a post (level 0), a comment (1) or a reply (2). */
    private static JsonObject agreeItem(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(a, "topicId") + "/" + Store.str(a, "commentId"));
        o.addProperty("agreeType", 1);
        o.addProperty("status", 1);
        JsonObject topic, item;
        if (!Store.str(a, "topicId").isEmpty()) {
            item = topic = store().row("topics", "id", Store.str(a, "topicId"));
            if (topic == null) return null;
            o.addProperty("level", 0);
            o.addProperty("itemId", Store.str(topic, "uuid"));
            o.addProperty("itemTitle", Store.str(topic, "topicTitle"));
            o.addProperty("itemImage", topicImage(topic));
            o.addProperty("agreeSource", "topic");
        } else {
            item = store().row("comments", "id", Store.str(a, "commentId"));
            if (item == null) return null;
            boolean reply = !Store.str(item, "fatherId").isEmpty();
            topic = store().row("topics", "id", Store.str(item, "topicId"));
            o.addProperty("level", reply ? 2 : 1);
            o.addProperty("itemId", Store.str(item, "id"));
            o.addProperty("itemTitle", Store.str(item, "comment"));
            o.addProperty("itemImage", "");
            o.addProperty("agreeSource", topic != null ? "topic" : "main_sutoutiao");
            o.addProperty("rank", (reply ? floor(store().row("comments", "id", Store.str(item, "fatherId"))) : floor(item)) + "楼");
        }
        o.addProperty("agreedMemberId", Store.num(item, "memberId"));
        o.add("memberInformation", BackendServer.memberInfo(Store.str(item, "memberId")));
        o.addProperty("createTime", (a.has("createTime") ? Store.num(a, "createTime") : Store.num(item, "createTime")) / 1000);
        return o;
    }
}
