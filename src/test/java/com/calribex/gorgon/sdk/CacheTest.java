package com.calribex.gorgon.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.media.ExifInterface;

import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;

import org.junit.Test;

import java.io.File;

public class CacheTest extends AGorgonTest {

    AppActivity activity;

    void showBanner(int downloads) throws InterruptedException {
        activity.widgetView.dismiss();
        processAd(AdTypeEnum.BANNER, false);
        await("the banner", () -> activity.widgetView.isShowing());
        assertEquals(downloads, received("/image").size());
    }

    @Test
    public void storedImageIsReusedUntilItExpires() throws Exception {
        activity = startApp();
        File stored = new File(activity.getDir("GORGONSDK_STORAGE", Context.MODE_PRIVATE), "ad-1.jpg");

        showBanner(1);
        ExifInterface exif = new ExifInterface(stored.getPath());
        long storedMs = Long.parseLong(exif.getAttribute(ExifInterface.TAG_DATETIME));
        assertEquals(System.currentTimeMillis(), storedMs, 60_000);
        showBanner(1);

        exif.setAttribute(ExifInterface.TAG_DATETIME, String.valueOf(storedMs - 86_401_000L));
        exif.saveAttributes();
        showBanner(2);
    }

    @Test
    public void adIdLeavingTheFolderIsNotStored() throws Exception {
        adId = "../escape";
        activity = startApp();
        File folder = activity.getDir("GORGONSDK_STORAGE", Context.MODE_PRIVATE);

        showBanner(1);

        assertFalse(new File(folder.getParentFile(), "escape.jpg").exists());
        assertArrayEquals(new String[0], folder.list());
    }
}
