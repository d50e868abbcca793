/*
 * Checks the full-screen picture browser under Robolectric against the harness's server, which
 * setUp starts before each test. Each test builds PhotoBrowserActivity from an intent carrying the
 * "imageUrls" array and the "curImageUrl" to open on, then waits for the loads before reading the
 * screen. The first test checks that the "n/total" counter in photoOrderTv follows the pager. The
 * second taps save, then checks both the toast and the single file written to the image folder.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picture full-screen, as the post screen's preview opens it, paged through. */
@RunWith(AppTestRunner.class)
public class PhotoBrowserActivityTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void opensOnTheTappedPictureAndPagesThroughThem() throws Exception {
        // Two pictures are made and the second is passed as "curImageUrl", so a correct start
        // shows "2/2" rather than the first page's "1/2".
        String first = AppHarness.picture("a.png", Color.RED), second = AppHarness.picture("b.png", Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class)
                .putExtra("imageUrls", new String[]{first, second})
                .putExtra("curImageUrl", second);
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        // Waiting, advancing the main looper 100 ms, then waiting again lets delayed posts queued
        // by the first load run before the counter is read.
        AppHarness.settle(1500);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AppHarness.settle(1500);
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.photoOrderTv)).getText().toString());

        ((android.support.v4.view.ViewPager) browser.findViewById(R.id.pager)).setCurrentItem(0);   // swipe back
        // The pager is moved to page 0 directly, as a swipe back would move it, and 300 ms is
        // enough for the counter to change to "1/2".
        AppHarness.settle(300);
        assertEquals("1/2", ((TextView) browser.findViewById(R.id.photoOrderTv)).getText().toString());
    }

    @Test
    public void savesTheShownPictureOfAPost() throws Exception {
        // Both storage permissions are granted before the activity starts, so the save path does
        // not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        String picture = "http://cdn.image-host.example/topic/3001a.png";   // a post's picture, from the image host
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class)
                .putExtra("imageUrls", new String[]{picture})
                .putExtra("curImageUrl", picture);
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        // This wait is longer than the others because the picture at this address must finish
        // loading before save is tapped.
        AppHarness.settle(3000);
        browser.findViewById(R.id.saveTv).performClick();
        AppHarness.settle(1000);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The assertion below wants exactly one non-empty ".png" in this folder, so a file left
        // there from an earlier save makes the count 2 and fails the test.
        File[] saved = new File(com.lansara.weitaomi.ui.center.activity.model.FileUtils.EXT_STO_DIR, "image").listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }
}
