/*
 * Drives the coupon-goods screens end to end against the local backend: the channel list, the
 * goods detail page, and its coupon and buy buttons. Each test builds a real activity, waits for
 * the server's answers with AppHarness.settle or looper idling, then checks either the visible
 * texts or the Intent and trade page that a click produces. The static login and trade fields on
 * AlibcLogin and AlibcTrade are shared by all tests, so setUp and tearDown put them back to a
 * failing login with no recorded page. The row helpers scroll RecyclerViews position by position,
 * because only attached rows can be searched.
 */
package com.lansara.weitaomi.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.find.activity.FindGoodActicity;
import com.lansara.weitaomi.ui.goods.activity.GoodsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Coupon goods by channel, a goods detail with the coupon and buy buttons. */
@RunWith(AppTestRunner.class)
public class GoodsTest {
    @Before
    public void setUp() {
        // The server must be running before BackendServer.reset() clears it to its seeded data,
        // and both must happen before any activity is built, since activities request data in
        // setup().
        AppHarness.startServer();
        BackendServer.reset();
        // These statics outlive a test, so without this reset a page opened in an earlier test
        // would satisfy a later null or URL check.
        AlibcLogin.sLoginSucceeds = false;
        AlibcTrade.sLastPage = null;
    }

    @After
    public void tearDown() {
        AlibcLogin.sLoginSucceeds = false;
    }

    @Test
    public void goodsByChannelOpenDetail() {
        FindGoodActicity goods = Robolectric.buildActivity(FindGoodActicity.class).setup().get();
        // Pending work runs first. The 600 ms of looper time then passes the page's 500 ms delayed
        // refresh, and the last settle leaves time for the refresh's answer to arrive.
        AppHarness.settle(500);
        // the page refreshes half a second after it is shown
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        AppHarness.settle(1500);
        List<String> texts = AppHarness.visibleTexts(goods);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("惠惠买", "精选", "女装", "数码", "快充充电宝 10000mAh")));
        android.support.v4.view.ViewPager pager = goods.findViewById(R.id.main_pager);
        // This is the view of the first channel page, which the pager has already laid out;
        // rowWith searches it for the goods and coupon rows.
        View all = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertTrue(rowWith(all, "蓝牙耳机 长续航") != null && rowWith(all, "20劵") != null);

        // the 女装 channel holds only its own goods
        pager.setCurrentItem(1);
        AppHarness.settle(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        AppHarness.settle(1500);
        View women = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertTrue(rowWith(women, "纯棉短袖 T 恤") != null);
        assertNull(rowWith(women, "蓝牙耳机 长续航"));

        // The result is dropped so that the Intent read after the click is the one the row click
        // starts.
        AppHarness.lastStarted();
        rowWith(all, "蓝牙耳机 长续航").performClick();
        Intent opened = AppHarness.lastStarted();
        assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("g101", opened.getStringExtra("id"));

        // the categories the server sent are kept: the next visit shows them, "全部" first
        FindGoodActicity again = Robolectric.buildActivity(FindGoodActicity.class).setup().get();
        AppHarness.settle(500);
        texts = AppHarness.visibleTexts(again);
        // The three texts starting at "全部" must be exactly the saved categories in order. If "全部"
        // is missing, indexOf gives -1 and subList(-1, 2) throws, which also fails the test.
        assertEquals(texts.toString(), Arrays.asList("全部", "女装", "数码"), texts.subList(texts.indexOf("全部"), texts.indexOf("全部") + 3));
    }

    @Test
    public void detailGetsCouponOnlyAfterTaobaoLogin() {
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("id", "g101")).setup().get();
        AppHarness.settle(1500);
        List<String> texts = AppHarness.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("商品详情", "蓝牙耳机 长续航", "20劵", "领取优惠券")));

        // On the first click the login fails, so a toast is shown and no trade page is opened.
        detail.findViewById(R.id.detail_get_discount).performClick();
        AppHarness.settle(300);
        assertEquals("亲~登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(AlibcTrade.sLastPage);

        AlibcLogin.sLoginSucceeds = true;
        detail.findViewById(R.id.detail_get_discount).performClick();
        AppHarness.settle(300);
        // After the login succeeds, the same click opens the coupon page for item g101.
        assertEquals("https://uland.taobao.example/coupon?itemId=g101", AlibcTrade.sLastPage.url);
    }

    @Test
    public void buyOpensTheItemOnlyWhenItsDetailHasArrived() {
        AlibcLogin.sLoginSucceeds = true;
        GoodsDetailActivity gone = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("id", "g999")).setup().get();   // the server refuses it: taken off sale
        AppHarness.settle(1500);
        // The detail for g999 never arrived, so the buy click must not open a trade page even
        // though the login succeeds.
        gone.findViewById(R.id.detail_immediately).performClick();
        AppHarness.settle(300);
        assertNull(AlibcTrade.sLastPage);

        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("id", "g101")).setup().get();
        AppHarness.settle(1500);
        detail.findViewById(R.id.detail_immediately).performClick();
        AppHarness.settle(300);
        assertEquals("https://item.taobao.example/item?id=g101", AlibcTrade.sLastPage.url);
        assertNotNull(AlibcTrade.sLastExParams);
    }

    @Test
    public void couponsUsedUpCannotBeTaken() {
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("id", "g102")).setup().get();
        AppHarness.settle(1500);
        TextView button = detail.findViewById(R.id.detail_get_discount);
        assertEquals("劵领完了", button.getText().toString());
        // A used-up coupon both relabels the button and removes its listener, so a tap does
        // nothing.
        assertTrue(!button.hasOnClickListeners());
    }

    /** The list row (a child of a RecyclerView, scrolled into view) showing the text. */
    private static View rowWith(View v, String text) {
        // RecyclerView only attaches rows near the visible area. Each position is therefore
        // scrolled into view and settled for 20 ms before the attached children are checked, and
        // this leaves the list scrolled.
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) v;
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                AppHarness.settle(20);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (has(list.getChildAt(i), text)) return list.getChildAt(i);
                }
            }
        }
        // If nothing is found in a RecyclerView, it is still searched as a plain ViewGroup, so
        // lists nested inside any layout are reached. Null means no descendant shows the text.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = rowWith(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Prints one line per view, with its class, size, visibility, text and, for lists, the item
     * count. The indent grows by two spaces at each level of depth.
     */
    static void dump(View v, String ind) {
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "")
                + (v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null ? " items=" + ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private static boolean has(View v, String text) {
        // The match is exact and not trimmed: " 20劵" would not match "20劵".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
