/*
 * Opens PostVideoActivity for post t3004 with its uuid, video id, play scene and a TopicInfo item,
 * logged in. It checks two effects in the backend store. Opening the screen counts one play on the
 * topic's playNumber. A comment typed into the input box dialog is stored against topic 3004,
 * after which the activity's result is RESULT_OK.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's video full-screen: it fetches its play credential and takes a comment. */
@RunWith(AppTestRunner.class)
public class PostVideoActivityTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void playsTheVideoAndPublishesAComment() {
        AppHarness.login("13800000001", "abc123");
        // Only uuid, numeric id and title are set on the item. The stored comment's topicId "3004"
        // matches that numeric id, not the uuid.
        PostDetailInfo.TopicInfo post = new PostDetailInfo.TopicInfo();
        post.uuid = "t3004";
        post.id = 3004;
        post.topicTitle = "自制奶茶教程，三分钟学会";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PostVideoActivity.class);
        i.putExtra(PostVideoActivity.KEY_UUID, "t3004");
        i.putExtra(PostVideoActivity.KEY_VIDEO_ID, "v3004");
        i.putExtra(PostVideoActivity.KEY_PLAY_SCENE_ID, "1");
        i.putExtra(PostVideoActivity.KEY_ITEM, post);
        PostVideoActivity a = Robolectric.buildActivity(PostVideoActivity.class, i).setup().get();
        AppHarness.settle(1500);
        // Opening the screen alone must leave playNumber at 1.
        JsonObject stored = BackendServer.store().row("topics", "uuid", "t3004");
        assertEquals(1, Store.num(stored, "playNumber"));

        a.findViewById(R.id.speak).performClick();
        AppHarness.settle(300);
        // The input box is the dialog fragment with the tag "asfsafas", shown when speak is
        // tapped. If the tap showed nothing, this is null and the next line throws.
        DialogFragment box = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("asfsafas");
        ((TextView) box.getDialog().findViewById(R.id.video_input_box_text)).setText("学会了，谢谢");
        box.getDialog().findViewById(R.id.video_input_box_publish).performClick();
        AppHarness.settle(1000);
        boolean saved = false;
        for (JsonObject c : BackendServer.store().rows("comments", null)) {
            // Every comment row is scanned for one with topicId "3004" and the typed text.
            saved |= Store.str(c, "topicId").equals("3004") && Store.str(c, "comment").equals("学会了，谢谢");
        }
        assertTrue(saved);
        // The publish sets RESULT_OK, so whatever screen started this one can tell a comment was
        // added.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
