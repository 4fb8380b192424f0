package com.calribex.gorgon.sdk.action;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.calribex.gorgon.sdk.action.util.ActionUtils;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.util.StringUtils;

public class ActionEventReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        String externalAction = intent.getAction();
        if (StringUtils.isNullOrEmpty(externalAction)) {
            externalAction = "";
        }
        String externalAppId = null;
        if (intent.getData() != null) {
            externalAppId = intent.getData().getEncodedSchemeSpecificPart();
        }
        if (StringUtils.isNullOrEmpty(externalAppId)) {
            externalAppId = "";
        }
        final Intent intentService = new Intent(context, ActionIntentService.class);
        intentService.putExtra(ActionUtils.EXTERNAL_ACTION_KEY, externalAction);
        intentService.putExtra(ActionUtils.EXTERNAL_APP_ID_KEY, externalAppId);
        LogUtils.log(getClass(), "Triggering Action Intent {externalAction=" + externalAction + ", externalAppId=" + externalAppId + "}");
        try {
            startWakefulService(context, intentService);
        } catch (Exception ex) {
            LogUtils.log(getClass(), "Unable to start Wakeful service {ex=" + ex + "}");
        }
    }
}
