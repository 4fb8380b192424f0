package com.calribex.gorgon.sdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.calribex.gorgon.sdk.base.AdProcessor;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;

import org.junit.Test;

import java.util.Timer;

public class BannerTest extends AGorgonTest {

    @Test
    public void bannerServedByTheAdServerIsShownAtItsSize() throws Exception {
        AppActivity activity = startApp();

        AdProcessor.processAd(activity, activity.widgetView, true, AdTypeEnum.BANNER, null, 5, new Timer());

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
    }
}
