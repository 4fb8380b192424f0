package com.calribex.gorgon.sdk.action.util;

import com.calribex.gorgon.sdk.action.bean.ActionBean;
import com.calribex.gorgon.sdk.base.enm.EventTypeEnum;
import com.calribex.gorgon.sdk.http.MyHttpResponse;
import com.calribex.gorgon.sdk.http.RequestExecutor;
import com.calribex.gorgon.sdk.http.request.EventServerRequest;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.util.NumberUtils;
import com.calribex.gorgon.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActionUtils {
    public static final String EXTERNAL_ACTION_KEY = "EXTERNAL_ACTION_TYPE";
    public static final String EXTERNAL_APP_ID_KEY = "EXTERNAL_APP_ID";

    public static void sendErrorEvent(String eventCode) {
        ActionUtils.sendErrorEvent(eventCode, null);
    }

    public static void sendErrorEvent(final String eventCode, String eventExtra) {
        final Map<String, String> mapInfo = new HashMap<>();
        if (!StringUtils.isNullOrEmpty(eventExtra)) {
            mapInfo.put("ee", eventExtra);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestExecutor.execute(new EventServerRequest(
                        EventTypeEnum.ERROR,
                        eventCode,
                        mapInfo));
            }
        }).start();
    }

    public static void sendActionEvent(final ActionBean action, final String externalAppId) {
        final String eventCode = action.getActionType().toString();
        final Map<String, String> baseMapInfo = new LinkedHashMap<>();
        baseMapInfo.put("eai", externalAppId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int eventIndex = 0;
                long initialTimestampMs = System.currentTimeMillis();
                for (Integer delayS : action.getListDelaysS()) {
                    Map<String, String> mapInfo = new LinkedHashMap<>(baseMapInfo);
                    mapInfo.put("ei", String.valueOf(eventIndex));
                    long delayMs = delayS * 1000;
                    long dispersedDelayMs = NumberUtils.randomLongInInterval(delayMs, action.getDelayDispersion());
                    if (dispersedDelayMs >= 0) {
                        delayMs = dispersedDelayMs;
                    }
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException ex) {
                        LogUtils.log(
                                getClass(),
                                "Exception caught while sleeping {delayMs=" + delayMs + ", ex=" + ex + "}");
                    }
                    int accDelayS = (int) ((System.currentTimeMillis() - initialTimestampMs) / 1000L);
                    mapInfo.put("ead", String.valueOf(accDelayS));
                    MyHttpResponse myHttpResponse = RequestExecutor.execute(new EventServerRequest(
                            EventTypeEnum.ACTION,
                            eventCode,
                            mapInfo));
                    if (myHttpResponse.isSuccessful() && StringUtils.isValidJson(myHttpResponse.getBody())) {
                        LogUtils.log(getClass(), "Event response successful {eventIndex=" + eventIndex + ", accDelayS=" + accDelayS + "}, skipping retries");
                        break;
                    }
                    eventIndex++;
                }
            }
        }).start();
    }
}
