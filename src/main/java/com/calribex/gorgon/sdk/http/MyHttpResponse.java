/*
 * Wraps the status, body and exception of one call made by MyHttpClient and sorts the status into
 * ranges.
 */
package com.calribex.gorgon.sdk.http;

import com.calribex.gorgon.sdk.util.StringUtils;

public class MyHttpResponse {

    //region VARIABLES

    protected int status;
    protected String body;
    protected Exception exception;

    //endregion

    //region CONSTRUCTORS

    public MyHttpResponse(int status,
                          String body,
                          Exception exception) {

        this.status = status;
        // A body that StringUtils.isNullOrEmpty flags is stored as an empty string.
        this.body = StringUtils.isNullOrEmpty(body) ? "" : body;
        this.exception = exception;
    }

    //endregion

    //region STATUS

    public boolean isSuccessful() {
        // The ranges do not overlap: 200 to 299 is success, 300 to 399 redirect, 400 and above
        // error; a negative status such as the -1 that MyHttpClient records on failure matches
        // none of them.
        return status >= 200 && status < 300;
    }

    public boolean isRedirect() {
        return status >= 300 && status < 400;
    }

    public boolean isError() {
        return status >= 400;
    }

    /**
     * True only in the failure case, where MyHttpClient stored status -1 together with the caught
     * exception.
     */
    public boolean isException() {
        return status < 0 && exception != null;
    }

    //endregion

    //region GETTERS

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }

    public Exception getException() {
        return exception;
    }

    //endregion

    //region TO STRING

    @Override
    public String toString() {
        // A successful response prints only its body length, e.g. bodyLength='512'; any other
        // status prints the whole body.
        return "MyHttpResponse{" +
                (isSuccessful() ? "bodyLength='" + (body != null ? body.length() : "") : "body='" + (body != null ? body : "")) + '\'' +
                ", status=" + status +
                ", ex='" + exceptionToString() + '\'' +
                '}';
    }

    public String toFullString() {
        return "MyHttpResponse{" +
                "body='" + (body != null ? body : "") + '\'' +
                ", status=" + status +
                ", ex='" + exceptionToString() + '\'' +
                '}';
    }

    public String exceptionToString() {
        return exception != null ? exception.toString() : "";
    }

    //endregion

}
