package com.zenbefen.android.factory.variable;

/**
 * State of the style-12 login screen kept for the app's run.
 */
public class Login12Variable {

    /** Whether the user has agreed to the user agreement and privacy policy. */
    public static boolean isAgreeProtocolAndPrivacy = false;
}
