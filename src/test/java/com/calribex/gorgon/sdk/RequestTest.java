package com.calribex.gorgon.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.http.request.util.EncodingUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import okhttp3.HttpUrl;

public class RequestTest extends AGorgonTest {

    @Test
    public void adRequestCarriesTheSettingsTheConfigAndTheEncodedIds() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ProjectProperties.getInstance().properties.setProperty("debug.ip", "client-ip");
        ProjectProperties.getInstance().properties.setProperty("debug.user.agent", "agent/1");
        startApp();

        processAd(AdTypeEnum.BANNER, false);
        await("the ad request", () -> received("/ad").size() == 1);

        HttpUrl url = received("/ad").get(0).getRequestUrl();
        assertEquals("ip=client-ip&ua=agent/1&cv=1&ak=gorgon-demo-key&av=1&sv=1.0.0&at=BANNER&pl=DEFAULT&aw=320&ah=50&as=0&vt=5",
                url.query().substring(0, url.query().indexOf("&data=")));
        assertEquals("{\"di\":\"device-1\",\"ai\":\"com.calribex.gorgon.sdk\"}", data(received("/ad").get(0)).toString());
    }

    @Test
    public void valuesTooShortToRotateEncodeAndDecodeToNull() {
        assertNull(EncodingUtils.encodeRotative("ab"));
        assertNull(EncodingUtils.decodeRotative("YWI="));
    }
}
