/*
 * Checks the user centre's favourites, reading history, older favourites and footprint screens,
 * latest-activity list and comment detail. Each test opens a screen on the reset store with member
 * 10001 logged in, acts on its views or callbacks, settles, then checks visible texts and
 * memberReadHis rows. A memberReadHis row carries both a collected and a read flag, so emptying
 * history and deleting favourites change different flags of the same rows. The history tests show
 * this by finding n1002 still collected after every read flag is cleared.
 */
package com.lansara.weitaomi.ui.center.activity;


import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourites, reading history and medals of the user centre, against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class CenterRecordsTest {
    /**
     * The server starts before reset, and login follows reset so the session is member 10001's on
     * the reset data.
     */
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
        AppHarness.login("13800000001", "abc123");
    }

    /**
     * A group with no memberReadHis row counts as not collected, so the null check lets removed
     * groups read false.
     */
    private static boolean collected(String groupId) {
        JsonObject h = BackendServer.store().row("memberReadHis", "groupId", groupId);
        return h != null && Store.bool(h, "collected");
    }

    @Test
    public void favouritesListArticlesAndPostsAndDeleteOne() {
        CenterCollectActivity a = AppHarness.open(CenterCollectActivity.class);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.contains("国产手机新品发布：续航再创新高"));
        assertTrue(texts.toString(), texts.contains("一分钟看懂今年的个税新规"));
        assertFalse(texts.toString(), texts.contains("新手机到了，开箱看看"));

        // The posts tab loads the post favourite that the first listing left out.
        a.findViewById(R.id.postText).performClick();
        AppHarness.settle(1500);
        texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.contains("新手机到了，开箱看看"));

        // edit, tick the post, delete
        a.findViewById(R.id.message_feedback).performClick();
        AppHarness.settle(300);
        android.view.View row = AppHarness.find(a.getWindow().getDecorView(), com.lansara.weitaomi.ui.widget.MyView.class);
        // Edit mode is detected by the first MyView's inner layout being shifted right of its left
        // edge.
        assertTrue(row.findViewById(R.id.layout).getLeft() > 0);   // edit mode slides the row open
        // onDelete with a null view and position 0 ticks the first row; the bottom delete then
        // removes only t3002, while n1002 stays collected.
        a.onDelete(null, 0);
        a.findViewById(R.id.all_delete).findViewById(R.id.delete).performClick();
        AppHarness.settle(1500);
        assertFalse(collected("t3002"));
        assertTrue(collected("n1002"));
        assertFalse(AppHarness.visibleTexts(a).contains("新手机到了，开箱看看"));
    }

    @Test
    public void historyListsWhatWasReadAndEmptiesIt() {
        BrowsingHistoryActivity a = AppHarness.open(BrowsingHistoryActivity.class);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.contains("杭州地铁新线开通，沿线居民出行更方便"));
        assertTrue(texts.toString(), texts.contains("新手机到了，开箱看看"));
        assertFalse(texts.toString(), texts.contains("一分钟看懂今年的个税新规"));
        a.findViewById(R.id.message_feedback).performClick();
        AppHarness.settle(300);
        // The confirmation is found by its fragment tag, and its toFind button confirms emptying
        // the history.
        android.support.v4.app.DialogFragment sure = (android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        sure.getDialog().findViewById(R.id.toFind).performClick();
        AppHarness.settle(1000);
        // Emptying clears every read flag and leaves the collected flag of n1002 in place.
        assertTrue(BackendServer.store().rows("memberReadHis", h -> Store.bool(h, "read")).isEmpty());
        assertFalse(AppHarness.visibleTexts(a).contains("杭州地铁新线开通，沿线居民出行更方便"));
        assertTrue(collected("n1002"));
    }

    @Test
    public void oldFavouritesAndFootprints() {
        CollectActivity c = AppHarness.open(CollectActivity.class);
        assertTrue(AppHarness.visibleTexts(c).contains("国产手机新品发布：续航再创新高"));
        TrackActivity t = AppHarness.open(TrackActivity.class);
        List<String> texts = AppHarness.visibleTexts(t);
        assertTrue(texts.toString(), texts.contains("杭州地铁新线开通，沿线居民出行更方便"));
        t.findViewById(R.id.message_feedback).performClick();
        // Confirming the latest dialog empties the footprints, so no row keeps its read flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        AppHarness.settle(1000);
        assertTrue(BackendServer.store().rows("memberReadHis", h -> Store.bool(h, "read")).isEmpty());
    }

    @Test
    public void aRefusedFirstPageOffersARetry() {
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(CollectActivity.class, TrackActivity.class)) {
            // The next request for member 10001 is refused, so the first page fails and the retry
            // text appears; tapping the loading logo asks again and more than three texts must
            // then show.
            AppHarness.refuseNextRequest("10001", "系统维护中");
            android.app.Activity a = AppHarness.open(screen);
            assertTrue(AppHarness.visibleTexts(a).toString(), AppHarness.visibleTexts(a).contains("网络未连接，点击重试"));
            a.findViewById(R.id.img_detail_loading_logo).performClick();
            AppHarness.settle(1500);
            assertTrue(AppHarness.visibleTexts(a).toString(), AppHarness.visibleTexts(a).size() > 3);
        }
    }

    @Test
    public void aFootprintWithTheTrackDeletedTextPictureLayoutIsShown() {
        TrackActivity t = AppHarness.open(TrackActivity.class);
        com.lansara.weitaomi.ui.feed.adapter.FeedAdapter adapter = (com.lansara.weitaomi.ui.feed.adapter.FeedAdapter)
                ((android.support.v7.widget.RecyclerView) t.findViewById(R.id.track_recyclerview)).getAdapter();
        com.lansara.weitaomi.bean.NewSummaryInfo n = new com.lansara.weitaomi.bean.NewSummaryInfo();
        n.layoutType = com.lansara.weitaomi.bean.NewSummaryInfo.LayoutType.TRACK_TEXT_PICTURE_DELETED;
        n.title = "足迹里的一篇图文";
        // Rows are handed to the adapter directly, so this view type is bound with only a layout
        // type and title set.
        adapter.resetList(java.util.Collections.singletonList(n), false);
        AppHarness.settle(500);
        assertTrue(AppHarness.visibleTexts(t).toString(), AppHarness.visibleTexts(t).contains("足迹里的一篇图文"));
    }

    @Test
    public void latestActivityShowsOthersCommentsOnMyPost() {
        com.lansara.weitaomi.ui.center.activity.tidings.MyTidingsActivity a = AppHarness.open(com.lansara.weitaomi.ui.center.activity.tidings.MyTidingsActivity.class);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.contains("看着就好吃！求做法"));
        assertTrue(texts.toString(), texts.contains("今天做了红烧肉，大家看看"));
    }

    @Test
    public void aTapOnALatestActivityRowOpensItsPost() {
        com.lansara.weitaomi.ui.center.activity.tidings.MyTidingsActivity a = AppHarness.open(com.lansara.weitaomi.ui.center.activity.tidings.MyTidingsActivity.class);
        // Clears the start left by opening the screen before the tap, the same step openTile takes
        // before its click.
        AppHarness.lastStarted();
        AppHarness.tap(a, "看着就好吃！求做法");
        android.content.Intent opened = AppHarness.lastStarted();
        // A null intent gives a null action, so the assertion fails with a message instead of
        // throwing.
        assertEquals("weitaomi.intent.actions.main_sutoutiao", opened == null ? null : opened.getAction());
    }

    @Test
    public void aSecondDeleteWithNothingTickedDoesNothing() {
        CollectActivity c = AppHarness.open(CollectActivity.class);
        c.findViewById(R.id.message_feedback).performClick();
        AppHarness.settle(300);
        // Ticks one favourite and deletes it, which removes n1002; the second delete with nothing
        // ticked must leave n1003 collected.
        AppHarness.tap(c, "国产手机新品发布：续航再创新高");
        AppHarness.tap(c, "删除");
        AppHarness.settle(1500);
        assertFalse(collected("n1002"));
        AppHarness.tap(c, "删除");
        AppHarness.settle(1000);
        assertTrue(collected("n1003"));
    }

    @Test
    public void commentDetailShowsTheComment() {
        android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CenterCommentDetailActivity.class);
        // Item 5004 is passed under KEY_ITEM_ID, and its comment text must appear once the load
        // settles.
        i.putExtra(CenterCommentDetailActivity.KEY_ITEM_ID, "5004");
        CenterCommentDetailActivity a = Robolectric.buildActivity(CenterCommentDetailActivity.class, i).setup().get();
        AppHarness.settle(1500);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.contains("看着就好吃！求做法"));
    }
}
