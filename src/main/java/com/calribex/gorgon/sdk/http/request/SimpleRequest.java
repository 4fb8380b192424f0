package com.calribex.gorgon.sdk.http.request;

public class SimpleRequest extends ARequest {

    //region VALUES

    protected String url;

    //endregion

    //region CONSTRUCTORS

    public SimpleRequest(String url) {
        this.url = url;
    }

    //endregion

    //region GETTERS

    public String getUrl() {
        return url;
    }

    //endregion

    //region PREPARE

    @Override
    protected void prepare() {
        baseUrl = url;
    }

    //endregion

    //region TO STRING

    @Override
    public String toString() {
        return "SimpleRequest{" +
                super.toString() +
                ", url='" + url + '\'' +
                '}';
    }

    //endregion
}
