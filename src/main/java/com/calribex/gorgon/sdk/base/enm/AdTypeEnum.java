package com.calribex.gorgon.sdk.base.enm;

public enum AdTypeEnum {

    //region VALUES

    BANNER,
    INTERSTITIAL;

    //endregion
}
