/*
 * Adds the parameters shared by every request to the SDK server on top of ARequest. The
 * constructor copies endpoint, identity and version values from ProjectProperties and
 * GorgonConfig, preferring debug overrides where they are set. prepare turns these into the base
 * URL and plain query parameters, while values marked for encoding go into a JSON object. build
 * then runs encode after prepare, so subclasses can add both kinds of value in their own prepare
 * and still have the JSON sent as one data parameter.
 */
package com.calribex.gorgon.sdk.http.request;

import com.calribex.gorgon.sdk.GorgonConfig;
import com.calribex.gorgon.sdk.ProjectProperties;
import com.calribex.gorgon.sdk.http.request.enm.RequestTypeEnum;
import com.calribex.gorgon.sdk.http.request.util.EncodingUtils;
import com.calribex.gorgon.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AServerRequest extends ARequest {

    //region VARIABLES

    protected String protocol;
    protected String host;
    protected RequestTypeEnum requestType;

    protected String ip;
    protected String userAgent;

    protected String configVersion;
    protected String apiKey;
    protected String apiVersion;
    protected String sdkVersion;
    protected String deviceId;
    protected String appId;

    /**
     * ARequest.clear does not reset this object, so it survives repeated builds; a key put again
     * is overwritten rather than duplicated.
     */
    protected JSONObject jsonDataToEncode;

    //endregion

    //region CONSTRUCTORS

    public AServerRequest(RequestTypeEnum requestType) {
        // A non-empty debug protocol or host overrides the configured server; values are read once
        // here, so later config changes do not affect this request.
        protocol = !StringUtils.isNullOrEmpty(ProjectProperties.getInstance().getDebugServerProtocol()) ?
                ProjectProperties.getInstance().getDebugServerProtocol() :
                GorgonConfig.getInstance().getServerProtocol();
        host = !StringUtils.isNullOrEmpty(ProjectProperties.getInstance().getDebugServerHost()) ?
                ProjectProperties.getInstance().getDebugServerHost() :
                GorgonConfig.getInstance().getServerHost();
        this.requestType = requestType;

        // ip and ua come only from debug values; otherwise they are null, and addParam then leaves
        // them out of the query.
        ip = !StringUtils.isNullOrEmpty(ProjectProperties.getInstance().getDebugIp()) ?
                ProjectProperties.getInstance().getDebugIp() :
                null;
        userAgent = !StringUtils.isNullOrEmpty(ProjectProperties.getInstance().getDebugUserAgent()) ?
                ProjectProperties.getInstance().getDebugUserAgent() :
                null;

        configVersion = GorgonConfig.getInstance().getVersion();
        apiKey = GorgonConfig.getInstance().getApiKey();
        apiVersion = GorgonConfig.getInstance().getApiVersion();
        sdkVersion = GorgonConfig.getInstance().getSdkVersion();
        deviceId = GorgonConfig.getInstance().getDeviceId();
        appId = GorgonConfig.getInstance().getAppId();

        jsonDataToEncode = new JSONObject();
    }

    //endregion

    //region DATA TO ENCODE

    protected void addEncodedParam(String key,
                                   Object value) {

        // Null or empty values are skipped; a JSONException from put is swallowed, which drops
        // only that value.
        if (value != null && !StringUtils.isNullOrEmpty(value.toString())) {

            try {
                jsonDataToEncode.put(key, value.toString());
            } catch (JSONException ignored) {
            }
        }
    }

    //endregion

    //region PREPARE

    @Override
    protected void prepare() {
        baseUrl = protocol.toLowerCase() + "://" + host + "/" + requestType.toString().toLowerCase();

        addParam("ip", ip);
        addParam("ua", userAgent);
        addParam("cv", configVersion);
        addParam("ak", apiKey);
        addParam("av", apiVersion);
        addParam("sv", sdkVersion);
        // Device and app ids are not sent as plain parameters, only inside the encoded data
        // payload.
        addEncodedParam("di", deviceId);
        addEncodedParam("ai", appId);
    }

    //endregion

    //region ENCODE

    protected void encode() {
        // An empty JSON object adds no data parameter; otherwise the JSON text is passed through
        // EncodingUtils.encodeRotative.
        if (jsonDataToEncode.length() > 0) {
            mapParams.put("data", EncodingUtils.encodeRotative(jsonDataToEncode.toString()));
        }
    }

    //endregion

    //region BUILD

    @Override
    public void build() {
        // The order matters: prepare must fill jsonDataToEncode before encode reads it.
        super.build();
        encode();
    }

    //endregion

    //region VALIDATION

    public boolean isValid() {
        // Checks only that the four key and version values are present; device id, app id, host
        // and protocol are not checked.
        return !StringUtils.isNullOrEmpty(configVersion)
                && !StringUtils.isNullOrEmpty(apiKey)
                && !StringUtils.isNullOrEmpty(apiVersion)
                && !StringUtils.isNullOrEmpty(sdkVersion);
    }

    //endregion

    //region GETTERS

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public RequestTypeEnum getRequestType() {
        return requestType;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getIp() {
        return ip;
    }

    public String getUserAgent() {
        return userAgent;
    }

    //endregion

    //region TO STRING

    @Override
    public String toString() {
        return "AServerRequest{" +
                super.toString() +
                ", protocol='" + protocol + '\'' +
                ", host='" + host + '\'' +
                ", requestType=" + requestType +
                ", ip='" + ip + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", configVersion='" + configVersion + '\'' +
                ", apiKey='" + apiKey + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", appId='" + appId + '\'' +
                ", jsonDataToEncode=" + jsonDataToEncode +
                '}';
    }

    //endregion
}
