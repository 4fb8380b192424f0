package com.calribex.gorgon.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calribex.gorgon.sdk.action.ActionIntentService;
import com.calribex.gorgon.sdk.action.bean.ActionBean;
import com.calribex.gorgon.sdk.action.enm.ActionTypeEnum;
import com.calribex.gorgon.sdk.action.util.ActionUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import okhttp3.mockwebserver.RecordedRequest;

public class ActionTest extends AGorgonTest {

    static final String ADDED = "android.intent.action.PACKAGE_ADDED";
    final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void configureAction() {
        GorgonConfig.init(context);
        GorgonConfig.getInstance().getSyncMapActionTypeToAction().put(ActionTypeEnum.PACKAGE_ADDED,
                new ActionBean(ActionTypeEnum.PACKAGE_ADDED, Arrays.asList(0, 0, 0, 0), 0.0));
    }

    void handle(Intent intent) {
        Robolectric.buildIntentService(ActionIntentService.class, intent).create().handleIntent();
    }

    void handle(String action, String appId) {
        handle(new Intent(context, ActionIntentService.class)
                .putExtra(ActionUtils.EXTERNAL_ACTION_KEY, action)
                .putExtra(ActionUtils.EXTERNAL_APP_ID_KEY, appId));
    }

    @Test
    public void packageBroadcastSendsActionEventsUntilTheServerAnswersJson() throws Exception {
        eventBodies.addAll(Arrays.asList("not json", "still not json"));

        Intent broadcast = new Intent(ADDED, Uri.parse("package:com.example.game"));
        // as Android delivers it: to the receiver that the manifest declares for it
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(context, broadcast);
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(ActionIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals(ADDED, started.getStringExtra(ActionUtils.EXTERNAL_ACTION_KEY));
        assertEquals("com.example.game", started.getStringExtra(ActionUtils.EXTERNAL_APP_ID_KEY));
        handle(started);

        await("three events", () -> received("/event").size() == 3);
        assertNoMore("/event", 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("{\"ai\":\"com.calribex.gorgon.sdk\",\"et\":\"ACTION\",\"ec\":\"PACKAGE_ADDED\","
                            + "\"eai\":\"com.example.game\",\"ei\":\"" + i + "\",\"ead\":\"0\"}",
                    data(received("/event").get(i)).toString());
        }
    }

    @Test
    public void debugOverrideReplacesThePackageName() throws Exception {
        ProjectProperties.getInstance().properties.setProperty("debug.external.app.id", "com.override");

        handle(ADDED, "com.example.game");

        await("the event", () -> received("/event").size() == 1);
        assertEquals("com.override", data(received("/event").get(0)).getString("eai"));
    }

    @Test
    public void failedChecksSendTheirErrorEventsAndUnconfiguredActionsNothing() throws Exception {
        handle("android.intent.action.PACKAGE_REMOVED", "com.example.game");
        handle("android.intent.action.PACKAGE_UNKNOWN", "com.example.game");
        handle(ADDED, "");
        GorgonConfig.getInstance().externalListeningAvailable = false;
        handle(ADDED, "com.example.game");

        await("three events", () -> received("/event").size() == 3);
        assertNoMore("/event", 3);
        TreeSet<String> errors = new TreeSet<>();
        for (RecordedRequest request : received("/event")) {
            JSONObject data = data(request);
            errors.add(data.getString("et") + " " + data.getString("ec") + " " + data.optString("ee"));
        }
        assertEquals("[ERROR ACTION_AIS_ELNA " + GorgonConfig.ANDROID_SDK_VERSION_CURRENT + ", ERROR ACTION_AIS_NEEAI , "
                + "ERROR ACTION_AIS_WAT PACKAGE_UNKNOWN]", errors.toString());
    }
}
