package com.calribex.gorgon.sdk.http.request.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Rotates the Base64 text by ROTATIVE_LENGTH characters, so decodeRotative only reverses
 * encodeRotative while both use the same length.
 */
public class EncodingUtils {

    // ---------------------------------------------------------------------------------------------
    // Properties.
    // ---------------------------------------------------------------------------------------------

    /** The number of characters the BASE 64 text is rotated by. */
    protected static final int ROTATIVE_LENGTH = 7;

    // ---------------------------------------------------------------------------------------------
    // Ensemble of static methods for words cipher/decipher.
    // ---------------------------------------------------------------------------------------------

    /**
     * Rotative (to the left) character encoding of a string.
     * @param value The string to shift.
     * @param   i   The number of characters to shift.
     * @return      The rotated string.
     */
    public static String rotateLeft(String value, int i) {
        // i must lie between 0 and value.length(), or substring throws; for example, "abcdef"
        // rotated left by 2 gives "cdefab".
        return (new StringBuilder(value.length())
                .append(value.substring(i))
                .append(value.substring(0, i)))
                .toString();
    }


    /**
     * Rotative (to the right) character encoding of a string.
     * @param value The string to shift.
     * @param   i   The number of characters to shift.
     */
    public static String rotateRight(String value, int i) {
        // A right rotation by i is a left rotation by length - i; "cdefab" rotated right by 2 is
        // rotated left by 4, giving "abcdef" back.
        return rotateLeft(value, value.length() - i);
    }


    /**
     * Use a simple BASE 64 encoding with rotatives permutations between characters.
     * @param text The text to encode.
     * @return     The encoded text, or null if the BASE 64 encoding or the rotation fails.
     */
    public static String encodeRotative(String text) {
        String encoded = null;
        try {
            encoded = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            // Base64.DEFAULT text ends with a newline, and the rotation moves it along with the
            // other characters. Encoded text shorter than 7 characters, including the empty result
            // for "", makes substring throw, so null is returned.
            encoded = EncodingUtils.rotateLeft(encoded, ROTATIVE_LENGTH);
        } catch (Throwable cause) {
            // Encoding failed: null is returned.
            return null;
        }
        return encoded;
    }


    /**
     * Use BASE 64 decoding to retrieve the non-encoded text in the platform default characters encoding.
     * @param text The text to decode.
     * @return     The decoded text, or null if the decoding fails.
     */
    public static String decodeRotative(String text) {
        String decoded = null;
        try {
            // Rotation is undone before Base64 decoding because encoding rotated after Base64.
            // Null or too-short text throws here and leaves decoded null.
            text = EncodingUtils.rotateRight(text, ROTATIVE_LENGTH);
            decoded = new String(Base64.decode(text, Base64.DEFAULT));
        } catch (Throwable cause) {
            // Decoding failed: null is returned.
        }
        return decoded;
    }
}
