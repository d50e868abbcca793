/*
 * Exercises four upload test screens against the in-process backend without a device: images, a
 * short video, videos and the task-type list. setUp writes a small picture and a video file into
 * the cache and registers Gallery as the provider behind the picked content URIs. It also gives
 * the video a first frame for the media retriever and grants storage permissions, so each screen
 * can turn a pick into a real file path. pick answers the screen's system picker with a gallery
 * URI. The tests then compare what the server handed out, upload signatures or STS credentials
 * stored in its tables, with what the screen or the upload client recorded.
 */
package com.lansara.weitaomi.ui.center.activity.upload;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.upload.iamge.ImageUploadActivity;
import com.lansara.weitaomi.ui.center.activity.upload.video.VideoUploadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload test screens: images get the server's signatures, videos and a short video go up with the server's STS grant; the task-type test screen. */
@RunWith(AppTestRunner.class)
public class UploadTest {
    /** A 1x1 PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /**
     * Static so that Gallery, which the framework instantiates, returns the same files; setUp
     * rewrites both before each test.
     */
    private static File picture, video;

    @Before
    public void setUp() throws IOException {
        AppHarness.startServer();
        BackendServer.reset();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        picture = write(new File(dir, "cat.png"), PNG);
        // The video holds 4096 zero bytes; its frame comes from the retriever shadow below, not
        // from decoding these bytes.
        video = write(new File(dir, "clip.mp4"), new byte[4096]);
        // Registers the provider under the authority gallery.test, which every picked URI in these
        // tests uses.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // the video's first frame, as the device's media decoder would give it
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888);
        // Registered under the video's absolute path, the same path Gallery returns in _data.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, frame);
        // Both storage permissions are granted up front, so screens that check them before picking
        // or uploading carry on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void picturesAreSignedForTheMemberAndUploaded() throws IOException {
        AppHarness.login("13800000001", "abc123");
        ImageUploadActivity screen = Robolectric.buildActivity(ImageUploadActivity.class).setup().get();
        // The picked URI resolves through Gallery to cat.png.
        pick(screen, R.id.seleImage, "content://gallery.test/images/cat.png");
        screen.findViewById(R.id.startUpload).performClick();
        AppHarness.settle(2000);
        String uri;
        synchronized (BackendServer.store()) {
            // Exactly one signature grant is expected for member 10001. Its URI fixes where the
            // image was filed: under /topic/1200/ and named 01.png.
            List<JsonObject> grants = BackendServer.store().rows("uploadGrants", g -> Store.str(g, "memberId").equals("10001"));
            assertEquals(1, grants.size());
            uri = Store.str(grants.get(0), "uri");
            assertTrue(uri, uri.startsWith("/topic/1200/") && uri.endsWith("/01.png"));
        }
        // The image host serves the file at the store's imagePrefix setting joined with the
        // grant's URI, and it must return the PNG bytes unchanged.
        assertArrayEquals(PNG, AppHarness.served(BackendServer.store().setting("imagePrefix", "") + uri));
        // The progress label reads exactly 100.0% once the upload completes.
        assertEquals("100.0%", ((TextView) screen.findViewById(R.id.imagePlan)).getText().toString());
    }

    @Test
    public void aShortVideoGoesUpWithTheServersGrant() {
        AppHarness.login("13800000001", "abc123");
        SVideoUploadActivity screen = Robolectric.buildActivity(SVideoUploadActivity.class).setup().get();
        AppHarness.settle(1500);
        screen.findViewById(R.id.add).performClick();   // no video picked yet: nothing is sent
        pick(screen, R.id.seleCoverImage, "content://gallery.test/images/cat.png");
        pick(screen, R.id.seleVideo, "content://gallery.test/video/clip.mp4");
        // With both a cover and a video picked, the add button now goes ahead with the upload.
        screen.findViewById(R.id.add).performClick();
        AppHarness.settle(1000);
        String token;
        synchronized (BackendServer.store()) {
            // Takes the member's first STS grant; the short-video client's last session must carry
            // that same security token.
            token = Store.str(BackendServer.store().rows("stsGrants", g -> Store.str(g, "memberId").equals("10001")).get(0), "SecurityToken");
        }
        assertEquals(token, VODSVideoUploadClientImpl.sLastSession.securityToken);
        assertNotNull(SVideoUploadActivity.videoId);
        // videoId is a static on the screen, and it must equal the last id the upload client
        // reports.
        assertEquals(VODSVideoUploadClientImpl.sLastVideoId, SVideoUploadActivity.videoId);
    }

    @Test
    public void videosGoUpWithTheServersGrant() {
        AppHarness.login("13800000001", "abc123");
        VideoUploadActivity screen = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
        AppHarness.settle(1500);
        pick(screen, R.id.seleVideo, "content://gallery.test/video/clip.mp4");
        pick(screen, R.id.seleCoverImage, "content://gallery.test/images/cat.png");   // a picture, not opened as a video
        // sUploaded is static and grows across tests, so only entries added after this point are
        // counted.
        int before = VODUploadClientImpl.sUploaded.size();
        screen.findViewById(R.id.add).performClick();
        AppHarness.settle(1500);
        synchronized (BackendServer.store()) {
            assertEquals(Store.str(BackendServer.store().rows("stsGrants", g -> Store.str(g, "memberId").equals("10001")).get(0), "SecurityToken"),
                    VODUploadClientImpl.sCredentials[2]);
        }
        List<String> sent = new java.util.ArrayList<>();
        for (int i = before; i < VODUploadClientImpl.sUploaded.size(); i++) sent.add(VODUploadClientImpl.sUploaded.get(i).getFilePath());
        // Both the video and the cover picture are queued for upload under their resolved file
        // paths.
        assertTrue(sent.toString(), sent.contains(video.getAbsolutePath()) && sent.contains(picture.getAbsolutePath()));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("mArcDialog"));   // the progress dialog is gone
    }

    @Test
    public void theTestScreenListsTheTaskTypes() {
        AppHarness.login("13800000001", "abc123");
        com.lansara.weitaomi.ui.center.activity.TestActivity screen =
                Robolectric.buildActivity(com.lansara.weitaomi.ui.center.activity.TestActivity.class).setup().get();
        AppHarness.settle(1500);
        // the screen shows the answer a second after it arrives
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        AppHarness.settle(200);
        List<String> texts = AppHarness.visibleTexts(screen);
        // The three labels appear only after the delayed display above has run.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("全部", "每日签到", "走路赚米")));
    }

    @Test
    public void aRefusedTaskListStopsTheIndicators() {
        AppHarness.login("13800000001", "abc123");
        // The server refuses the next request for member 10001 with a maintenance message, so the
        // task list load fails.
        AppHarness.refuseNextRequest("10001", "系统维护中");
        com.lansara.weitaomi.ui.center.activity.TestActivity screen =
                Robolectric.buildActivity(com.lansara.weitaomi.ui.center.activity.TestActivity.class).setup().get();
        AppHarness.settle(1500);
        com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView list = screen.findViewById(R.id.srrv);
        // After the refused load, neither the pull-to-refresh indicator nor the load-more
        // indicator may still be running.
        assertFalse(list.isRefreshing() || list.isLoadingMore());
    }

    /** Taps the button, then the system picker answers with the item. */
    private static void pick(Activity screen, int button, String item) {
        // Checks that the click launched an ACTION_PICK for a result, then returns RESULT_OK with
        // the item's URI as data, the same shape as a system picker reply.
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(item)));
    }

    /**
     * Overwrites f with the bytes and returns it, so setUp can assign each field in one step.
     */
    private static File write(File f, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** The device gallery: name, size, duration and file path of the two items. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets one row whatever its projection, selection or sort: paths under /video/
         * give the video file, any other path gives the picture. Size is the file's current
         * length, duration is a fixed 3000, and _data is the absolute path the screens use to open
         * the file.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            File f = uri.getPath().startsWith("/video/") ? video : picture;
            String[] columns = {"_display_name", "_size", "duration", "_data"};
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{f.getName(), f.length(), 3000L, f.getAbsolutePath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * insert, update and delete change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
