/*
 * Sends one blocking GET request through OkHttp and keeps the outcome for the caller. The
 * constructor fixes the timeouts, user agent and referer and builds a single OkHttpClient. execute
 * clears the previous request and response, puts the headers and query parameters onto the base
 * URL, runs the call and stores a MyHttpResponse even when an exception occurs. Callers read the
 * result with getMyHttpResponse after execute, since it is null before the first call; toString
 * and toFullString describe the last request for logging.
 */
package com.calribex.gorgon.sdk.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyHttpClient {

    //region VARIABLES

    protected int timeoutMs;
    protected String userAgent;
    protected String referer;

    protected Request httpRequest;
    protected MyHttpResponse myHttpResponse;
    protected OkHttpClient httpClient;

    //endregion

    //region CONSTRUCTORS

    public MyHttpClient() {
        this(0);
    }

    public MyHttpClient(int timeoutMs) {
        this(timeoutMs, "");
    }

    public MyHttpClient(int timeoutMs,
                        String userAgent) {
        this(timeoutMs, userAgent, "");
    }

    public MyHttpClient(int timeoutMs,
                        String userAgent,
                        String referer) {

        // A non-positive timeout is recorded as 0; in OkHttp a 0 timeout means no limit, which is
        // what the no-argument constructor gets.
        this.timeoutMs = timeoutMs > 0 ? timeoutMs : 0;
        this.userAgent = userAgent;
        this.referer = referer;

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .build();

        // Starts with no request or response, so the getter returns null until execute runs.
        reset();
    }

    //endregion

    //region EXECUTE

    protected void reset() {
        httpRequest = null;
        myHttpResponse = null;
    }

    public void execute(String baseUrl,
                        Map<String, String> mapHeaders,
                        Map<String, String> mapParams) {

        // Cleared first so that a failure early in this call cannot leave the previous call's
        // request or response visible.
        reset();

        // These defaults of -1 and null are what get stored if the try block fails before a
        // response arrives; MyHttpResponse.isException relies on the negative status.
        int status = -1;
        String body = null;
        Exception exception = null;

        try {
            Request.Builder requestBuilder = new Request.Builder();

            if (userAgent != null) {
                requestBuilder = requestBuilder.addHeader("User-Agent", userAgent);
            }

            if (referer != null) {
                requestBuilder = requestBuilder.addHeader("Referer", referer);
            }

            // Caller headers are added after User-Agent and Referer; addHeader appends rather than
            // replaces, so a repeated name is sent with several values.
            if (mapHeaders != null && !mapHeaders.isEmpty()) {

                for (String headerKey : mapHeaders.keySet()) {
                    requestBuilder = requestBuilder.addHeader(headerKey, mapHeaders.get(headerKey).toString());
                }
            }

            // An unparsable URL makes HttpUrl.parse return null, and the failure that follows is
            // caught below and recorded like any other exception.
            HttpUrl httpUrl = HttpUrl.parse(baseUrl);

            if (mapParams != null && !mapParams.isEmpty()) {

                HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();

                for (String paramKey : mapParams.keySet()) {
                    httpUrlBuilder = httpUrlBuilder.addQueryParameter(paramKey, mapParams.get(paramKey).toString());
                }

                httpUrl = httpUrlBuilder.build();
            }

            httpRequest = requestBuilder.url(httpUrl).build();

            // Blocks the calling thread until a response arrives or a timeout fires.
            Response response = httpClient.newCall(httpRequest).execute();

            status = response.code();

            if (response.body() != null) {
                // string() reads the whole body into memory at once.
                body = response.body().string();
            } else {
                body = null;
            }

        } catch (Exception ex) {
            status = -1;
            body = null;
            exception = ex;
        } finally {
            // Runs on success and failure alike, so after any execute call getMyHttpResponse
            // returns a non-null result.
            myHttpResponse = new MyHttpResponse(status, body, exception);
        }
    }

    //endregion

    //region GETTERS

    public MyHttpResponse getMyHttpResponse() {
        return myHttpResponse;
    }

    //endregion

    //region TO STRING

    @Override
    public String toString() {
        return "MyHttpClient{" +
                "timeoutMs=" + timeoutMs +
                ", userAgent='" + userAgent + '\'' +
                ", referer='" + referer + '\'' +
                ", URL='" + (httpRequest != null ? httpRequest.url() : "") + '\'' +
                ", myHttpResponse='" + (myHttpResponse != null ? myHttpResponse.toString() : "") + '\'' +
                '}';
    }

    /**
     * Same as toString, except that the full response body is included even for successful
     * responses, where toString shows only its length.
     */
    public String toFullString() {
        return "MyHttpClient{" +
                "timeoutMs=" + timeoutMs +
                ", userAgent='" + userAgent + '\'' +
                ", referer='" + referer + '\'' +
                ", URL='" + (httpRequest != null ? httpRequest.url() : "") + '\'' +
                ", myHttpResponse='" + (myHttpResponse != null ? myHttpResponse.toFullString() : "") + '\'' +
                '}';
    }

    //endregion
}
