package com.calribex.gorgon.sdk.util;

import org.json.JSONObject;

public class StringUtils {

    // ---------------------------------------------------------------------------------------------
    // Ensemble of static methods.
    // ---------------------------------------------------------------------------------------------

    /**
     * Is this string null or empty ?
     * @param value The string to check.
     * @return      True in success if the string is null or empty.
     */
    public static boolean isNullOrEmpty(String value) {
        return (value == null || value.length() == 0);
    }


    /**
     * Is this string a valid JSON object ?
     * Any string which respects JSON format must be able to be parsed into a JSON object.
     * @param json The string to check.
     * @return     True in success if the string is valid JSON object.
     */
    public static boolean isValidJson(String json) {
        boolean valid = false;
        if (!isNullOrEmpty(json)) {
            try {
                new JSONObject(json);
                valid = true;
            } catch (Exception cause) { }
        }
        return valid;
    }

}
