/*
 * Describes a request for an ad of a given type, sent to the AD endpoint. prepare first adds the
 * shared server parameters and then adds the ad type, placement, ad space size, strictness and
 * visualization time as plain query parameters, none of them encoded. isValid also requires an ad
 * type; the other ad values are optional.
 */
package com.calribex.gorgon.sdk.http.request;

import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.http.request.enm.RequestTypeEnum;

public class AdServerRequest extends AServerRequest {

    //region VARIABLES

    protected AdTypeEnum adType;
    protected String placementId;
    protected Integer adSpaceWidth;
    protected Integer adSpaceHeight;
    protected Integer adSpaceStrict;
    protected Integer visualizationTimeS;

    //endregion

    //region CONSTRUCTORS

    public AdServerRequest(AdTypeEnum adType,
                           String placementId,
                           Integer adSpaceWidth,
                           Integer adSpaceHeight,
                           Integer adSpaceStrict,
                           Integer visualizationTimeS) {

        // Fixes the request type, which becomes the last path segment of the base URL.
        super(RequestTypeEnum.AD);

        this.adType = adType;
        this.placementId = placementId;
        this.adSpaceWidth = adSpaceWidth;
        this.adSpaceHeight = adSpaceHeight;
        this.adSpaceStrict = adSpaceStrict;
        this.visualizationTimeS = visualizationTimeS;
    }

    //endregion

    //region PREPARE

    @Override
    protected void prepare() {
        super.prepare();

        // Each value goes through addParam, so a null width, height, strictness or time simply
        // leaves its parameter out; the enum is sent as its toString text.
        addParam("at", adType);
        addParam("pl", placementId);
        addParam("aw", adSpaceWidth);
        addParam("ah", adSpaceHeight);
        addParam("as", adSpaceStrict);
        addParam("vt", visualizationTimeS);
    }

    //endregion

    //region VALIDATION

    @Override
    public boolean isValid() {
        // The other ad fields may be null because prepare leaves them out.
        return super.isValid()
                && adType != null;
    }

    //endregion

    //region GETTERS

    public AdTypeEnum getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Integer getAdSpaceWidth() {
        return adSpaceWidth;
    }

    public Integer getAdSpaceHeight() {
        return adSpaceHeight;
    }

    public Integer getAdSpaceStrict() {
        return adSpaceStrict;
    }

    public Integer getVisualizationTimeS() {
        return visualizationTimeS;
    }

    //endregion

    //region TO STRING

    @Override
    public String toString() {
        return "AdServerRequest{" +
                super.toString() +
                ", adType='" + adType + '\'' +
                ", placementId='" + placementId + '\'' +
                ", adSpaceWidth='" + adSpaceWidth + '\'' +
                ", adSpaceHeight='" + adSpaceHeight + '\'' +
                ", adSpaceStrict='" + adSpaceStrict + '\'' +
                ", visualizationTimeS='" + visualizationTimeS + '\'' +
                '}';
    }

    //endregion
}
