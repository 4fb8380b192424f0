/*
 * Runs an ARequest from start to finish: it builds the request, creates a fresh MyHttpClient with
 * the configured timeout and user agent, may sample the call by probability, logs the outcome and
 * returns the response. The overloads without a debug message derive one from the request type
 * and, for ad and event requests, from their ad type or their event type, code and info map. A
 * skipped sample sends nothing and returns null, because the new client's response is set only by
 * execute.
 */
package com.calribex.gorgon.sdk.http;

import com.calribex.gorgon.sdk.GorgonConfig;
import com.calribex.gorgon.sdk.ProjectProperties;
import com.calribex.gorgon.sdk.http.request.ARequest;
import com.calribex.gorgon.sdk.http.request.AServerRequest;
import com.calribex.gorgon.sdk.http.request.AdServerRequest;
import com.calribex.gorgon.sdk.http.request.EventServerRequest;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.util.StringUtils;

public class RequestExecutor {

    //region VARIABLES

    public static final double PROBABILITY_ALWAYS = 1.0;
    public static final double PROBABILITY_NEVER = 0.0;

    //endregion

    //region EXECUTE

    public static MyHttpResponse execute(ARequest request) {
        // Sends every time, with no random draw.
        return execute(request, PROBABILITY_ALWAYS);
    }

    public static MyHttpResponse execute(ARequest request,
                                         double probability) {
        StringBuilder sb = new StringBuilder();

        if (request instanceof AServerRequest) {
            sb.append(((AServerRequest) request).getRequestType().toString());

            if (request instanceof AdServerRequest) {
                sb.append("[");
                sb.append(((AdServerRequest) request).getAdType());
                sb.append("]");
            } else if (request instanceof EventServerRequest) {
                sb.append("[");
                sb.append(((EventServerRequest) request).getEventType());
                sb.append(":");
                sb.append(((EventServerRequest) request).getEventCode());
                sb.append(":");
                sb.append(((EventServerRequest) request).getMapInfo());
                sb.append("]");
            }
        }

        // The label looks like <request type>[<ad type>] for ad requests or <request type>[<event
        // type>:<code>:<info map>] for event requests; a plain ARequest gets an empty label.
        return execute(request, sb.toString(), probability);
    }

    public static MyHttpResponse execute(ARequest request,
                                         String debugMessage) {
        return execute(request, debugMessage, PROBABILITY_ALWAYS);
    }

    public static MyHttpResponse execute(ARequest request,
                                         String debugMessage,
                                         Double probability) {

        // build runs before sending so that the base URL, headers and parameters reflect the
        // request's current fields.
        request.build();

        MyHttpClient myHttpClient = new MyHttpClient(
                ProjectProperties.getInstance().getRequestTimeoutMs(),
                GorgonConfig.getInstance().getUserAgent());

        // A probability of exactly PROBABILITY_ALWAYS skips the random draw.
        if (probability == PROBABILITY_ALWAYS) {
            myHttpClient.execute(request.getBaseUrl(), request.getMapHeaders(), request.getMapParams());
        } else {
            double tmpRandomProbability = Math.random();

            // Math.random gives a value in [0, 1); with probability 0.25 a draw of 0.1 sends the
            // request and a draw of 0.7 skips it, and the draw is appended to the debug message
            // either way.
            if (tmpRandomProbability <= probability) {
                myHttpClient.execute(request.getBaseUrl(), request.getMapHeaders(), request.getMapParams());

                debugMessage += (!StringUtils.isNullOrEmpty(debugMessage) ? ":" : "");
                debugMessage += "SAMPLE[PASSED:" + tmpRandomProbability + "]";
            } else {
                debugMessage += (!StringUtils.isNullOrEmpty(debugMessage) ? ":" : "");
                debugMessage += "SAMPLE[SKIPPED:" + tmpRandomProbability + "]";
            }
        }

        // The client's toString shows only the body length for successful responses.
        LogUtils.log(RequestExecutor.class.getSimpleName() + (!StringUtils.isNullOrEmpty(debugMessage) ? " - " + debugMessage : ""), myHttpClient.toString());

        return myHttpClient.getMyHttpResponse();
    }

    //endregion

}
