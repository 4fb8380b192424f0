package com.calribex.gorgon.sdk;

import com.calribex.gorgon.sdk.exc.GorgonInitializationException;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read from the classpath file gorgon.properties.
 * An empty value leaves the config (GorgonConfig) or the device in charge.
 */
public class ProjectProperties {

    //region VARIABLES

    protected static final String PROPERTIES_FILE = "/gorgon.properties";

    protected static ProjectProperties instance;

    protected Properties properties;

    //endregion

    //region CONSTRUCTORS

    protected ProjectProperties() {
        properties = new Properties();
        try (InputStream in = ProjectProperties.class.getResourceAsStream(PROPERTIES_FILE)) {
            properties.load(in);
        } catch (Exception ex) {
            throw new GorgonInitializationException("Unable to load " + PROPERTIES_FILE, ex);
        }
    }

    public static synchronized ProjectProperties getInstance() {
        if (instance == null) {
            instance = new ProjectProperties();
        }
        return instance;
    }

    //endregion

    //region GETTERS

    public boolean isDebugLogs() {
        return Boolean.parseBoolean(properties.getProperty("debug.logs"));
    }

    public String getDebugServerProtocol() {
        return properties.getProperty("debug.server.protocol");
    }

    public String getDebugServerHost() {
        return properties.getProperty("debug.server.host");
    }

    public String getDebugIp() {
        return properties.getProperty("debug.ip");
    }

    public String getDebugUserAgent() {
        return properties.getProperty("debug.user.agent");
    }

    public String getDebugExternalAppId() {
        return properties.getProperty("debug.external.app.id");
    }

    public int getRequestTimeoutMs() {
        return Integer.parseInt(properties.getProperty("request.timeout.ms"));
    }

    //endregion
}
