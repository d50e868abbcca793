/*
 * Drives the user-centre asset screens (medals, 米券, task records, recharge, honours, treasure
 * chest, sign-in calendar, wallet, withdrawals and web-page payment) under Robolectric. It checks
 * both what they show and what they write to the BackendServer store. Each test starts from
 * setUp's reset store with member 10001 logged in. It opens a screen with AppHarness.open, acts on
 * views or calls callbacks directly, and waits with AppHarness.settle so replies reach the views.
 * It then reads rows back through Store's typed getters. The balance helper reads member 10001's
 * availableScore, which the recharge and web-payment tests expect to stay at 12.0 when nothing is
 * paid.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.grossassets.GeneralAssetsActivity;
import com.lansara.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.lansara.weitaomi.ui.center.activity.grossassets.RechargeSheetViewActivity;
import com.lansara.weitaomi.ui.center.activity.mstamps.MStampsActivity;
import com.lansara.weitaomi.ui.center.activity.mstamps.childfragment.MStampsFragment;
import com.lansara.weitaomi.ui.center.activity.questbook.WashRiceRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;
import server.CenterAssetPaths;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Medals, 米券, task record and the wallet of the user centre, against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class CenterAssetsTest {
    /**
     * Order matters: the server must be up before reset, and login comes after reset so each test
     * begins with member 10001 signed in on freshly reset data.
     */
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
        AppHarness.login("13800000001", "abc123");
    }

    /**
     * Every balance check compares this double against an expected value with a 0.001 tolerance,
     * since the score is read as floating point.
     */
    private static double balance() {
        return Store.dbl(BackendServer.store().member("10001"), "availableScore");
    }

    @Test
    public void medalsShowEarnedOnesAndHideOne() {
        MedalActivity a = AppHarness.open(MedalActivity.class);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.toString().contains("初来乍到"));
        assertTrue(texts.toString(), texts.toString().contains("还差 98 条评论"));
        // The update callback is called directly with a null view and position 0, which acts on
        // the first medal; after settling, medal 1's row must have status "0" and isNew 0.
        a.onUpdateMedal(null, 0);
        AppHarness.settle(1000);
        JsonObject mine = BackendServer.store().row("memberMedals", "medalId", "1");
        assertEquals("0", Store.str(mine, "status"));
        assertEquals(0, Store.num(mine, "isNew"));
    }

    @Test
    public void stampsCountTabsAndExchangeCreditsTheBalance() {
        MStampsActivity a = AppHarness.open(MStampsActivity.class);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.contains("未兑换(1)"));
        double before = balance();
        MStampsFragment first = null;
        // Keeps only the first MStampsFragment the manager returns; the first == null test makes
        // later matches leave it unchanged.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof MStampsFragment && first == null) first = (MStampsFragment) f;
        assertNotNull(first);
        // Exchanging through the first fragment must add exactly 8 to the balance, mark
        // commentCoins row 3 exchanged and update the exchanged tab label to 已兑换(2).
        first.onExchange(null, 0);
        AppHarness.settle(1000);
        assertEquals(before + 8, balance(), 0.001);
        assertTrue(Store.bool(BackendServer.store().row("commentCoins", "id", "3"), "exchanged"));
        assertTrue(AppHarness.visibleTexts(a).toString(), AppHarness.visibleTexts(a).contains("已兑换(2)"));
    }

    @Test
    public void riceRecordListsTaskIncome() {
        WashRiceRecordActivity a = AppHarness.open(WashRiceRecordActivity.class);
        String texts = AppHarness.visibleTexts(a).toString();
        assertTrue(texts, texts.contains("阅读奖励"));
        assertTrue(texts, texts.contains("评论奖励"));
    }

    @Test
    public void rechargeBooksAnOrderThatPaysOnlyWhenTheProviderSaysSo() {
        GeneralAssetsActivity assets = AppHarness.open(GeneralAssetsActivity.class);
        assertTrue(AppHarness.visibleTexts(assets).toString(), AppHarness.visibleTexts(assets).contains("12.00"));

        RechargeActivity a = AppHarness.open(RechargeActivity.class);
        ((TextView) a.findViewById(R.id.et_rechargeSum)).setText("10");
        a.findViewById(R.id.rl_wxRecharge).performClick();
        a.findViewById(R.id.btn_rechange).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button_positive).performClick();
        AppHarness.settle(1500);

        JsonObject order = null;
        // The loop overwrites order on each match, so if several unpaid payments of 10 exist, the
        // last one returned is checked.
        for (JsonObject p : BackendServer.store().rows("payments", x -> Store.num(x, "totalAmount") == 10 && !Store.bool(x, "paid"))) order = p;
        assertNotNull(order);
        // payType 1 is what the WeChat choice books, and the balance stays at 12.0 because booking
        // alone credits nothing.
        assertEquals(1, Store.num(order, "payType"));
        assertEquals(12.0, balance(), 0.001);

        // Only once CenterAssetPaths.paid reports the order number as paid is the account
        // credited: 12 + 1000 = 1012, so 10 of money becomes 1000 here.
        assertTrue(CenterAssetPaths.paid(Store.str(order, "orderNo")));
        assertEquals(1012.0, balance(), 0.001);
        RechargeSheetViewActivity sheet = AppHarness.open(RechargeSheetViewActivity.class);
        // The recharge sheet must then have two visible texts mentioning 10, counted by sheetRows.
        assertEquals(2, sheetRows(sheet));
    }

    @Test
    public void honoursHideOneShownTitle() {
        HonorActivity a = AppHarness.open(HonorActivity.class);
        assertTrue(AppHarness.visibleTexts(a).toString(), AppHarness.visibleTexts(a).contains("早起达人"));
        List<android.view.View> switches = new java.util.ArrayList<>();
        // Collects every shown control_honor view in tree order, so index 0 is the switch of the
        // first listed title, 早起达人.
        views(a.getWindow().getDecorView(), R.id.control_honor, switches);
        assertTrue(switches.get(0).isSelected());   // 早起达人 is shown
        // Clicking the selected switch hides the title: memberTitles row with flag 31 gets status
        // 0 and the switch is no longer selected.
        switches.get(0).performClick();
        AppHarness.settle(1000);
        assertEquals(0, Store.num(BackendServer.store().row("memberTitles", "flag", "31"), "status"));
        assertFalse(switches.get(0).isSelected());
    }

    @Test
    public void treasureChestExchangesYesterdaysHeadlineCoins() {
        com.lansara.weitaomi.ui.center.activity.barball.TreasureChestActivity a = AppHarness.open(com.lansara.weitaomi.ui.center.activity.barball.TreasureChestActivity.class);
        List<android.view.View> buttons = new java.util.ArrayList<>();
        // Convert buttons are gathered in layout order; at least two are needed because index 1
        // and index 0 are both clicked below.
        views(a.getWindow().getDecorView(), R.id.mRl_convert, buttons);
        assertTrue(buttons.size() >= 2);
        buttons.get(1).performClick();   // the 200 coins of yesterday (today's 80 wait until tomorrow)
        AppHarness.settle(1000);
        assertTrue(Store.bool(BackendServer.store().row("toutiaoCoins", "id", "1"), "exchanged"));
        // Yesterday's 200 coins add 2.0 to the balance: 12 + 2 = 14.
        assertEquals(14.0, balance(), 0.001);
        // The first button is clicked too, and toutiaoCoins row 3 must stay unexchanged
        // afterwards.
        buttons.get(0).performClick();
        AppHarness.settle(1000);
        assertFalse(Store.bool(BackendServer.store().row("toutiaoCoins", "id", "3"), "exchanged"));
    }

    /**
     * Pre-order depth-first walk that adds views with the given id only when isShown is true, so
     * hidden matches are skipped and list indexes follow layout order.
     */
    private static void views(android.view.View v, int id, List<android.view.View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views(((android.view.ViewGroup) v).getChildAt(i), id, out);
        }
    }

    @Test
    public void taskBookOpensATaskDetail() {
        com.lansara.weitaomi.ui.center.activity.questbook.QuestBookActivity a = AppHarness.open(com.lansara.weitaomi.ui.center.activity.questbook.QuestBookActivity.class);
        String texts = AppHarness.visibleTexts(a).toString();
        assertTrue(texts, texts.contains("评论奖励"));
        android.widget.ListView list = a.findViewById(R.id.mXlv);
        // ListView positions count header views, so the header count is both the child index and
        // the position of the first data row.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
        android.content.Intent detail = AppHarness.lastStarted();
        assertEquals(com.lansara.weitaomi.ui.center.activity.questbook.TaskDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Builds the detail screen from the captured intent so it receives the extras the list put
        // on it.
        Activity d = Robolectric.buildActivity(com.lansara.weitaomi.ui.center.activity.questbook.TaskDetailsActivity.class, detail).setup().get();
        assertTrue(AppHarness.visibleTexts(d).toString(), AppHarness.visibleTexts(d).toString().contains("评论奖励"));
    }

    @Test
    public void signInCalendarMarksTheDaysSignedAndSignsToday() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        boolean early = first.get(java.util.Calendar.DAY_OF_MONTH) < 5;   // the 1st would join the seed's run
        // From the 5th on, the seed's signed days are the 3rd or later, so a sign on the 1st stays
        // a separate run of one day; earlier in the month it is skipped.
        if (!early) {
            first.set(java.util.Calendar.DAY_OF_MONTH, 1);
            JsonObject sign = new JsonObject();
            sign.addProperty("memberId", 10001);
            sign.addProperty("day", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(first.getTime()));
            // The store is edited under its own lock, as the other direct edits in these tests
            // are.
            synchronized (BackendServer.store()) {
                BackendServer.store().table("dailySigns").add(sign);
            }
        }
        UserSignInActivity a = AppHarness.open(UserSignInActivity.class);
        List<String> texts = AppHarness.visibleTexts(a);
        // the 1st was signed (a run of one: 1 米)
        if (!early) assertEquals(texts.toString(), "1.0米", texts.get(texts.indexOf("1") + 1));

        // signing in today pays the run's reward: the seed signed yesterday and the day before, so 3 米
        android.support.v7.widget.RecyclerView grid = ((com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView) a.findViewById(R.id.feed_list)).getRefreshableView();
        // The cell count is kept so the reload after signing can be checked to refill the same
        // month grid.
        int cells = grid.getAdapter().getItemCount();
        a.findViewById(R.id.click_signin).performClick();
        AppHarness.settle(1500);
        // Signing today pays 3: 12 + 3 = 15.
        assertEquals(15.0, balance(), 0.001);
        assertEquals(cells, grid.getAdapter().getItemCount());   // the month reloads onto the same cells
        // A second sign-in on the same day must pay nothing, leaving the balance at 15.
        a.findViewById(R.id.click_signin).performClick();
        AppHarness.settle(1000);
        assertEquals(15.0, balance(), 0.001);
    }

    @Test
    public void walletAndDetails() {
        com.lansara.weitaomi.ui.center.activity.wallet.WalletActivity w = AppHarness.open(com.lansara.weitaomi.ui.center.activity.wallet.WalletActivity.class);
        List<String> texts = AppHarness.visibleTexts(w);
        // The wallet shows 18.00 in all and 12.00 withdrawable; the withdrawable screen is
        // expected to show 6.0.
        assertTrue(texts.toString(), texts.contains("18.00"));
        assertTrue(texts.toString(), texts.contains("可提现 12.00"));
        com.lansara.weitaomi.ui.center.activity.grossassets.CanWithdrawalActivity c = AppHarness.open(com.lansara.weitaomi.ui.center.activity.grossassets.CanWithdrawalActivity.class);
        assertTrue(AppHarness.visibleTexts(c).toString(), AppHarness.visibleTexts(c).toString().contains("6.0"));
        com.lansara.weitaomi.ui.center.activity.grossassets.IncomeExpenditureDetailActivity d = AppHarness.open(com.lansara.weitaomi.ui.center.activity.grossassets.IncomeExpenditureDetailActivity.class);
        String all = AppHarness.visibleTexts(d).toString();
        assertTrue(all, all.contains("评论奖励") && !all.contains("商城兑换"));
        ((android.support.design.widget.TabLayout) d.findViewById(R.id.tabLayout)).getTabAt(2).select();
        AppHarness.settle(1500);
        all = AppHarness.visibleTexts(d).toString();
        assertTrue(all, all.contains("-2.00") && all.contains("商城兑换"));
    }

    @Test
    public void withdrawHistoryAndADeposit() {
        com.lansara.weitaomi.ui.center.activity.wallet.WalletActivity w = AppHarness.open(com.lansara.weitaomi.ui.center.activity.wallet.WalletActivity.class);
        w.findViewById(R.id.wallet_withdraw).performClick();
        // The wallet button's captured intent is used to build the withdrawal screen, so it gets
        // whatever extras the wallet passed.
        Activity d = Robolectric.buildActivity(com.lansara.weitaomi.ui.center.activity.grossassets.WithdrawDepositActivity.class, AppHarness.lastStarted()).setup().get();
        AppHarness.settle(1500);
        List<String> texts = AppHarness.visibleTexts(d);
        assertTrue(texts.toString(), texts.contains("1元") && texts.contains("50元"));
        // 12.00 米币 is 0.12 元: even 1 元 is too much, and nothing is asked of the server
        d.findViewById(R.id.btn_withdrow).performClick();
        AppHarness.settle(500);
        // The refused attempt must leave no deposit row with payStatus 0.
        assertTrue(BackendServer.store().rows("deposits", x -> Store.num(x, "payStatus") == 0).isEmpty());

        // with 500 米币 (5 元) a 1 元 withdrawal goes through, free the first time in a month
        synchronized (BackendServer.store()) {
            // The score is stored as the string "500.00" under the store lock; the new screen
            // receives 500.0 through the avaliableScore extra.
            BackendServer.store().member("10001").addProperty("availableScore", "500.00");
        }
        d = Robolectric.buildActivity(com.lansara.weitaomi.ui.center.activity.grossassets.WithdrawDepositActivity.class,
                new android.content.Intent().putExtra("avaliableScore", 500.0)).setup().get();
        AppHarness.settle(1500);
        d.findViewById(R.id.btn_withdrow).performClick();
        AppHarness.settle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        AppHarness.settle(1000);
        // 500 - 100 = 400: the 1 元 withdrawal takes 100 米币, and exactly one deposit with payStatus
        // 0 is booked.
        assertEquals(400.0, balance(), 0.001);
        assertEquals(1, BackendServer.store().rows("deposits", x -> Store.num(x, "payStatus") == 0).size());
        // the screen shows the balance left, as the stand-in answers it
        texts = AppHarness.visibleTexts(d);
        assertTrue(texts.toString(), texts.contains("4.00元") && texts.contains("(400米币)"));

        com.lansara.weitaomi.ui.center.activity.grossassets.WithdrawDetailViewActivity h = AppHarness.open(com.lansara.weitaomi.ui.center.activity.grossassets.WithdrawDetailViewActivity.class);
        texts = AppHarness.visibleTexts(h);
        // The history must list both a 待审核 and a 已处理 entry.
        assertTrue(texts.toString(), texts.contains("待审核") && texts.contains("已处理"));
    }

    @Test
    public void payFromAWebPageBooksAnAlipayOrderOnly() {
        com.lansara.weitaomi.ui.center.activity.wallet.WalletActivity w = AppHarness.open(com.lansara.weitaomi.ui.center.activity.wallet.WalletActivity.class);
        // Called with the wallet screen as context; exactly one order for item g101 must exist
        // afterwards, unpaid, and the balance must stay at 12.0.
        com.lansara.weitaomi.ui.center.activity.model.LiftPayment.pay("3", "4", "2", "g101", w);
        AppHarness.settle(1500);
        List<JsonObject> orders = BackendServer.store().rows("payments", x -> Store.str(x, "itemCode").equals("g101"));
        assertEquals(1, orders.size());
        assertFalse(Store.bool(orders.get(0), "paid"));
        assertEquals(12.0, balance(), 0.001);
    }

    /**
     * Counts visible texts containing 10.00 or 10.0; any text with "10.00" also contains "10.0",
     * and a text matching either adds one.
     */
    private static int sheetRows(RechargeSheetViewActivity sheet) {
        int n = 0;
        for (String t : AppHarness.visibleTexts(sheet)) if (t.contains("10.00") || t.contains("10.0")) n++;
        return n;
    }
}
