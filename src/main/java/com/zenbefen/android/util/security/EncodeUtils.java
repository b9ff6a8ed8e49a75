/*
 * Percent-encodes text as UTF-8 for a URL parameter. Null gives an empty string, and the input
 * comes back unchanged if UTF-8 is unsupported.
 */
package com.zenbefen.android.util.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodings.
 */
public class EncodeUtils {

    /** The text encoded for a URL parameter (UTF-8). */
    public static String urlEncode(String input) {
        if (input == null) {
            return "";
        }
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }
}
