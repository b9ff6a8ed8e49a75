package com.zenbefen.android.util;

/**
 * Callback types of the app's network requests (see DataRequestUtil). Both are called on the
 * main thread.
 */
public class HGLNet {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }
}
