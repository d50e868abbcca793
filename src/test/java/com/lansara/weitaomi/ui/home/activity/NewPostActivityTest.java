/*
 * Drives the post editor from typing a title to publishing, then checks what the backend stored. A
 * group is required before publishing. It comes either from the search picker, whose result is fed
 * back through receiveResult, or from the group screen's post button, which opens the editor with
 * the group set. Pictures are handed in through the album picker's static callback and must reach
 * the image host byte for byte. A video file that cannot be read, a refused upload signature and a
 * member banned from posting all leave no topic behind.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.ui.home.UploadImage;
import com.lansara.weitaomi.ui.mi.activity.RiceBallDetailsActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Write a post, pick its group in SearchActivity, publish it. */
@RunWith(AppTestRunner.class)
public class NewPostActivityTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /**
     * Returns the first stored topic with exactly this title, or null, so tests can also check
     * that nothing was saved.
     */
    private static JsonObject post(String title) {
        synchronized (BackendServer.store()) {
            List<JsonObject> rows = BackendServer.store().rows("topics", t -> t.get("topicTitle").getAsString().equals(title));
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    /** Opens the group picker from the post screen, taps its first group, and hands the choice back. */
    private static void pickFirstGroup(NewPostActivity post) {
        post.findViewById(R.id.tv_cabin).performClick();
        // Robolectric records the start for result together with its request code. receiveResult
        // later delivers the picker's result under that same request.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), pick.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
        AppHarness.settle(2000);
        RecyclerView groups = search.findViewById(R.id.itemRecyclerView);
        // The first group of the picker's opening list.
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
        // Publishing without a group only shows this toast.
        assertEquals("请选择米团", ShadowToast.getTextOfLatestToast());

        pickFirstGroup(post);
        // the picker opens on "最近": the groups 10001 posted in, latest first (萌宠日记, 204)
        assertEquals("萌宠日记", ((TextView) post.findViewById(R.id.tv_cabin)).getText().toString());
        post.findViewById(R.id.publish).performClick();
        AppHarness.settle(1500);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());
        JsonObject saved = post(title);
        // 204 is the group the picker handed back.
        assertEquals(204, saved.get("topicGroupId").getAsLong());
        assertEquals(10001, saved.get("memberId").getAsLong());
        // mediaType is "txt" for a post with no media.
        assertEquals("txt", saved.get("mediaType").getAsString());
    }

    /**
     * Writes a solid picture of the given colour through the harness and wraps its path the way
     * the album picker hands files back.
     */
    private static AlbumFile picture(String name, int color) throws Exception {
        AlbumFile f = new AlbumFile();
        f.setPath(AppHarness.picture(name, color));
        return f;
    }

    @Test
    public void publishesTwoPicturesFromTheGroupsPostButton() throws Exception {
        AppHarness.login("13800000001", "abc123");
        Robolectric.buildActivity(MainActivity.class).setup();   // asks for the posting rights
        // Opens group 203 through RiceBallDetailsActivity.KEY_ID. The editor started from its
        // button posts into 203 without the picker.
        Intent group = new Intent(RuntimeEnvironment.getApplication(), RiceBallDetailsActivity.class).putExtra(RiceBallDetailsActivity.KEY_ID, 203L);
        RiceBallDetailsActivity details = Robolectric.buildActivity(RiceBallDetailsActivity.class, group).setup().get();
        AppHarness.settle(1500);
        // Drops earlier starts, so the read after the button's click returns the editor's intent.
        AppHarness.lastStarted();
        details.findViewById(R.id.edt).performClick();
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class, AppHarness.lastStarted()).setup().get();
        String title = "新到的两台手机，正反面都拍了";
        ((EditText) post.findViewById(R.id.mEditText)).setText(title);

        // the photo button opens the album picker, which hands back the two pictures picked
        post.findViewById(R.id.smallPhoto).performClick();
        Intent picker = AppHarness.lastStarted();
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());
        // Setting up AlbumActivity makes the editor's callback available as AlbumActivity.sResult.
        // The test calls that callback directly with the two files, instead of tapping through the
        // album grid.
        Robolectric.buildActivity(AlbumActivity.class, picker).setup();
        ArrayList<AlbumFile> picked = new ArrayList<>();
        picked.add(picture("front.png", Color.RED));
        picked.add(picture("back.png", Color.BLUE));
        AlbumActivity.sResult.onAction(picked);
        post.findViewById(R.id.publish).performClick();
        // 5000 ms, because both pictures are uploaded before the topic is saved.
        AppHarness.settle(5000);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = post(title);
        assertEquals(203, saved.get("topicGroupId").getAsLong());
        assertEquals(2, saved.getAsJsonArray("mediaMixed").size());
        // The stored files keep the order of the picks: each fileName under the "imagePrefix"
        // setting must serve exactly the bytes of the picture at the same index.
        for (int i = 0; i < 2; i++) {
            String file = saved.getAsJsonArray("mediaMixed").get(i).getAsJsonObject().get("fileName").getAsString();
            assertArrayEquals(Files.readAllBytes(new File(picked.get(i).getPath()).toPath()),
                    AppHarness.served(BackendServer.store().setting("imagePrefix", "") + "/" + file));
        }
    }

    @Test
    public void aVideoThatCannotBeReadClosesTheProgressDialog() {
        AppHarness.login("13800000001", "abc123");
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        String title = "周末拍的一段小视频，大家看看";
        ((EditText) post.findViewById(R.id.mEditText)).setText(title);
        pickFirstGroup(post);

        // the video picker hands back a video that was removed from the phone since
        AppHarness.lastStarted();
        post.findViewById(R.id.smallVideo).performClick();
        Robolectric.buildActivity(AlbumActivity.class, AppHarness.lastStarted()).setup();
        AlbumFile gone = new AlbumFile();
        // The path lies in the cache dir, but no file is ever written there.
        gone.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4").getPath());
        ArrayList<AlbumFile> picked = new ArrayList<>();
        picked.add(gone);
        AlbumActivity.sResult.onAction(picked);
        post.findViewById(R.id.publish).performClick();
        AppHarness.settle(1500);

        // On the failed upload the progress fragment is removed as well as the toast being shown.
        assertNull(post.getSupportFragmentManager().findFragmentByTag("mArcDialogFragment"));   // the progress dialog is gone
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertNull(post(title));
        // The editor stays open, so the post is not lost.
        assertFalse(post.isFinishing());
    }

    @Test
    public void theUploadHostRefusesAWrongSignature() throws Exception {
        AppHarness.login("13800000001", "abc123");
        // Calls the upload helper directly with a signature the host must refuse, bypassing the
        // editor.
        UploadImage.RequestInfo info = new UploadImage.RequestInfo();
        info.path = picture("forged.png", Color.GREEN).getPath();
        info.url = "https://v0.api.upyun.com/weitaomi-img/topic/1200/1/01.png";
        info.date = "Tue, 15 Dec 2026 10:00:00 GMT";
        info.sign = "UPYUN weitaomi:bm90IHRoZSBncmFudA==";
        // A one-element array, so the anonymous callback can set the flag.
        final boolean[] finished = {false};
        FileUtils.uploadFile(info, 10, new UploadImage.ImageLoadCallback() {
            @Override
            public void showProgrss(int plan) {
            }

            @Override
            public void showFinish() {
                finished[0] = true;
            }
        });
        // showFinish must not have been called for the refused upload.
        assertFalse(finished[0]);
        try {
            // The harness throws FileNotFoundException for a path the host does not serve, so
            // getting bytes back means the refused file was stored.
            AppHarness.served("http://cdn.image-host.example/topic/1200/1/01.png");
            throw new AssertionError("the refused file is served");
        } catch (FileNotFoundException expected) {
            // 404: nothing was kept
        }
    }

    @Test
    public void aMemberBannedFromPostingIsRefused() {
        // The second seeded member is the one banned from posting.
        AppHarness.login("13800000002", "abc456");
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        String title = "被禁言的人想发的帖子";
        ((EditText) post.findViewById(R.id.mEditText)).setText(title);
        pickFirstGroup(post);
        post.findViewById(R.id.publish).performClick();
        AppHarness.settle(1500);

        assertNull(post(title));
        // The editor stays open, and no topic with this title was stored.
        assertTrue(!post.isFinishing());
    }
}
