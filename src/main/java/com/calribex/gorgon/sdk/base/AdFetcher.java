package com.calribex.gorgon.sdk.base;

import android.app.Activity;

import com.calribex.gorgon.sdk.ad.AAd;
import com.calribex.gorgon.sdk.ad.FactoryAd;
import com.calribex.gorgon.sdk.base.bean.AdSpaceBean;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.base.enm.EventTypeEnum;
import com.calribex.gorgon.sdk.http.MyHttpResponse;
import com.calribex.gorgon.sdk.http.RequestExecutor;
import com.calribex.gorgon.sdk.http.request.AdServerRequest;
import com.calribex.gorgon.sdk.http.request.EventServerRequest;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.widget.GorgonWidgetView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class responsible to fetch ads from Ad Server
 */
public class AdFetcher {

    /**
     * Fetchs Ad from Ad Server by AdTypeEnum on given synchronized List of AdSpaceBeans
     * @param activity the Activity to which the ad will be related
     * @param widgetView the Widget used to build the ad
     * @param adType the AdTypeEnum of the Ad to be fetched
     * @param placementId the placement ID provided by the publisher
     * @param visualizationTimeS the number of seconds of visualization time for the ad
     * @param syncListAdSpaces the synchronized list of AdSpaceBeans to be called 
     * @return a newly created AAd object or null in case of any error
     */
    public static AAd fetchAd(Activity activity, GorgonWidgetView widgetView, AdTypeEnum adType, String placementId, Integer visualizationTimeS, List<AdSpaceBean> syncListAdSpaces) {
        MyHttpResponse myHttpResponse;
        AAd ad = null;
        try {
            // The list's monitor is held for the whole loop, including the network calls, so other
            // users of the same synchronized list cannot change it mid-iteration.
            synchronized(syncListAdSpaces) {
                for (AdSpaceBean adSpaceBean : syncListAdSpaces) {
                    // Ad spaces are tried in list order; the first successful response is used and
                    // the remaining spaces are never requested.
                    myHttpResponse = RequestExecutor.execute(new AdServerRequest(adType, placementId, adSpaceBean.getWidth(), adSpaceBean.getHeight(), adSpaceBean.getStrict(), visualizationTimeS));
                    if (myHttpResponse.isSuccessful()) {
                        ad = FactoryAd.createAd(activity, widgetView, adType, myHttpResponse.getBody());
                        break;
                    }
                    // Each rejected space reports its own error event before the next space is
                    // tried.
                    handleUnsucessfulResponse(myHttpResponse, adType, adSpaceBean, placementId, visualizationTimeS);
                }
            }
        } catch (Exception ex) {
            // Any exception stops the remaining spaces from being tried. Because the loop breaks
            // right after a successful create, the ad is still null here.
            LogUtils.log(AdFetcher.class, "Unable to fetch ad {ex="+ex+"}");
        }
        // This is null when the list is empty or when every space failed.
        return ad;
    }

    /**
     * Handles unsucessful responses when trying to bring ads from Ad Server
     */
    protected static void handleUnsucessfulResponse(MyHttpResponse myHttpResponse, AdTypeEnum adType, AdSpaceBean adSpaceBean, String placementId, Integer visualizationTimeS) {
        // The payload is a LinkedHashMap so keys are sent in insertion order. The response body is
        // always included; the other fields are left out when null rather than sent empty.
        Map<String, String> mapInfo = new LinkedHashMap<>();
        mapInfo.put("rb", myHttpResponse.getBody());
        if (adType != null) {
            mapInfo.put("at", adType.toString());
        }
        if (adSpaceBean.getWidth() != null) {
            mapInfo.put("aw", String.valueOf(adSpaceBean.getWidth()));
        }
        if (adSpaceBean.getHeight() != null) {
            mapInfo.put("ah", String.valueOf(adSpaceBean.getHeight()));
        }
        if (adSpaceBean.getStrict() != null) {
            mapInfo.put("as", String.valueOf(adSpaceBean.getStrict()));
        }
        if (placementId != null) {
            mapInfo.put("pl", placementId);
        }
        if (visualizationTimeS != null) {
            mapInfo.put("vt", String.valueOf(visualizationTimeS));
        }
        RequestExecutor.execute(new EventServerRequest(EventTypeEnum.ERROR, "DEMAND", mapInfo));
    }
}
