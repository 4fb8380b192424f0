package com.calribex.gorgon.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.calribex.gorgon.sdk.base.AdProcessor;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.widget.GorgonWidgetView;

import org.junit.Test;

import java.time.Duration;

public class BannerTest extends AGorgonTest {

    @Test
    public void bannerIsShownAtItsSizeWithItsImpressionsThenHidden() throws Exception {
        AppActivity activity = startApp();

        processAd(AdTypeEnum.BANNER, true);

        await("the banner", () -> activity.widgetView.isShowing());
        assertEquals(1f, activity.widgetView.getAlpha(), 0f);
        ImageView imageView = (ImageView) activity.widgetView.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().densityDpi / 160f;
        assertEquals((int) (320 * density), imageView.getLayoutParams().width);
        assertEquals((int) (50 * density), imageView.getLayoutParams().height);
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        assertEquals(50, shown.getHeight());
        assertEquals("DEFAULT", received("/ad").get(0).getRequestUrl().queryParameter("pl"));
        await("both impressions", () -> received("/impression/1").size() == 1 && received("/impression/2").size() == 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.widgetView.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.widgetView.isShowing());
    }

    @Test
    public void bannerIsFetchedAgainEachRefreshWhileTheAppIsActiveOnly() throws Exception {
        startApp();
        GorgonConfig.getInstance().behaviourRefreshTimeS = 1;
        app.pause();

        CountingTimer timer = processAd(AdTypeEnum.BANNER, true);
        await("a refresh while inactive", () -> timer.runs.get() >= 1);
        assertEquals(0, received("/ad").size());

        app.resume();
        await("a fetch", () -> received("/ad").size() == 1);
        await("the next refresh's fetch", () -> received("/ad").size() == 2);
    }

    @Test
    public void eachBannerIsSizedWithTheDensityOfItsOwnContext() throws Exception {
        AppActivity activity = startApp();
        Configuration dense = new Configuration(activity.getResources().getConfiguration());
        dense.densityDpi *= 2;
        GorgonWidgetView denseBanner = new GorgonWidgetView(activity.createConfigurationContext(dense));
        new GorgonWidgetView(activity);

        AdProcessor.processAd(activity, denseBanner, false, AdTypeEnum.BANNER, null, 5, new CountingTimer());

        await("the banner", denseBanner::isShowing);
        assertEquals(320 * dense.densityDpi / 160, denseBanner.getChildAt(0).getLayoutParams().width);
    }
}
