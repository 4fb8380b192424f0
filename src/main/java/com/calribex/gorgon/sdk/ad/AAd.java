package com.calribex.gorgon.sdk.ad;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AAd {
    protected static final String TRANSACTION_ID_KEY = "s_transaction_id";
    protected static final String CLICK_URL_KEY = "s_click_url";
    protected static final String IMPRESSION_URLS_KEY = "as_impression_urls";
    protected static final String RESOURCE_URL_KEY = "s_resource_url";
    protected static final String RESOURCE_WIDTH_KEY = "i_resource_width";
    protected static final String RESOURCE_HEIGHT_KEY = "i_resource_height";
    protected static final String AD_ID_KEY = "s_ad_id";
    protected static final String VISUALIZATION_TIME_S_KEY = "i_visualization_time_s";
    protected AdTypeEnum adType;
    protected String rawResponse;
    protected String adId;
    protected String transactionId;
    protected String clickUrl;
    protected List<String> listImpressionUrls;
    protected String resourceUrl;
    protected Integer resourceWidth;
    protected Integer resourceHeight;
    protected Integer visualizationTimeS;
    protected Activity activity;

    public AAd(Activity activity, AdTypeEnum adType, String rawResponse) {
        this.adType = adType;
        this.rawResponse = rawResponse;
        this.activity = activity;
        this.listImpressionUrls = new LinkedList<>();
        this.setUp();
    }

    protected void setUp() {
        try {
            JSONObject resAsObj = new JSONObject(rawResponse);
            if (!StringUtils.isNullOrEmpty(resAsObj.getString(TRANSACTION_ID_KEY))) {
                transactionId = resAsObj.getString(TRANSACTION_ID_KEY);
            }
            if (!StringUtils.isNullOrEmpty(resAsObj.getString(CLICK_URL_KEY))) {
                clickUrl = resAsObj.getString(CLICK_URL_KEY);
            }
            if (resAsObj.getJSONArray(IMPRESSION_URLS_KEY) != null) {
                for (int i = 0; i < resAsObj.getJSONArray(IMPRESSION_URLS_KEY).length(); i++) {
                    listImpressionUrls.add(resAsObj.getJSONArray(IMPRESSION_URLS_KEY).getString(i));
                }
            }
            if (!StringUtils.isNullOrEmpty(resAsObj.getString(RESOURCE_URL_KEY))) {
                resourceUrl = resAsObj.getString(RESOURCE_URL_KEY);
            }
            if (!StringUtils.isNullOrEmpty(resAsObj.getString(RESOURCE_WIDTH_KEY))) {
                resourceWidth = resAsObj.getInt(RESOURCE_WIDTH_KEY);
            }
            if (!StringUtils.isNullOrEmpty(resAsObj.getString(RESOURCE_HEIGHT_KEY))) {
                resourceHeight = resAsObj.getInt(RESOURCE_HEIGHT_KEY);
            }
            if (!StringUtils.isNullOrEmpty(resAsObj.getString(AD_ID_KEY))) {
                adId = resAsObj.getString(AD_ID_KEY);
            }
            if (!StringUtils.isNullOrEmpty(resAsObj.getString(VISUALIZATION_TIME_S_KEY))) {
                visualizationTimeS = resAsObj.getInt(VISUALIZATION_TIME_S_KEY);
            }
        }  catch (JSONException ex) {
            LogUtils.log(getClass(), "Unable to parse raw response {ex=" + ex + "}");
        }
    }

    public boolean canRender(Bitmap bitmap) {
        boolean canRender = false;
        if (activity == null) {
            LogUtils.log(getClass(), "Null activity");
        } else if (resourceWidth == null || resourceWidth <= 0) {
            LogUtils.log(getClass(), "Null/Empty resource width");
        } else if (resourceHeight == null || resourceHeight <= 0) {
            LogUtils.log(getClass(), "Null/Empty resource height");
        } else if (bitmap == null) {
            LogUtils.log(getClass(), "Null bitmap");
        } else {
            canRender = true;
        }
        return canRender;
    }

    public abstract Runnable buildRenderRunnable(Bitmap bitmap);

    public Activity getActivity() {
        return activity;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public String getAdId() {
        return adId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<String> getListImpressionUrls() {
        return listImpressionUrls;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public Integer getResourceWidth() {
        return resourceWidth;
    }

    public Integer getResourceHeight() {
        return resourceHeight;
    }

    public Integer getVisualizationTimeS() {
        return visualizationTimeS;
    }

    @Override
    public String toString() {
        return "AAd{" +
                "adType=" + adType +
                ", adId='" + adId + '\'' +
                ", resourceWidth='" + resourceWidth + '\'' +
                ", resourceHeight='" + resourceHeight + '\'' +
                ", visualizationTimeS='" + visualizationTimeS + '\'' +
                '}';
    }

    public String toFullString() {
        return "AAd{" +
                "adType=" + adType +
                ", rawResponse='" + rawResponse + '\'' +
                ", adId='" + adId + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", listImpressionUrls=" + listImpressionUrls +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", resourceWidth='" + resourceWidth + '\'' +
                ", resourceHeight='" + resourceHeight + '\'' +
                ", visualizationTimeS='" + visualizationTimeS + '\'' +
                '}';
    }
}
