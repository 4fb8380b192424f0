package com.calribex.gorgon.sdk.ad;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calribex.gorgon.sdk.base.AdProcessor;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.widget.GorgonWidgetDialog;

public class AdInterstitial extends AAd {
    public AdInterstitial(Activity activity, String rawResponse) {
        super(activity, AdTypeEnum.INTERSTITIAL, rawResponse);
    }

    @Override
    public boolean canRender(Bitmap bitmap) {
        boolean canRender = super.canRender(bitmap);
        if (canRender) {
            if (visualizationTimeS == null || visualizationTimeS <= 0) {
                canRender = false;
                LogUtils.log(getClass(), "Null/Empty visualization time");
            }
        }
        return canRender;
    }

    @Override
    public Runnable buildRenderRunnable(final Bitmap bitmap) {
        return new Runnable() {
            @Override
            public void run() {
                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        resourceWidth * 2,
                        resourceHeight * 2,
                        false);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final GorgonWidgetDialog gorgonWidgetDialog = new GorgonWidgetDialog(activity, AdInterstitial.this);
                        gorgonWidgetDialog.show(scaledBitmap);
                        AdProcessor.postRenderAd(AdInterstitial.this, new Runnable() {
                            @Override
                            public void run() {
                                if (gorgonWidgetDialog.isShowing()) {
                                    gorgonWidgetDialog.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        };
    }
}
