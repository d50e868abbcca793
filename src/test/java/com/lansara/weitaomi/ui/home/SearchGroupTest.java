/*
 * Opens the group search screen with no extras and checks that it first shows categories to
 * browse. Setting the search text alone, with no button press, narrows the result list to matching
 * groups. Tapping the first result finishes the screen with RESULT_OK and hands the chosen group
 * back as a parcelable under "key_search_return_data".
 */
package com.lansara.weitaomi.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallSearchGroupItemInfo;
import com.lansara.weitaomi.ui.home.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen (opened from the publish screen to pick a group): browse, type, pick. */
@RunWith(AppTestRunner.class)
public class SearchGroupTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void typeAndPickAGroup() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        NewsFeedTest.pass(1500);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.contains("美食"));   // the categories to browse

        ((EditText) a.findViewById(R.id.et_search)).setText("搞机");
        // Waits for the search request that the text change started.
        NewsFeedTest.pass(1500);
        RecyclerView found = a.findViewById(R.id.mTopRecyclerView);
        texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.contains("搞机研究所"));
        // 吃货联盟 no longer shows once the text filters the results.
        assertFalse(texts.toString(), texts.contains("吃货联盟"));

        // getChildAt(0) is the first laid-out row of the results, the only match here.
        found.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The picked group travels in the result intent, which the caller reads back in
        // onActivityResult.
        RiceBallSearchGroupItemInfo picked = shadowOf(a).getResultIntent().getParcelableExtra("key_search_return_data");
        assertEquals("搞机研究所", picked.topicGroupName);
    }
}
