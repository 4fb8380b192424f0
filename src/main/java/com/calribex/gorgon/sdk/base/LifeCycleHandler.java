package com.calribex.gorgon.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Class responsible to track the app's activities, telling whether one of them is in the foreground
 */
public class LifeCycleHandler implements Application.ActivityLifecycleCallbacks {

    protected int resumedActivities;

    /**
     * @return true while an activity of the app is resumed, otherwise false
     */
    public synchronized boolean isActive() {
        return resumedActivities > 0;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumedActivities++;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        resumedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
