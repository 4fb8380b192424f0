package com.calribex.gorgon.sdk.ad;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calribex.gorgon.sdk.base.AdProcessor;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.widget.GorgonWidgetView;

public class AdBanner extends AAd {
    protected GorgonWidgetView gorgonWidgetView;

    public AdBanner(Activity activity, GorgonWidgetView gorgonWidgetView, String rawResponse) {
        super(activity, AdTypeEnum.BANNER, rawResponse);
        this.gorgonWidgetView = gorgonWidgetView;
    }

    @Override
    public boolean canRender(Bitmap bitmap) {
        boolean canRender = super.canRender(bitmap);
        if (canRender) {
            if (gorgonWidgetView == null) {
                canRender = false;
                LogUtils.log(getClass(), "Null/Empty gorgon widget view");
            }
        }
        return canRender;
    }

    @Override
    public Runnable buildRenderRunnable(final Bitmap bitmap) {
        return new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gorgonWidgetView.showOrUpdate(AdBanner.this, bitmap);
                        AdProcessor.postRenderAd(AdBanner.this, new Runnable() {
                            @Override
                            public void run() {
                                if (gorgonWidgetView.isShowing()) {
                                    gorgonWidgetView.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        };
    }
}
