package com.calribex.gorgon.sdk;

import android.app.Activity;

import com.calribex.gorgon.sdk.base.LifeCycleHandler;
import com.calribex.gorgon.sdk.base.ResourceHandler;
import com.calribex.gorgon.sdk.exc.GorgonInitializationException;
import com.calribex.gorgon.sdk.exc.GorgonRuntimeException;
import com.calribex.gorgon.sdk.util.LogUtils;

/**
 * Entry point of the SDK: an app starts it once with GorgonSDK.init(activity), from its activity's onCreate.
 */
public class GorgonSDK {

    //region VARIABLES

    protected static GorgonSDK instance;

    protected ResourceHandler resourceHandler;
    protected LifeCycleHandler lifeCycleHandler;

    //endregion

    //region CONSTRUCTORS

    protected GorgonSDK(Activity activity) {
        GorgonConfig.init(activity);
        try {
            resourceHandler = new ResourceHandler(
                    activity.getApplicationContext(),
                    GorgonConfig.getInstance().getResourceExpirationTimeS(),
                    GorgonConfig.getInstance().getResourceMaxSizeMB());
        } catch (Exception ex) {
            throw new GorgonInitializationException("Unable to create the resource handler", ex);
        }
        lifeCycleHandler = new LifeCycleHandler();
        activity.getApplication().registerActivityLifecycleCallbacks(lifeCycleHandler);
    }

    /**
     * Starts the SDK, unless it was started already.
     * @param activity the app's current Activity
     */
    public static synchronized void init(Activity activity) {
        if (instance == null) {
            instance = new GorgonSDK(activity);
            LogUtils.log(GorgonSDK.class, "Initialized {appId=" + GorgonConfig.getInstance().getAppId() + "}");
        }
    }

    public static synchronized GorgonSDK getInstance() {
        if (instance == null) {
            throw new GorgonRuntimeException("GorgonSDK is not initialized: call GorgonSDK.init first");
        }
        return instance;
    }

    //endregion

    //region GETTERS

    public ResourceHandler getResourceHandler() {
        return resourceHandler;
    }

    public LifeCycleHandler getLifeCycleHandler() {
        return lifeCycleHandler;
    }

    //endregion
}
