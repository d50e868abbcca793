/*
 * Opens the member's own posts, comments and likes through the Me tab's tiles on MainActivity and
 * checks what each list shows, using data in the reset store. openTile follows the real
 * navigation: it starts MainActivity, switches tabs, clicks a tile and builds the started screen
 * from the captured intent. shown forces the first RecyclerView to lay out at a fixed large size,
 * so rows exist before texts are read. On the posts and comments screens, message_feedback
 * switches to the filtered list, which is reread the same way.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.post.MyPostActivity;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member's own lists from the Me tab: my posts (all / good ones), my comments (all / outstanding ones), what I liked. */
@RunWith(AppTestRunner.class)
public class MyListsTest {
    /**
     * No login here; each test logs in itself, after any store edits it needs.
     */
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    /** Opens the Me tab's tile and starts the screen it asks for. */
    private static <T extends Activity> T openTile(int tile, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle(800);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick();
        AppHarness.settle(300);
        // Clears the start left by the tab switch, so the next read returns the tile's intent.
        AppHarness.lastStarted();
        main.findViewById(tile).performClick();
        Intent next = AppHarness.lastStarted();
        // Fails early if the tile opened a different screen than expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        AppHarness.settle(1500);
        return screen;
    }

    private static List<String> shown(Activity a) {
        RecyclerView list = find(a.getWindow().getDecorView());
        if (list != null) {
            // An exact 1080 by 6000 size makes the list bind rows that a normal screen would leave
            // off-screen.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
        }
        return AppHarness.visibleTexts(a);
    }

    private static RecyclerView find(View v) {
        // Pre-order depth-first search that returns the first RecyclerView found, or null when the
        // tree has none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void myPostsListsOwnPostsAndFiltersGoodOnes() {
        synchronized (BackendServer.store()) {
            // Sets topicType 2 on topic 3005 under the store lock before login, so the filtered
            // posts list has a row to show.
            BackendServer.store().row("topics", "id", "3005").addProperty("topicType", 2);
        }
        AppHarness.login("13800000001", "abc123");
        MyPostActivity posts = openTile(R.id.post, MyPostActivity.class);
        List<String> texts = shown(posts);
        assertTrue(texts.toString(), texts.contains("今天做了红烧肉，大家看看"));
        assertTrue(texts.toString(), texts.contains("我家猫又胖了"));
        assertFalse(texts.toString(), texts.contains("新手机到了，开箱看看"));

        // message_feedback switches to the filtered posts, where 我家猫又胖了 stays and 今天做了红烧肉，大家看看
        // drops out.
        posts.findViewById(R.id.message_feedback).performClick();
        AppHarness.settle(1500);
        texts = shown(posts);
        assertTrue(texts.toString(), texts.contains("我家猫又胖了"));
        assertFalse(texts.toString(), texts.contains("今天做了红烧肉，大家看看"));
    }

    @Test
    public void myCommentsListsOwnCommentsAndFiltersOutstandingOnes() {
        AppHarness.login("13800000001", "abc123");
        CommentActivity comments = openTile(R.id.commend, CommentActivity.class);
        List<String> texts = shown(comments);
        assertTrue(texts.toString(), texts.contains("终于通车了"));
        assertTrue(texts.toString(), texts.contains("原文：杭州地铁新线开通，沿线居民出行更方便"));
        assertTrue(texts.toString(), texts.contains("原帖：新手机到了，开箱看看"));

        // message_feedback switches to the filtered comments, where 续航是真的强 remains and 终于通车了 is no
        // longer shown.
        comments.findViewById(R.id.message_feedback).performClick();
        AppHarness.settle(1500);
        texts = shown(comments);
        assertTrue(texts.toString(), texts.toString().contains("续航是真的强"));
        assertFalse(texts.toString(), texts.contains("终于通车了"));
    }

    @Test
    public void likedListShowsLikedPostsAndComments() {
        AppHarness.login("13800000001", "abc123");
        // The liked list must label both a liked post and a liked comment with their author and
        // show the original post's title.
        ZanHistoryActivity liked = openTile(R.id.zan, ZanHistoryActivity.class);
        List<String> texts = shown(liked);
        assertTrue(texts.toString(), texts.contains("赞了 淘米阿花 的帖子"));
        assertTrue(texts.toString(), texts.contains("原帖：新手机到了，开箱看看"));
        assertTrue(texts.toString(), texts.contains("赞了 淘米阿花 的评论"));
        assertTrue(texts.toString(), texts.contains("看着就好吃！求做法"));
    }
}
