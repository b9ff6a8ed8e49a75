package com.zenbefen.android.util;

import java.util.regex.Pattern;

/**
 * Checks of user input.
 */
public class CheckUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    public static boolean checkPHONE(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
