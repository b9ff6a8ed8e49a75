/*
 * Reads a news item aloud with one process-wide TextToSpeech engine kept in static fields. All
 * callers share the engine, the waiting text and the bound button views. initReadNewsService
 * creates the engine once, and setReadContent binds the views and fetches the detail text. Text
 * that arrives before the engine finishes initialising is parked and then spoken from onInit.
 * closeService clears every field, so the next init builds a fresh engine, and the progress
 * callbacks reset the button when reading ends or fails.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻朗读（系统 TextToSpeech）。
 * initReadNewsService 准备朗读引擎；setReadContent 取内容详情（getUrl(api_map, "publish/detail_url_plus") + "&id="）
 * 后朗读标题和正文（isReadContent 时只读正文），朗读中按钮文字为暂停文字，结束后恢复为收听文字；
 * closeService 停止并释放。
 */
public class NewsReadManager {
    /**
     * Every speak call uses this same id with QUEUE_FLUSH, so a new text cuts off whatever is
     * being read.
     */
    private static final String UTTERANCE_ID = "news_read";

    private static TextToSpeech textToSpeech;
    private static boolean ttsReady;
    /**
     * Holds at most one text; a second result that arrives before init overwrites the first.
     */
    private static String pendingText;
    private static boolean readContentOnly;
    /**
     * These are the views from the most recent setReadContent call, and showState updates only
     * these.
     */
    private static TextView stateText;
    private static ImageView stateImage;

    public static String getListenText() {
        return Util.getString(com.zenbefen.android.factory.base.BaseApplication.getInstance(), R.string.news_read_listen);
    }

    public static String getPauseText() {
        return Util.getString(com.zenbefen.android.factory.base.BaseApplication.getInstance(), R.string.news_read_pause);
    }

    public static void initReadNewsService(Context context, String sign, int readNewsStyle, boolean isReadContent) {
        // This is assigned before the existing-engine check, so the flag can change per item
        // without rebuilding the engine.
        readContentOnly = isReadContent;
        if (textToSpeech != null) {
            return;
        }
        ttsReady = false;
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The null check covers closeService running before the asynchronous init
                // completes.
                if (status != TextToSpeech.SUCCESS || textToSpeech == null) {
                    return;
                }
                textToSpeech.setLanguage(Locale.CHINA);
                ttsReady = true;
                if (pendingText != null) {
                    speak(pendingText);
                    pendingText = null;
                }
            }
        });
        // These callbacks may arrive off the main thread, which is why showState posts the UI
        // change to the view.
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                showState(false);
            }

            @Override
            public void onError(String utteranceId) {
                showState(false);
            }
        });
    }

    public static void setReadContent(final Context context, String sign, ItemBaseBean bean, TextView listenText,
                                      ImageView listenImage) {
        // The views are rebound before the id check, so even an item without an id redirects later
        // state changes to these views.
        stateText = listenText;
        stateImage = listenImage;
        if (bean == null || TextUtils.isEmpty(bean.getId())) {
            return;
        }
        // For id "88" the request is the configured detail url followed by "&id=88".
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + bean.getId();
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String text = getReadText(response);
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // If init never succeeds, the parked text stays unread until closeService clears
                // it.
                if (ttsReady) {
                    speak(text);
                } else {
                    pendingText = text;
                }
            }
        }, null);
    }

    public static void closeService(Context context) {
        // The button is reset before the view references are dropped; otherwise showState would
        // find no view and the button would keep the pause text.
        pendingText = null;
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        ttsReady = false;
        showState(false);
        stateText = null;
        stateImage = null;
    }

    /**
     * 详情 JSON（对象或只有一个对象的数组）的标题和正文，正文去掉 HTML 标签
     */
    private static String getReadText(String response) {
        try {
            JSONObject object;
            String trimmed = response.trim();
            // For an array only the first element is read, and an empty array yields null, so
            // nothing is spoken.
            if (trimmed.startsWith("[")) {
                object = new JSONArray(trimmed).optJSONObject(0);
            } else {
                object = new JSONObject(trimmed);
            }
            if (object == null) {
                return null;
            }
            // Title and stripped content are joined with "。", so title "A" and content "<p>B</p>"
            // give "A。B".
            String content = Html.fromHtml(JsonUtil.parseJsonBykey(object, "content")).toString().trim();
            if (readContentOnly) {
                return content;
            }
            return JsonUtil.parseJsonBykey(object, "title") + "。" + content;
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns null, and successResponse treats null as nothing to read.
            return null;
        }
    }

    private static void speak(String text) {
        if (textToSpeech == null) {
            return;
        }
        // The button switches to the pause text only when the engine accepts the text.
        if (textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID) == TextToSpeech.SUCCESS) {
            showState(true);
        }
    }

    private static void showState(final boolean reading) {
        // The fields are copied to locals so that a closeService clearing them mid-way cannot null
        // the view inside the posted runnable.
        final TextView text = stateText;
        final ImageView image = stateImage;
        if (text == null) {
            return;
        }
        text.post(new Runnable() {
            @Override
            public void run() {
                text.setText(reading ? getPauseText() : getListenText());
                if (image != null) {
                    image.setSelected(reading);
                }
            }
        });
    }
}
