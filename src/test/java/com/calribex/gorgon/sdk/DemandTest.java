package com.calribex.gorgon.sdk;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.calribex.gorgon.sdk.base.bean.AdSpaceBean;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;

import org.junit.Test;

public class DemandTest extends AGorgonTest {

    @Test
    public void noAdForASpaceSendsTheDemandErrorThenTheNextSpaceIsShown() throws Exception {
        noAdWidths.add(320);
        AppActivity activity = startApp();
        GorgonConfig.getInstance().fetchSyncListAdSpaces(AdTypeEnum.BANNER).add(new AdSpaceBean(300, 250, 1));

        processAd(AdTypeEnum.BANNER, false);
        await("the banner", () -> activity.widgetView.isShowing());

        assertEquals("300", received("/ad").get(1).getRequestUrl().queryParameter("aw"));
        float density = activity.getResources().getDisplayMetrics().densityDpi / 160f;
        assertEquals((int) (250 * density), ((ImageView) activity.widgetView.getChildAt(0)).getLayoutParams().height);
        assertEquals(1, received("/event").size());
        assertEquals("{\"ai\":\"com.calribex.gorgon.sdk\",\"et\":\"ERROR\",\"ec\":\"DEMAND\",\"rb\":\"no ad\",\"at\":\"BANNER\","
                        + "\"aw\":\"320\",\"ah\":\"50\",\"as\":\"0\",\"pl\":\"DEFAULT\",\"vt\":\"5\"}",
                data(received("/event").get(0)).toString());
    }
}
