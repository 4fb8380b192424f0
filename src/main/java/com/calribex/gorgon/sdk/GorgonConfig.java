package com.calribex.gorgon.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.calribex.gorgon.sdk.action.bean.ActionBean;
import com.calribex.gorgon.sdk.action.enm.ActionTypeEnum;
import com.calribex.gorgon.sdk.base.bean.AdSpaceBean;
import com.calribex.gorgon.sdk.base.enm.AdTypeEnum;
import com.calribex.gorgon.sdk.exc.GorgonInitializationException;
import com.calribex.gorgon.sdk.exc.GorgonRuntimeException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The SDK's config: the device's values and those of the config file res/raw/gorgon_config.json,
 * which an app can replace with its own.
 */
public class GorgonConfig {

    //region VARIABLES

    public static final int ANDROID_SDK_VERSION_CURRENT = Build.VERSION.SDK_INT;
    protected static final String SDK_VERSION = "1.0.0";

    protected static GorgonConfig instance;

    protected String version;
    protected String apiKey;
    protected String apiVersion;
    protected String serverProtocol;
    protected String serverHost;
    protected Integer behaviourRefreshTimeS;
    protected boolean externalListeningAvailable;
    protected Integer resourceExpirationTimeS;
    protected Integer resourceMaxSizeMB;
    protected Map<AdTypeEnum, List<AdSpaceBean>> mapAdTypeToSyncListAdSpaces;
    protected Map<ActionTypeEnum, ActionBean> syncMapActionTypeToAction;

    protected String deviceId;
    protected String appId;
    protected String userAgent;

    //endregion

    //region CONSTRUCTORS

    protected GorgonConfig(Context appContext) {
        deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        appId = appContext.getPackageName();
        userAgent = System.getProperty("http.agent");

        try (InputStream in = appContext.getResources().openRawResource(R.raw.gorgon_config)) {
            JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            version = config.getString("version");
            apiKey = config.getString("api_key");
            apiVersion = config.getString("api_version");
            serverProtocol = config.getString("server_protocol");
            serverHost = config.getString("server_host");
            behaviourRefreshTimeS = config.getInt("behaviour_refresh_time_s");
            externalListeningAvailable = config.getBoolean("external_listening_available");
            resourceExpirationTimeS = config.getInt("resource_expiration_time_s");
            resourceMaxSizeMB = config.getInt("resource_max_size_mb");

            mapAdTypeToSyncListAdSpaces = new EnumMap<>(AdTypeEnum.class);
            JSONObject adSpaces = config.getJSONObject("ad_spaces");
            for (Iterator<String> it = adSpaces.keys(); it.hasNext(); ) {
                String adType = it.next();
                JSONArray array = adSpaces.getJSONArray(adType);
                List<AdSpaceBean> syncListAdSpaces = Collections.synchronizedList(new ArrayList<AdSpaceBean>());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject adSpace = array.getJSONObject(i);
                    syncListAdSpaces.add(new AdSpaceBean(
                            adSpace.getInt("width"),
                            adSpace.getInt("height"),
                            adSpace.getInt("strict")));
                }
                mapAdTypeToSyncListAdSpaces.put(AdTypeEnum.valueOf(adType), syncListAdSpaces);
            }

            syncMapActionTypeToAction = Collections.synchronizedMap(new EnumMap<ActionTypeEnum, ActionBean>(ActionTypeEnum.class));
            JSONArray actions = config.getJSONArray("actions");
            for (int i = 0; i < actions.length(); i++) {
                JSONObject action = actions.getJSONObject(i);
                ActionTypeEnum actionType = ActionTypeEnum.valueOf(action.getString("action_type"));
                List<Integer> listDelaysS = new ArrayList<>();
                JSONArray delays = action.getJSONArray("delays_s");
                for (int j = 0; j < delays.length(); j++) {
                    listDelaysS.add(delays.getInt(j));
                }
                syncMapActionTypeToAction.put(actionType, new ActionBean(actionType, listDelaysS, action.getDouble("delay_dispersion")));
            }
        } catch (Exception ex) {
            throw new GorgonInitializationException("Unable to load the config", ex);
        }
    }

    /**
     * Builds the one instance of the config, unless it was built already.
     * @param context any Context of the app
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new GorgonConfig(context.getApplicationContext());
        }
    }

    public static synchronized GorgonConfig getInstance() {
        if (instance == null) {
            throw new GorgonRuntimeException("GorgonConfig is not initialized: call GorgonSDK.init first");
        }
        return instance;
    }

    //endregion

    //region AD SPACES

    /**
     * @param adType the AdTypeEnum of the ad spaces
     * @return the synchronized List of the AdSpaceBeans configured for the given type, or null when it has none
     */
    public List<AdSpaceBean> fetchSyncListAdSpaces(AdTypeEnum adType) {
        return mapAdTypeToSyncListAdSpaces.get(adType);
    }

    //endregion

    //region GETTERS

    public String getVersion() {
        return version;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getServerProtocol() {
        return serverProtocol;
    }

    public String getServerHost() {
        return serverHost;
    }

    public Integer getBehaviourRefreshTimeS() {
        return behaviourRefreshTimeS;
    }

    public boolean isExternalListeningAvailable() {
        return externalListeningAvailable;
    }

    public Integer getResourceExpirationTimeS() {
        return resourceExpirationTimeS;
    }

    public Integer getResourceMaxSizeMB() {
        return resourceMaxSizeMB;
    }

    public Map<ActionTypeEnum, ActionBean> getSyncMapActionTypeToAction() {
        return syncMapActionTypeToAction;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    //endregion
}
