package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Checks of API answers. An answer is valid when it is JSON and not an error object: one with a
 * non-zero "error_code" or an "ErrorCode"/"ErrorText". When asked to, the error's message is
 * shown.
 */
public class ValidateHelper {

    public static boolean isValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    public static boolean isValidData(Context context, String json, boolean showError) {
        String error = getError(json);
        if (error == null) {
            return true;
        }
        if (showError && context != null) {
            CustomToast.showToast(context, TextUtils.isEmpty(error) ? context.getString(R.string.error_connection) : error, 0);
        }
        return false;
    }

    public static boolean isHogeValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    public static boolean isHogeValidData(Context context, String json, boolean showError) {
        return isValidData(context, json, showError);
    }

    /**
     * Shows the message of a failed request: the error object's message, else the text itself,
     * else the network error text.
     */
    public static void showFailureError(Activity activity, String error) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = getError(error);
        if (TextUtils.isEmpty(message)) {
            message = TextUtils.isEmpty(error) || error.trim().startsWith("{") ? activity.getString(R.string.error_connection) : error;
        }
        CustomToast.showToast(activity, message, 0);
    }

    /**
     * null for a valid answer, else the error message ("" when it has none).
     */
    private static String getError(String json) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(json.trim())) {
            return "";
        }
        Object value;
        try {
            value = new JSONTokener(json.trim()).nextValue();
        } catch (JSONException e) {
            return "";
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.has("ErrorCode") || object.has("ErrorText")) {
                return object.optString("ErrorText", "");
            }
            String code = object.optString("error_code", "0");
            if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
                return object.optString("error_message", "");
            }
            return null;
        }
        if (value instanceof org.json.JSONArray) {
            return null;
        }
        return "";
    }
}
