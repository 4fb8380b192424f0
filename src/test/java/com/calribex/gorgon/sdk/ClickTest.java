package com.calribex.gorgon.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.widget.GorgonWidgetView;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class ClickTest extends AGorgonTest {

    final AtomicInteger clickEvents = new AtomicInteger();
    final AtomicInteger ignoredClicks = new AtomicInteger();
    final GorgonWidgetView.onClickEvent listener = clickEvents::incrementAndGet;

    void assertClickUrlOpened(AppActivity activity) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url("/click").toString(), opened.getDataString());
    }

    @Test
    public void bannerClickOpensTheClickUrlAndCallsTheAppListenerOnlyWhileShown() throws Exception {
        AppActivity activity = startApp();
        activity.widgetView.setOnClickEventListener(listener);
        activity.widgetView.setOnClickListener(v -> ignoredClicks.incrementAndGet());
        activity.widgetView.setOnTouchListener((v, e) -> ignoredClicks.incrementAndGet() > 0);
        processAd(AdTypeEnum.BANNER, false);
        await("the banner", () -> activity.widgetView.isShowing());

        activity.widgetView.getChildAt(0).performClick();
        activity.widgetView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertClickUrlOpened(activity);
        assertEquals(1, clickEvents.get());
        assertEquals(0, ignoredClicks.get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.widgetView.isShowing());
        activity.widgetView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, clickEvents.get());
    }

    @Test
    public void interstitialTouchOpensTheClickUrlAndClosesIt() throws Exception {
        AppActivity activity = startApp();
        processAd(AdTypeEnum.INTERSTITIAL, false);
        Dialog dialog = InterstitialTest.awaitDialog();

        long now = SystemClock.uptimeMillis();
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

        assertClickUrlOpened(activity);
        assertFalse(dialog.isShowing());
    }
}
