package com.calribex.gorgon.sdk.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.calribex.gorgon.sdk.GorgonConfig;
import com.calribex.gorgon.sdk.GorgonSDK;
import com.calribex.gorgon.sdk.ad.AAd;
import com.calribex.gorgon.sdk.base.bean.AdSpaceBean;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.http.RequestExecutor;
import com.calribex.gorgon.sdk.http.request.SimpleRequest;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.util.StringUtils;
import com.calribex.gorgon.sdk.widget.GorgonWidgetView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class responsible to handle Ads before and after render them
 */
public class AdProcessor {

    public static final String DEFAULT_PLACEMENT_ID = "DEFAULT";
    
    /**
     * Initializes Ads process before rendering
     * @param activity the current Activity (all Ads must be processed according to an Activity)
     * @param widgetView the Widget used to build the ad
     * @param refresh flag that indicates if the Ads must be refreshed (fetched) periodically
     * @param adType the AdTypeEnum to fetch ads
     * @param placementIdTmp the placement ID provided by the publisher
     * @param visualizationTimeSTmp the number of seconds of visualization time for the ad
     * @param timer the Timer object to schedule periodic tasks
     */
    public static void processAd(final Activity activity, final GorgonWidgetView widgetView, final boolean refresh, final AdTypeEnum adType, final String placementIdTmp, final Integer visualizationTimeSTmp, final Timer timer) {
        if (activity == null) {
            LogUtils.log(AdProcessor.class, "Skipping process due to null activity");
            return;
        }
        if (adType == null) {
            LogUtils.log(AdProcessor.class, "Skipping process due to null ad type");
            return;
        }

        // A null or empty placement falls back to DEFAULT. A null visualization time becomes 0,
        // which processVisualizationTime treats as no timer.
        final String placementId = !StringUtils.isNullOrEmpty(placementIdTmp) ? placementIdTmp : DEFAULT_PLACEMENT_ID;
        final Integer visualizationTimeS = (visualizationTimeSTmp != null) ? visualizationTimeSTmp : 0;

        if (timer == null) {
            LogUtils.log(AdProcessor.class, "Skipping process ad due to null refresh timer");
            return;
        }

        // This thread only schedules the task; every fetch then runs on the Timer's own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first run happens immediately (delay 0). The period is the configured
                // refresh time in seconds converted to milliseconds, for example 30 becomes 30000.
                // Timer.schedule throws on a period of 0 or less.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        //Verifica se app não está mais ativa
                        if (!GorgonSDK.getInstance().getLifeCycleHandler().isActive()) {
                            // An inactive app skips this run but does not cancel the timer. Even
                            // with refresh false, the single fetch waits for the next run in which
                            // the app is active.
                            LogUtils.log(this.getClass(), "Skipping "+adType+" fetch due to app inactive");
                        }
                        else {
                            //Obtém Ad via Ad Server
                            fetchAd(activity, widgetView, adType, placementId, visualizationTimeS);
                            
                            //Verifica se deve atualizar Ad periodicamente
                            if (!refresh) {
                                // After the first active fetch, a non-refreshing ad stops here.
                                // Timer.cancel discards every task on this Timer, not only this
                                // one.
                                timer.cancel();
                            }
                        }
                    }
                }, 0, GorgonConfig.getInstance().getBehaviourRefreshTimeS()*1000);
            }
        }).start();
    }

    /**
     * Fetchs a new Ad from the Ad Server
     * @param activity the current Activity (all Ads must be processed according to an Activity)
     * @param widgetView the Widget used to build the ad
     * @param adType the AdTypeEnum to fetch ads
     * @param placementId the placement ID provided by the publisher
     * @param visualizationTimeS the number of seconds of visualization time for the ad
     */
    protected static void fetchAd(Activity activity, GorgonWidgetView widgetView, AdTypeEnum adType, String placementId, Integer visualizationTimeS) {
        //Busca lista de espaços publicitários sincronizados
        final List<AdSpaceBean> syncListAdSpaces = GorgonConfig.getInstance().fetchSyncListAdSpaces(adType);
        // A null list stops here. An empty list still reaches AdFetcher and yields a null ad.
        if (syncListAdSpaces == null) {
            LogUtils.log(AdProcessor.class, "Skipping process due to null list ad spaces");
            return;
        }

        //Realiza chamada para obtenção de Ad via AdServer
        AAd ad = AdFetcher.fetchAd(activity, widgetView, adType, placementId, visualizationTimeS, syncListAdSpaces);
        if (ad == null) {
            LogUtils.log(AdProcessor.class, "Unable to fetch ad {adType="+adType+", syncListAdSpaces="+syncListAdSpaces+"}");
            return;
        }

        
        //Processa Ad obtido (busca recursos necessários na Internet ou no armazenamento interno)
        LogUtils.log(AdProcessor.class, "Processing "+ad.toString());
        // processResource either renders at once from storage on this thread or starts an
        // asynchronous download.
        try {
            GorgonSDK.getInstance().getResourceHandler().processResource(ad);
        } catch(Exception ex) {
            LogUtils.log(AdProcessor.class, "Unable to process {adType=" + ad.getAdType() + ", adId=" + ad.getAdId() + ", ex=" + ex + "}");
        }
    }

    /**
     * Renders the given AAd in a newly thread
     * @param ad a newly created AAd object
     */
    protected static void renderAd(final AAd ad, final Bitmap bitmap) {
        if (ad == null) {
            LogUtils.log(AdProcessor.class, "Unable to render due to Null/Empty ad");
            return;
        }
        if (!ad.canRender(bitmap)) {
            LogUtils.log(AdProcessor.class, "Unable to render " + ad.toString());
            return;
        }
        // The render runnable runs on its own new thread, not on the caller's thread.
        new Thread(ad.buildRenderRunnable(bitmap)).start();
    }

    /**
     * Processes impression URLs and visualization time after the ad is rendered
     * @param ad a newly created AAd object
     * @param afterVisualizationTimeRunnable a Runnable to run after visualization time
     */
    public static void postRenderAd(AAd ad, Runnable afterVisualizationTimeRunnable) {
        if (ad == null) {
            LogUtils.log(AdProcessor.class, "Unable to post render due to Null/Empty ad");
        }
        // Both callees check for null themselves, so a null ad only produces log lines.
        processImpressionUrls(ad);
        processVisualizationTime(ad, afterVisualizationTimeRunnable);
    }
    
    /**
     * Processes impression URLs for the given AAd
     * @param ad a newly created AAd object
     */
    protected static void processImpressionUrls(final AAd ad) {
        if (ad == null) {
            LogUtils.log(AdProcessor.class, "Unable to process impression URLs due to Null/Empty ad");
            return;
        }
        LogUtils.log(AdProcessor.class, "Processing impression URLs for "+ad.toString());
        // Each impression URL gets its own thread. The requests run in parallel with no ordering
        // and are not awaited.
        for (final String impressionUrl : ad.getListImpressionUrls()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestExecutor.execute(new SimpleRequest(impressionUrl), ad.toString());
                }
            }).start();
        }
    }

    /**
     * Processes visualization time for the given AAd
     * @param ad a newly created AAd object
     */
    protected static void processVisualizationTime(AAd ad, Runnable afterVisualizationTimeRunnable) {
        if (ad == null) {
            LogUtils.log(AdProcessor.class, "Unable to process visualization time due to Null/Empty ad");
            return;
        }
        if (ad.getVisualizationTimeS() != null && ad.getVisualizationTimeS() > 0) {
            LogUtils.log(AdProcessor.class, "Setting up visualization time for "+ad.toString());
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. The delay is in milliseconds, for example 5 s becomes 5000.
            new Handler().postDelayed(afterVisualizationTimeRunnable, ad.getVisualizationTimeS()*1000);
        }
        else {
            LogUtils.log(AdProcessor.class, "Skipping set up visualization time due to Null/Empty visualization time for "+ad);
        }
    }
}
