package com.calribex.gorgon.sdk.ad;

import android.app.Activity;

import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.widget.GorgonWidgetView;

public class FactoryAd {
    public static AAd createAd(
            Activity activity,
            GorgonWidgetView gorgonWidgetView,
            AdTypeEnum adType,
            String rawResponse) {
        AAd ad = null;
        switch (adType) {
            case BANNER:
                ad = new AdBanner(activity, gorgonWidgetView, rawResponse);
                break;
            case INTERSTITIAL:
                ad = new AdInterstitial(activity, rawResponse);
                break;
        }
        return ad;
    }
}
