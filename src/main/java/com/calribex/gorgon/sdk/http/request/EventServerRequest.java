/*
 * Reports an event of a given type and code, with optional extra info, to the EVENT endpoint.
 * Unlike the ad values, every event value goes through addEncodedParam, so it reaches the server
 * only inside the encoded data parameter, next to the device and app ids.
 */
package com.calribex.gorgon.sdk.http.request;

import com.calribex.gorgon.sdk.base.enm.EventTypeEnum;
import com.calribex.gorgon.sdk.http.request.enm.RequestTypeEnum;
import com.calribex.gorgon.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EventServerRequest extends AServerRequest {

    //region VARIABLES

    protected EventTypeEnum eventType;
    protected String eventCode;
    protected Map<String, String> mapInfo;

    //endregion

    //region CONSTRUCTORS

    public EventServerRequest(EventTypeEnum eventType,
                              String eventCode) {
        // Defaults to an empty map so prepare can iterate when there is no extra info.
        this(eventType, eventCode, new HashMap<>());
    }

    public EventServerRequest(EventTypeEnum eventType,
                              String eventCode,
                              Map<String, String> mapInfo) {

        super(RequestTypeEnum.EVENT);

        this.eventType = eventType;
        this.eventCode = eventCode;
        // Stored by reference, so changes made to the caller's map before build are sent.
        this.mapInfo = mapInfo;
    }

    //endregion

    //region PREPARE

    @Override
    protected void prepare() {
        super.prepare();

        addEncodedParam("et", eventType);
        addEncodedParam("ec", eventCode);

        // Info keys share the JSON object with di, ai, et and ec and are put after them, so an
        // info key with one of those names overwrites that value; empty values are dropped.
        for (Map.Entry<String, String> entryInfo : mapInfo.entrySet()) {
            addEncodedParam(entryInfo.getKey(), entryInfo.getValue());
        }
    }

    //endregion

    //region VALIDATION

    @Override
    public boolean isValid() {
        return super.isValid()
                && eventType != null
                && !StringUtils.isNullOrEmpty(eventCode);
    }

    //endregion

    //region GETTERS

    public EventTypeEnum getEventType() {
        return eventType;
    }

    public String getEventCode() {
        return eventCode;
    }

    public Map<String, String> getMapInfo() {
        return mapInfo;
    }

    //endregion

    //region TO STRING


    @Override
    public String toString() {
        return "EventServerRequest{" +
                super.toString() +
                ", eventType=" + eventType +
                ", eventCode='" + eventCode + '\'' +
                ", mapInfo='" + mapInfo + '\'' +
                '}';
    }

    //endregion
}
