package com.calribex.gorgon.sdk.util;

import android.util.Log;

import com.calribex.gorgon.sdk.ProjectProperties;

/**
 * Logging management.
 * Allows developers to log in different ways if they are in Debug or not.
 */
public class LogUtils {

    // ---------------------------------------------------------------------------------------------
    // Ensemble of static methods for logging.
    // ---------------------------------------------------------------------------------------------

    /**
     * Displays log text from class name as Tag depends of existing Debug options.
     * @param clazz The class who want a log.
     * @param text  The text to display.
     */
    public static void log(Class<?> clazz, String text) {
        LogUtils.log(clazz.getSimpleName(), text);
    }


    /**
     * Displays log text from any text as Tag depends of existing Debug options.
     * @param tag   The tag to display.
     * @param text  The text to display.
     */
    public static void log(String tag, String text) {
        if (ProjectProperties.getInstance().isDebugLogs()) {
            Log.i(tag, text);
        }
    }
}
