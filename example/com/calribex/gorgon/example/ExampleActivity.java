package com.calribex.gorgon.example;

import android.app.Activity;
import android.os.Bundle;

import com.calribex.gorgon.sdk.GorgonSDK;
import com.calribex.gorgon.sdk.base.AdProcessor;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.widget.GorgonWidgetView;

import java.util.Timer;

/**
 * An app's activity using the SDK: starts it, puts a banner on screen and asks for an interstitial.
 */
public class ExampleActivity extends Activity {
    GorgonWidgetView banner;
    Timer bannerTimer;
    Timer interstitialTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GorgonSDK.init(this);
        banner = new GorgonWidgetView(this);
        setContentView(banner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerTimer = new Timer();
        interstitialTimer = new Timer();
        AdProcessor.processAd(this, banner, true, AdTypeEnum.BANNER, "home", 10, bannerTimer);
        AdProcessor.processAd(this, null, false, AdTypeEnum.INTERSTITIAL, "home", 5, interstitialTimer);
    }

    @Override
    protected void onPause() {
        bannerTimer.cancel();
        interstitialTimer.cancel();
        super.onPause();
    }
}
