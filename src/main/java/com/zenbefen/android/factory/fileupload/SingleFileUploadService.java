package com.zenbefen.android.factory.fileupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Uploads one file at a time as a multipart/form-data POST to the url it is given, off the main
 * thread; the listener hears the progress and the answer on the main thread. A new upload, or
 * {@link #stopUpload(Context)} (on logout), stops the running one.
 */
public class SingleFileUploadService {

    public interface UploadListener {
        void onProgress(int percent);

        void onSuccess(String response);

        void onFailure(String error);
    }

    private static final String BOUNDARY = "----SingleFileUpload" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Future<?> currentTask;
    private static volatile HttpURLConnection currentConnection;

    /**
     * Sends file under the form field fileField, with params as plain form fields.
     */
    public static synchronized void startUpload(Context context, final String url, final File file, final String fileField,
                                                final Map<String, String> params, final UploadListener listener) {
        stopUpload(context);
        currentTask = executor.submit(new Runnable() {
            @Override
            public void run() {
                upload(url, file, fileField, params, listener);
            }
        });
    }

    /** Stops the running upload, if any; its listener hears nothing more. */
    public static synchronized void stopUpload(Context context) {
        if (currentTask != null) {
            currentTask.cancel(true);
            currentTask = null;
        }
        HttpURLConnection connection = currentConnection;
        if (connection != null) {
            connection.disconnect();
            currentConnection = null;
        }
    }

    private static void upload(String url, File file, String fileField, Map<String, String> params, final UploadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            currentConnection = connection;
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setChunkedStreamingMode(8192);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.writeBytes("--" + BOUNDARY + LINE_END);
                    out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END).getBytes("UTF-8"));
                    out.writeBytes(LINE_END);
                    out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
                    out.writeBytes(LINE_END);
                }
            }
            out.writeBytes("--" + BOUNDARY + LINE_END);
            out.write(("Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream" + LINE_END);
            out.writeBytes(LINE_END);

            long total = file.length();
            long sent = 0;
            int lastPercent = -1;
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    sent += read;
                    final int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(percent);
                                }
                            }
                        });
                    }
                }
            } finally {
                in.close();
            }
            out.writeBytes(LINE_END);
            out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
            out.flush();
            out.close();

            final int code = connection.getResponseCode();
            InputStream responseStream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final String response = read(responseStream);
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (code >= 200 && code < 300) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFailure("HTTP " + code);
                    }
                }
            });
        } catch (final Exception e) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(e.getMessage());
                    }
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (currentConnection == connection) {
                currentConnection = null;
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }

    private static void post(Runnable runnable) {
        if (!Thread.currentThread().isInterrupted()) {
            mainHandler.post(runnable);
        }
    }
}
