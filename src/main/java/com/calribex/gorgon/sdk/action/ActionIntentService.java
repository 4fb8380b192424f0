package com.calribex.gorgon.sdk.action;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.calribex.gorgon.sdk.GorgonConfig;
import com.calribex.gorgon.sdk.ProjectProperties;
import com.calribex.gorgon.sdk.action.bean.ActionBean;
import com.calribex.gorgon.sdk.action.enm.ActionTypeEnum;
import com.calribex.gorgon.sdk.action.util.ActionUtils;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.util.StringUtils;

public class ActionIntentService extends IntentService {
    protected static final String EXTERNAL_ACTION_PREFIX = "android.intent.action.";

    public ActionIntentService() {
        super(ActionIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        GorgonConfig.init(this.getApplicationContext());
        if (!GorgonConfig.getInstance().isExternalListeningAvailable()) {
            LogUtils.log(getClass(), "External listening not available");
            ActionUtils.sendErrorEvent(
                    "ACTION_AIS_ELNA",
                    String.valueOf(GorgonConfig.ANDROID_SDK_VERSION_CURRENT));
            return;
        }
        String externalAction;
        try {
            externalAction = intent.getStringExtra(ActionUtils.EXTERNAL_ACTION_KEY);
        } catch (Exception ex) {
            LogUtils.log(getClass(), "Exception caught while fetching external action {ex=" + ex + "}");
            ActionUtils.sendErrorEvent("ACTION_AIS_EEA");
            return;
        }
        if (StringUtils.isNullOrEmpty(externalAction)) {
            LogUtils.log(getClass(), "Null/Empty external action");
            ActionUtils.sendErrorEvent("ACTION_AIS_NEEA");
            return;
        }
        String actionTypeString = externalAction.replace(EXTERNAL_ACTION_PREFIX, "");
        if (StringUtils.isNullOrEmpty(actionTypeString)) {
            LogUtils.log(getClass(), "Null/Empty action type");
            ActionUtils.sendErrorEvent("ACTION_AIS_NEAT");
            return;
        }
        ActionTypeEnum actionType;
        try {
            actionType = ActionTypeEnum.valueOf(actionTypeString);
        } catch (Exception e) {
            LogUtils.log(getClass(), "Wrong action type {actionTypeString=" + actionTypeString + "}");
            ActionUtils.sendErrorEvent("ACTION_AIS_WAT", actionTypeString);
            return;
        }
        ActionBean action = GorgonConfig.getInstance().getSyncMapActionTypeToAction().get(actionType);
        if (action == null) {
            LogUtils.log(getClass(), "Unnecessary action type {actionType=" + actionType + "}");
            return;
        }
        String externalAppId;
        try {
            externalAppId = intent.getStringExtra(ActionUtils.EXTERNAL_APP_ID_KEY);
        } catch (Exception ex) {
            LogUtils.log(getClass(), "Exception caught while fetching external app ID {ex=" + ex + "}");
            ActionUtils.sendErrorEvent("ACTION_AIS_EEAI");
            return;
        }
        if (StringUtils.isNullOrEmpty(externalAppId)) {
            LogUtils.log(getClass(), "Null/Empty external app ID");
            ActionUtils.sendErrorEvent("ACTION_AIS_NEEAI");
            return;
        }
        if (!StringUtils.isNullOrEmpty(ProjectProperties.getInstance().getDebugExternalAppId())) {
            externalAppId = ProjectProperties.getInstance().getDebugExternalAppId();
        }
        ActionUtils.sendActionEvent(action, externalAppId);
    }
}
