/*
 * Base for outgoing requests, holding a base URL, a header map and a query parameter map that
 * subclasses fill in prepare. build resets all three and then calls prepare, so each build starts
 * empty and can be repeated; the getters return the live maps that MyHttpClient reads.
 */
package com.calribex.gorgon.sdk.http.request;

import com.calribex.gorgon.sdk.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ARequest {

    //region VARIABLES

    protected String baseUrl;
    protected Map<String, String> mapHeaders;
    protected Map<String, String> mapParams;

    //endregion

    //region CONSTRUCTORS

    public ARequest() {
        baseUrl = null;
        // LinkedHashMap keeps insertion order, so parameters reach the URL in the order that
        // prepare adds them.
        mapHeaders = new LinkedHashMap<>();
        mapParams = new LinkedHashMap<>();
    }

    //endregion

    //region PARAM UTILS

    protected void addParam(String key,
                            Object value) {

        // A null or empty key or value is dropped, so optional fields can be passed without
        // checks; values are stored as their toString text.
        if (!StringUtils.isNullOrEmpty(key) && value != null && !StringUtils.isNullOrEmpty(value.toString())) {
            mapParams.put(key, value.toString());
        }
    }

    //endregion

    //region CLEAR & PREPARE

    protected void clear() {
        baseUrl = null;
        mapHeaders.clear();
        mapParams.clear();
    }

    protected abstract void prepare();

    //endregion

    //region BUILD

    public void build() {
        clear();
        prepare();
    }

    //endregion

    //region GETTERS

    public String getBaseUrl() {
        return baseUrl;
    }

    public Map<String, String> getMapHeaders() {
        return mapHeaders;
    }

    public Map<String, String> getMapParams() {
        return mapParams;
    }

    //endregion
}
