package com.calribex.gorgon.sdk.base.enm;

public enum EventTypeEnum {

    //region VALUES

    ACTION,
    ERROR;

    //endregion
}
