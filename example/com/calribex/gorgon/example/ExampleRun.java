package com.calribex.gorgon.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Runs ExampleActivity under Robolectric, the Android host here, for 35 s of the app's time kept in
 * step with the clock, and prints what is on screen whenever it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        String screen = "";
        for (int tenths = 0; tenths <= 350; tenths++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            String now = "banner " + (activity.banner.isShowing() ? "shown " + describe((ImageView) activity.banner.getChildAt(0)) : "hidden")
                    + ", interstitial " + (dialog == null ? "none" : dialog.isShowing()
                    ? "dialog shown " + describe((ImageView) dialog.findViewById(com.calribex.gorgon.sdk.R.id.image)) : "dialog closed");
            if (!now.equals(screen)) {
                screen = now;
                System.out.println("SCREEN at " + tenths / 10.0 + " s: " + screen);
            }
        }
    }

    static String describe(ImageView imageView) {
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        return "(image " + drawable.getBitmap().getWidth() + "x" + drawable.getBitmap().getHeight()
                + " px, view " + imageView.getLayoutParams().width + "x" + imageView.getLayoutParams().height + " px)";
    }
}
