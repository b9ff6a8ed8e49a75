package com.zenbefen.android.factory.fileupload;

import android.content.Context;

/**
 * The single-file upload of the app. No screen of this app starts an upload; logout calls
 * {@link #stopUpload(Context)} to stop a running one, so there is never one to stop.
 */
public class SingleFileUploadService {

    /** Stops the running upload, if any (none is ever started here). */
    public static void stopUpload(Context context) {
    }
}
