package com.calribex.gorgon.sdk.base.enm;

public enum EnvironmentEnum {

    //region VALUES

    LOCAL,
    STAGE,
    PROD;

    //endregion
}
