/*
 * Tests the member's industry-info search screen and the web task page against a reset backend.
 * One test searches for a keyword, finds the record's row by title and checks its read counter. It
 * then opens the record in WebActivity and checks the loaded address. The other test starts a
 * recharge from a web page and delivers a successful WeChat pay reply through WXPayEntryActivity.
 * It then checks the result code the page ends up with.
 */
package com.lansara.weitaomi.ui.center.activity.managepublish;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.WebActivity;
import com.lansara.weitaomi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching the member's industry-info records, opening one in the web task page, and a recharge from that page. */
@RunWith(AppTestRunner.class)
public class IndustryInfoTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void findsARecordAndOpensItsPage() {
        AppHarness.login("13800000001", "abc123");
        // The query is submitted twice, first through the editor action and then through the
        // search button, and the row must be found after each.
        MessageActivity search = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.mEtContent)).setText("招聘");
        ((EditText) search.findViewById(R.id.mEtContent)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHarness.settle(1500);
        assertNotNull(AppHarness.visibleTexts(search).toString(), row(search.getWindow().getDecorView(), "西湖区招聘店员"));   // the keyboard's search key
        search.findViewById(R.id.mSeek).performClick();
        AppHarness.settle(1500);
        View row = row(search.getWindow().getDecorView(), "西湖区招聘店员");
        assertNotNull(AppHarness.visibleTexts(search).toString(), row);
        // The row's read counter shows 12 of 200.
        assertEquals("阅读: 12/200", ((TextView) row.findViewById(R.id.mAttentionSum)).getText().toString());

        // On an industry row, mRemove_btn opens the record in WebActivity, whose web view loads
        // the record's address with its id, 304.
        row.findViewById(R.id.mRemove_btn).performClick();
        Intent open = AppHarness.lastStarted();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://app.shop.example/app/publiccode/industryinfor?id=304", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRechargeFromThePageGetsWeChatsResult() {
        AppHarness.login("13800000001", "abc123");
        org.robolectric.android.controller.ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://app.shop.example/web/yuedu.html")).setup();
        // onPay starts a recharge from the page. The WeChat reply arrives by building
        // WXPayEntryActivity and passing it a PayResp with ERR_OK, after which the page's result
        // code must be 29.
        c.get().onPay("5元", "1", "1", "");
        AppHarness.settle(1500);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        AppHarness.settle(300);
        assertEquals(29, shadowOf(c.get()).getResultCode());
        c.destroy();
    }

    /**
     * Finds the ListView item whose mTitle text equals the title. Only views whose direct parent
     * is a ListView are compared. The tree is walked depth-first and the first match is returned,
     * or null.
     */
    private static View row(View v, String title) {
        if (v.getParent() instanceof ListView) {
            TextView t = v.findViewById(R.id.mTitle);
            if (t != null && title.equals(t.getText().toString())) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
