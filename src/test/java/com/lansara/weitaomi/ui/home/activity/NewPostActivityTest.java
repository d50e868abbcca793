package com.lansara.weitaomi.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H8: write a post, pick its group in SearchActivity, publish it. */
@RunWith(AppTestRunner.class)
public class NewPostActivityTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    private static JsonObject post(String title) {
        synchronized (BackendServer.store()) {
            List<JsonObject> rows = BackendServer.store().rows("topics", t -> t.get("topicTitle").getAsString().equals(title));
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    /** Opens the group picker from the post screen, taps its first group, and hands the choice back. */
    private static void pickFirstGroup(NewPostActivity post) {
        post.findViewById(R.id.tv_cabin).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), pick.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
        AppHarness.settle(2000);
        RecyclerView groups = search.findViewById(R.id.itemRecyclerView);
        groups.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        shadowOf(post).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void publishesATextPostIntoThePickedGroup() {
        AppHarness.login("13800000001", "abc123");
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        String title = "周末做了糖醋排骨，配方分享给大家";
        ((EditText) post.findViewById(R.id.mEditText)).setText(title);
        post.findViewById(R.id.publish).performClick();
        assertEquals("请选择米团", ShadowToast.getTextOfLatestToast());

        pickFirstGroup(post);
        // the picker opens on "最近": the groups 10001 posted in, latest first (萌宠日记, 204)
        assertEquals("萌宠日记", ((TextView) post.findViewById(R.id.tv_cabin)).getText().toString());
        post.findViewById(R.id.publish).performClick();
        AppHarness.settle(1500);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());
        JsonObject saved = post(title);
        assertEquals(204, saved.get("topicGroupId").getAsLong());
        assertEquals(10001, saved.get("memberId").getAsLong());
        assertEquals("txt", saved.get("mediaType").getAsString());
    }

    @Test
    public void aMemberBannedFromPostingIsRefused() {
        AppHarness.login("13800000002", "abc456");
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        String title = "被禁言的人想发的帖子";
        ((EditText) post.findViewById(R.id.mEditText)).setText(title);
        pickFirstGroup(post);
        post.findViewById(R.id.publish).performClick();
        AppHarness.settle(1500);

        assertNull(post(title));
        assertTrue(!post.isFinishing());
    }
}
