package com.calribex.gorgon.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.calribex.gorgon.sdk.base.AdProcessor;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.http.request.util.EncodingUtils;
import com.calribex.gorgon.sdk.widget.GorgonWidgetView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Starts the SDK as an app does, against a MockWebServer that answers as the ad and event server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AGorgonTest {

    /** An app's activity: starts the SDK and shows a GorgonWidgetView. */
    public static class AppActivity extends Activity {
        GorgonWidgetView widgetView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            GorgonSDK.init(this);
            widgetView = new GorgonWidgetView(this);
            setContentView(widgetView);
        }
    }

    protected final MockWebServer server = new MockWebServer();
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** The answer of /ad, for the ad spaces whose width is not in noAdWidths. */
    protected final List<Integer> noAdWidths = new ArrayList<>();
    protected Integer adVisualizationTimeS = 5;
    protected String adId = "ad-1";
    /** The answers of /event, in turn; "{}" once they are used up. */
    protected final Queue<String> eventBodies = new ConcurrentLinkedQueue<>();
    protected final List<Timer> timers = new ArrayList<>();
    protected ActivityController<AppActivity> app;

    @Before
    public void startServer() throws Exception {
        GorgonSDK.instance = null;
        GorgonConfig.instance = null;
        ProjectProperties.instance = null;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return answer(request);
            }
        });
        server.start();
        ProjectProperties.getInstance().properties.setProperty("debug.server.host", "localhost:" + server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        for (Timer timer : timers) {
            timer.cancel();
        }
        server.shutdown();
    }

    protected MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        switch (url.encodedPath()) {
            case "/ad":
                String width = url.queryParameter("aw");
                if (noAdWidths.contains(Integer.valueOf(width))) {
                    return new MockResponse().setResponseCode(404).setBody("no ad");
                }
                return new MockResponse().setBody(adJson(Integer.parseInt(width), Integer.parseInt(url.queryParameter("ah"))));
            case "/image":
                return new MockResponse().setBody(jpeg(
                        Integer.parseInt(url.queryParameter("w")), Integer.parseInt(url.queryParameter("h"))));
            case "/event":
                String body = eventBodies.poll();
                return new MockResponse().setBody(body == null ? "{}" : body);
            default:
                return new MockResponse();
        }
    }

    protected String adJson(int width, int height) {
        try {
            return new JSONObject()
                    .put("s_transaction_id", "t1")
                    .put("s_click_url", server.url("/click").toString())
                    .put("as_impression_urls", new org.json.JSONArray()
                            .put(server.url("/impression/1").toString())
                            .put(server.url("/impression/2").toString()))
                    .put("s_resource_url", server.url("/image?w=" + width + "&h=" + height).toString())
                    .put("i_resource_width", width)
                    .put("i_resource_height", height)
                    .put("s_ad_id", adId)
                    .put("i_visualization_time_s", adVisualizationTimeS == null ? "" : adVisualizationTimeS)
                    .toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    protected static Buffer jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return new Buffer().write(out.toByteArray());
    }

    protected AppActivity startApp() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
        return app.get();
    }

    /** Asks for an ad as an app does, on a timer that counts the runs of its task. */
    protected CountingTimer processAd(AdTypeEnum adType, boolean refresh) {
        CountingTimer timer = new CountingTimer();
        AdProcessor.processAd(app.get(), adType == AdTypeEnum.BANNER ? app.get().widgetView : null,
                refresh, adType, null, adVisualizationTimeS, timer);
        return timer;
    }

    protected class CountingTimer extends Timer {
        final AtomicInteger runs = new AtomicInteger();

        CountingTimer() {
            timers.add(this);
        }

        @Override
        public void schedule(final TimerTask task, long delay, long period) {
            super.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                    runs.incrementAndGet();
                }
            }, delay, period);
        }
    }

    /** The requests received on the given path. */
    protected List<RecordedRequest> received(String path) {
        List<RecordedRequest> list = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** The decoded "data" param of a request to the ad or event server. */
    protected static JSONObject data(RecordedRequest request) throws Exception {
        return new JSONObject(EncodingUtils.decodeRotative(request.getRequestUrl().queryParameter("data")));
    }

    /** Gives requests that must not come the time to come (a negative result has nothing to wait on). */
    protected void assertNoMore(String path, int count) throws InterruptedException {
        Thread.sleep(300);
        assertEquals(count, received(path).size());
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long endMs = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("Timed out waiting for " + what, System.currentTimeMillis() < endMs);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
