package com.calribex.gorgon.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.TimerTask;

public class InterstitialTest extends AGorgonTest {

    static Dialog awaitDialog() throws InterruptedException {
        await("the interstitial", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void interstitialShowsItsImageTwiceItsSizeOnceAndOkClosesIt() throws Exception {
        startApp();
        CountingTimer timer = processAd(AdTypeEnum.INTERSTITIAL, false);

        Dialog dialog = awaitDialog();
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(600, shown.getWidth());
        assertEquals(500, shown.getHeight());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());

        await("the timer's run", () -> timer.runs.get() == 1);
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        assertEquals(1, received("/ad").size());
    }

    @Test
    public void interstitialClosesItselfAfterItsVisualizationTime() throws Exception {
        startApp();
        processAd(AdTypeEnum.INTERSTITIAL, false);

        Dialog dialog = awaitDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interstitialWithoutVisualizationTimeIsNotShown() throws Exception {
        adVisualizationTimeS = null;
        AppActivity activity = startApp();
        processAd(AdTypeEnum.INTERSTITIAL, false);

        File stored = new File(activity.getDir("GORGONSDK_STORAGE", Context.MODE_PRIVATE), adId + ".jpg");
        await("the stored image", stored::exists);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
