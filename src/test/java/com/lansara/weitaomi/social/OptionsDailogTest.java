/*
 * Opens the share sheet through a web screen's shareWeb call and checks two of its entries.
 * Copying must put the page's link on the clipboard. Sharing to QQ on a device without QQ must
 * start nothing and show a toast. withText finds the entries by their visible label.
 */
package com.lansara.weitaomi.social;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.ui.center.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The share and copy sheet other screens open, here from a web page's share call. */
@RunWith(AppTestRunner.class)
public class OptionsDailogTest {
    /**
     * Depth-first search in child order that returns the first TextView whose trimmed text equals
     * the label, or null when none in the tree matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void copiesThePageLinkAndRefusesAShareWithoutTheApp() {
        String url = "http://app.shop.example/web/daka.html";
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url)).setup().get();
        // The sheet opened by this call is the latest dialog, which the next line fetches.
        web.shareWeb(url, null, "每日打卡领米币");
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), "复制链接").performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Each shareWeb call opens a new sheet, so the latest dialog is fetched again before the
        // QQ entry is looked up.
        web.shareWeb(url, null, "每日打卡领米币");
        sheet = ShadowDialog.getLatestDialog();
        View qq = withText(sheet.getWindow().getDecorView(), "QQ");
        assertNotNull(qq);
        qq.performClick();
        AppHarness.settle(300);
        // no QQ on this device: nothing is handed over and the user is told
        assertEquals(null, AppHarness.lastStarted());
        assertEquals("分享失败,未安装QQ客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
