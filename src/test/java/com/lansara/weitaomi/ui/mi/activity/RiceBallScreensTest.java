/*
 * Opens each rice-ball screen directly and drives it by finding rows from their text, checking
 * both the views and the backend store. open wraps the given extras in an explicit intent, sets
 * the activity up and waits 1500 ms. All view helpers match a shown TextView whose trimmed text
 * equals the string exactly, and a row is that view's ancestor whose parent is a RecyclerView.
 * Sheets and boxes are found by their fragment tags and searched through their own dialog window,
 * since they are outside the activity's views. has scans a whole table for one row with two given
 * values.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rice-ball screens: a category, a group, post cards, a post, a reply thread, likers, search, bans. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RiceBallScreensTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /**
     * extras may be null, as for the ban lists, which take no arguments.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) i.putExtras(extras);
        T a = Robolectric.buildActivity(cls, i).setup().get();
        AppHarness.settle(1500);
        return a;
    }

    /**
     * This returns the first match in depth-first order, or null.
     */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    static View row(View root, String text) {
        // Unlike the helper of the same name in the tab test, this fails with "no row with"
        // instead of returning null.
        View v = textView(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        assertNotNull("no row with " + text, v);
        return v;
    }

    /** The first list row that shows the text and has a view with the id. */
    static View rowWith(View root, String text, int id) {
        // All matches are collected first because the same text can be shown by more than one
        // view. The first whose row holds a view with the id is returned; for example, "看着就好吃！求做法"
        // is taken from the row that has a zan button.
        java.util.List<View> hits = new java.util.ArrayList<>();
        collect(root, text, hits);
        for (View v : hits) {
            while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            if (v != null && v.findViewById(id) != null) return v;
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * The search keeps descending after a match, so nested matches are collected too, in
     * depth-first order.
     */
    private static void collect(View root, String text, java.util.List<View> hits) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) hits.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), text, hits);
        }
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static JsonObject topic(String uuid) {
        return BackendServer.store().row("topics", "uuid", uuid);
    }

    /**
     * Store.str gives field values as strings, so ids are passed as text, e.g. "10001".
     */
    private static boolean has(String table, String f1, String v1, String f2, String v2) {
        for (JsonObject r : BackendServer.store().rows(table, null)) {
            if (Store.str(r, f1).equals(v1) && Store.str(r, f2).equals(v2)) return true;
        }
        return false;
    }

    @Test
    public void categoryListsItsGroupsAndSubscribes() {
        AppHarness.login("13800000001", "abc123");
        Intent e = new Intent();
        // The id is put as a long because getLongExtra does not read an int extra and would return
        // its default.
        e.putExtra(RiceBallCategoryActivity.KEY_ID, 1L);
        e.putExtra(RiceBallCategoryActivity.KEY_TITLE, "生活");
        RiceBallCategoryActivity a = open(RiceBallCategoryActivity.class, e);
        List<String> texts = AppHarness.visibleTexts(a);
        // Only groups of category 1 are listed, so "吃货联盟" from another category must be absent.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("生活", "周末去哪儿", "萌宠日记")));
        assertFalse(texts.toString(), texts.contains("吃货联盟"));

        row(root(a), "萌宠日记").findViewById(R.id.attention).performClick();
        AppHarness.settle(1000);
        assertTrue(has("memberTopicGroups", "memberId", "10001", "groupId", "204"));
        // The row is found again after the update because the list may have rebound its rows.
        assertEquals("已订阅", ((TextView) row(root(a), "萌宠日记").findViewById(R.id.attention)).getText().toString());
    }

    @Test
    public void groupPageShowsHeaderAndPostsSubscribesAndShields() {
        AppHarness.login("13800000001", "abc123");
        Intent e = new Intent();
        e.putExtra(RiceBallDetailsActivity.KEY_ID, 202L);
        RiceBallDetailsActivity a = open(RiceBallDetailsActivity.class, e);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("周末去哪儿", "约伴出游，分享路线", "周末去爬山，有一起的吗")));

        // The header row is found by the group's description, and its attention button subscribes
        // to group 202.
        TextView attention = (TextView) row(root(a), "约伴出游，分享路线").findViewById(R.id.attention);
        attention.performClick();
        AppHarness.settle(1000);
        assertTrue(has("memberTopicGroups", "memberId", "10001", "groupId", "202"));

        // topicState opens the share sheet tagged "shareDialog".
        a.findViewById(R.id.topicState).performClick();
        AppHarness.settle(500);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("shareDialog");
        // what the system does with the saved state when the screen is left with the sheet open
        android.os.Parcel p = android.os.Parcel.obtain();
        p.writeBundle(sheet.getArguments());
        p.setDataPosition(0);
        android.os.Bundle back = p.readBundle(getClass().getClassLoader());
        com.lansara.weitaomi.bean.ShareImageInfo info = (com.lansara.weitaomi.bean.ShareImageInfo)
                back.getSerializable(com.lansara.weitaomi.ui.mi.fragment.ShareDialogFragment.KEY_INFO);
        p.recycle();
        // The sheet has 6 top entries, and its first centre entry is "屏蔽话题"; tapping that stores a
        // forbiddenGroups row for 202.
        assertEquals(6, info.shareTopInfos.size());
        assertEquals("屏蔽话题", info.shareCenterInfos.get(0).title);
        row(sheet.getDialog().getWindow().getDecorView(), "屏蔽话题").performClick();
        AppHarness.settle(1000);
        assertTrue(has("forbiddenGroups", "memberId", "10001", "groupId", "202"));

        // posting into the group opens the editor
        AppHarness.lastStarted();
        // The editor is opened by the edt bar, checked through the intent it starts.
        a.findViewById(R.id.edt).performClick();
        Intent editor = AppHarness.lastStarted();
        assertEquals(com.lansara.weitaomi.ui.home.activity.NewPostActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void postCardLikeCountsAndTheLikersScreenWithdrawsIt() {
        AppHarness.login("13800000001", "abc123");
        Intent e = new Intent();
        e.putExtra(RiceBallDetailsActivity.KEY_ID, 201L);
        // Built with the explicit intent and extras, like open does, so the card list loads before
        // the first tap.
        ActivityController<RiceBallDetailsActivity> c = Robolectric.buildActivity(RiceBallDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RiceBallDetailsActivity.class).putExtras(e)).setup();
        RiceBallDetailsActivity a = c.get();
        AppHarness.settle(1500);
        View card = row(root(a), "自制奶茶教程，三分钟学会");
        // The like takes agreeNumber from 11 to 12 in the store and on the button; the withdrawal
        // below brings it back to 11.
        card.findViewById(R.id.good).performClick();
        AppHarness.settle(1000);
        assertEquals(12, Store.num(topic("t3004"), "agreeNumber"));
        card = row(root(a), "自制奶茶教程，三分钟学会");
        assertEquals("12", ((TextView) card.findViewById(R.id.good)).getText().toString());

        // a second tap opens who liked it; "取消赞" there withdraws the like
        card.findViewById(R.id.good).performClick();
        // The likers screen is started for a result, so the next result-started intent is the one
        // to build.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(GlobalZanActivity.class.getName(), started.getComponent().getClassName());
        GlobalZanActivity zan = Robolectric.buildActivity(GlobalZanActivity.class, started).setup().get();
        AppHarness.settle(1000);
        assertTrue(AppHarness.visibleTexts(zan).toString(), AppHarness.visibleTexts(zan).containsAll(Arrays.asList("赞过的人", "米粒小王")));
        // message_feedback is the "取消赞" entry that withdraws the like and sets the screen's
        // result.
        zan.findViewById(R.id.message_feedback).performClick();
        // The two activities are built separately, so the likers screen's result is handed to the
        // group screen by hand; that result triggers the count's return to 11.
        shadowOf(a).receiveResult(started, shadowOf(zan).getResultCode(), shadowOf(zan).getResultIntent());
        AppHarness.settle(1000);
        assertEquals(11, Store.num(topic("t3004"), "agreeNumber"));
    }

    /** Opens the card's "more" sheet and taps one of its entries. */
    private static void cardMenu(RiceBallDetailsActivity a, String post, String entry) {
        // Each card's itemMore button opens the same "shareDialog" tag, and the entry is found as
        // a row of the sheet's own window.
        row(root(a), post).findViewById(R.id.itemMore).performClick();
        AppHarness.settle(300);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("shareDialog");
        row(sheet.getDialog().getWindow().getDecorView(), entry).performClick();
        AppHarness.settle(1000);
    }

    @Test
    public void postCardMenuCollectsReportsAndDeletesMyPost() {
        AppHarness.login("13800000001", "abc123");
        Intent e = new Intent();
        e.putExtra(RiceBallDetailsActivity.KEY_ID, 201L);
        RiceBallDetailsActivity a = open(RiceBallDetailsActivity.class, e);

        // "收藏" writes a memberReadHis row whose groupId field holds the post's uuid t3004.
        cardMenu(a, "自制奶茶教程，三分钟学会", "收藏");
        assertTrue(has("memberReadHis", "memberId", "10001", "groupId", "t3004"));

        // Reporting opens a second sheet tagged "reportPostDialog", and choosing a reason stores a
        // reports row for topic 3004.
        cardMenu(a, "自制奶茶教程，三分钟学会", "举报该帖");
        DialogFragment reasons = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("reportPostDialog");
        textView(reasons.getDialog().getWindow().getDecorView(), "广告或垃圾信息").performClick();
        AppHarness.settle(1000);
        assertTrue(has("reports", "memberId", "10001", "topicId", "3004"));
        assertEquals("举报成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // "删除帖子" is offered on the member's own post and asks for confirmation in the dialog
        // tagged "dialog". Confirming sets the topic's topicStatus to 0 and removes the card.
        cardMenu(a, "今天做了红烧肉，大家看看", "删除帖子");
        DialogFragment confirm = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        confirm.getDialog().findViewById(R.id.toFind).performClick();
        AppHarness.settle(1000);
        assertEquals(0, Store.num(topic("t3001"), "topicStatus"));
        assertFalse(AppHarness.visibleTexts(a).contains("今天做了红烧肉，大家看看"));
        assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postDetailShowsCommentsAndPublishesOne() {
        AppHarness.login("13800000001", "abc123");
        Intent e = new Intent();
        // KEY_ITEM_ID takes the post's uuid, not its numeric id.
        e.putExtra(MiPostDetailsActivity.KEY_ITEM_ID, "t3001");
        MiPostDetailsActivity a = open(MiPostDetailsActivity.class, e);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("今天做了红烧肉，大家看看", "看着就好吃！求做法")));

        // btn_comment opens the comment box tagged "AddComment"; publishing stores the comment
        // under topic 3001 and adds it to the list.
        a.findViewById(R.id.btn_comment).performClick();
        AppHarness.settle(500);
        DialogFragment box = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AddComment");
        ((TextView) box.getDialog().findViewById(R.id.comment)).setText("肥而不腻，收藏了");
        box.getDialog().findViewById(R.id.publish).performClick();
        AppHarness.settle(1500);
        assertTrue(has("comments", "topicId", "3001", "comment", "肥而不腻，收藏了"));
        assertTrue(AppHarness.visibleTexts(a).toString(), AppHarness.visibleTexts(a).contains("肥而不腻，收藏了"));
    }

    @Test
    public void commentsOfAPostTakeVotesRepliesAndDeletes() {
        // A different member from the post's author, so deletes below apply to the member's own
        // comment only.
        AppHarness.login("13800000003", "abc789");
        Intent e = new Intent();
        e.putExtra(MiPostDetailsActivity.KEY_ITEM_ID, "t3001");
        MiPostDetailsActivity a = open(MiPostDetailsActivity.class, e);

        // Only comment rows hold a zan button, so rowWith skips other views showing the same text.
        // The like takes the comment's agreeNumber to 10.
        rowWith(root(a), "看着就好吃！求做法", R.id.zan).findViewById(R.id.zan).performClick();
        AppHarness.settle(1000);
        JsonObject liked = BackendServer.store().row("comments", "id", "5004");
        assertEquals(10, Store.num(liked, "agreeNumber"));

        // Tapping a comment's content opens the same box, but the reply is stored with fatherId
        // 5004.
        rowWith(root(a), "看着就好吃！求做法", R.id.zan).findViewById(R.id.content).performClick();
        AppHarness.settle(500);
        DialogFragment box = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AddComment");
        ((TextView) box.getDialog().findViewById(R.id.comment)).setText("我也想学");
        box.getDialog().findViewById(R.id.publish).performClick();
        AppHarness.settle(1500);
        assertTrue(has("comments", "fatherId", "5004", "comment", "我也想学"));

        a.findViewById(R.id.btn_comment).performClick();
        AppHarness.settle(500);
        box = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AddComment");
        ((TextView) box.getDialog().findViewById(R.id.comment)).setText("说错了，删掉");
        box.getDialog().findViewById(R.id.publish).performClick();
        AppHarness.settle(1500);
        assertTrue(has("comments", "topicId", "3001", "comment", "说错了，删掉"));
        // A long click on the member's own comment opens "shareCommentDialog", whose "删除" entry
        // removes it from the store and the list.
        rowWith(root(a), "说错了，删掉", R.id.zan).performLongClick();
        AppHarness.settle(300);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("shareCommentDialog");
        row(sheet.getDialog().getWindow().getDecorView(), "删除").performClick();
        AppHarness.settle(1000);
        assertFalse(has("comments", "topicId", "3001", "comment", "说错了，删掉"));
        // The check below expects no "dialog" fragment, so the comment delete never asked to
        // delete the post.
        assertFalse(AppHarness.visibleTexts(a).contains("说错了，删掉"));
        // the post itself was not offered for deletion
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void commentThreadShowsTheReplies() {
        // The thread opens logged out; the login comes only before the box is opened.
        Intent e = new Intent();
        e.putExtra(CommentDetailsActivity.KEY_COMMENT_ID, "5004");
        e.putExtra(CommentDetailsActivity.KEY_COMMENT_LEVEL, 1);
        CommentDetailsActivity a = open(CommentDetailsActivity.class, e);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("看着就好吃！求做法", "回头发个教程")));

        // a reply written here goes under the comment
        AppHarness.login("13800000003", "abc789");
        // The reply is stored with fatherId 5004 and shows in the thread without reopening it.
        a.findViewById(R.id.btn_comment).performClick();
        AppHarness.settle(500);
        DialogFragment box = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AddComment");
        ((TextView) box.getDialog().findViewById(R.id.comment)).setText("同求教程");
        box.getDialog().findViewById(R.id.publish).performClick();
        AppHarness.settle(1500);
        assertTrue(has("comments", "fatherId", "5004", "comment", "同求教程"));
        assertTrue(AppHarness.visibleTexts(a).toString(), AppHarness.visibleTexts(a).contains("同求教程"));
    }

    @Test
    public void aDeletedCommentsThreadTakesNoReply() {
        Intent e = new Intent();
        // This comment id is treated as deleted, so tapping btn_comment must not add an
        // "AddComment" fragment.
        e.putExtra(CommentDetailsActivity.KEY_COMMENT_ID, "9999");
        e.putExtra(CommentDetailsActivity.KEY_COMMENT_LEVEL, 1);
        CommentDetailsActivity a = open(CommentDetailsActivity.class, e);
        AppHarness.login("13800000003", "abc789");
        a.findViewById(R.id.btn_comment).performClick();
        AppHarness.settle(500);
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("AddComment"));
    }

    @Test
    public void aMemberBannedFromSpeakingCannotComment() {
        // This member is banned from speaking. The box still opens, but publishing is refused with
        // the toast and nothing is stored.
        AppHarness.login("13800000002", "abc456");
        Intent e = new Intent();
        e.putExtra(MiPostDetailsActivity.KEY_ITEM_ID, "t3003");
        MiPostDetailsActivity a = open(MiPostDetailsActivity.class, e);
        a.findViewById(R.id.btn_comment).performClick();
        AppHarness.settle(500);
        DialogFragment box = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AddComment");
        ((TextView) box.getDialog().findViewById(R.id.comment)).setText("广告：低价代购");
        box.getDialog().findViewById(R.id.publish).performClick();
        AppHarness.settle(1000);
        assertFalse(has("comments", "topicId", "3003", "comment", "广告：低价代购"));
        assertEquals("您已被禁言，暂时不能评论", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void banListsShowEveryBanAndMyOwn() {
        AppHarness.login("13800000002", "abc456");
        // SmallHutActivity lists every ban, including "恶意刷屏", which is not this member's.
        SmallHutActivity hut = open(SmallHutActivity.class, null);
        String all = AppHarness.visibleTexts(hut).toString();
        assertTrue(all, all.contains("发布广告") && all.contains("恶意刷屏"));
        // PunisherActivity lists only the logged-in member's bans, so "发布广告" appears and "恶意刷屏"
        // does not.
        PunisherActivity mine = open(PunisherActivity.class, null);
        String own = AppHarness.visibleTexts(mine).toString();
        assertTrue(own, own.contains("发布广告"));
        assertFalse(own, own.contains("恶意刷屏"));
    }
}
