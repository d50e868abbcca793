package com.lansara.weitaomi.ui.center.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.service.KeepTimeService;
import com.lansara.weitaomi.service.TaomeeStepService;
import com.lansara.weitaomi.ui.center.activity.punchcard.HomeCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The morning check-in challenge and the step counter, with their bound services. */
@RunWith(AppTestRunner.class)
public class CenterChallengesTest {
    @Before
    public void setUp() {
        // the step screen's endless nineoldandroids animations would otherwise never let the looper idle
        com.nineoldandroids.animation.ValueAnimator.setFrameDelay(3600_000L);
        AppHarness.startServer();
        BackendServer.reset();
        AppHarness.login("13800000001", "abc123");
    }

    @org.junit.After
    public void tearDown() {
        com.nineoldandroids.animation.ValueAnimator.setFrameDelay(10);
    }

    /** Lets bindService reach the real service, as the system does. */
    private static <S extends Service> void bindable(Class<S> cls) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        S service = Robolectric.buildService(cls, i).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), cls), service.onBind(i));
    }

    @Test
    public void morningChallengeShowsMyRecordAndTomorrowsPool() {
        bindable(KeepTimeService.class);
        HomeCardActivity a = Robolectric.buildActivity(HomeCardActivity.class).setup().get();
        AppHarness.settle(2000);
        List<String> texts = AppHarness.visibleTexts(a);
        // seed: 10001 signed up yesterday without checking in (a failure); 10002 signed up for tomorrow.
        // The record is shown from 8 o'clock on (KeepTimeBind), so it is read off its views.
        assertEquals("失败 1", ((android.widget.TextView) a.findViewById(R.id.tv_card_failure)).getText().toString());
        assertEquals("成功 0", ((android.widget.TextView) a.findViewById(R.id.tv_card_succeed)).getText().toString());
        assertTrue(texts.toString(), texts.contains("共有1人参与"));
    }

    @Test
    public void stepCounterRanksAndPaysYesterdaysReward() {
        bindable(TaomeeStepService.class);
        StepActivity a = Robolectric.buildActivity(StepActivity.class).setup().get();
        AppHarness.settle(2000);
        List<String> texts = AppHarness.visibleTexts(a);
        assertTrue(texts.toString(), texts.contains("淘米阿花") && texts.contains("8600步"));
        // yesterday's 4300 steps were not rewarded yet: opening the screen collects 0.4 米
        JsonObject yesterday = BackendServer.store().rows("sports", x -> Store.num(x, "memberId") == 10001).get(0);
        assertEquals(1, Store.num(yesterday, "exchanged"));
        assertEquals(12.4, Store.dbl(BackendServer.store().member("10001"), "availableScore"), 0.001);
    }
}
