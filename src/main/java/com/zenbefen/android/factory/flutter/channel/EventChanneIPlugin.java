/*
 * Sends the app's EventBus events to Flutter over an event channel. registerWith binds a new
 * instance to the engine's binary messenger. Flutter's listen and cancel set and clear the sink
 * that handleMessage writes to, so events sent while no sink is set are dropped. Each event
 * becomes a map of eventName, sign and data, with data turned into a value the channel can carry.
 * Events of the ACTION_EVENT_BUS_TO_FLUTTER action whose object is already a Map are sent
 * unchanged.
 */
package com.zenbefen.android.factory.flutter.channel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.library.bean.EventBean;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台通道的 Event 方式：把 App 内的 EventBus 事件转发给 Flutter。
 * 每条消息是一个 Map：{"eventName": action, "sign": sign, "data": 事件对象}；
 * Constants.ACTION_EVENT_BUS_TO_FLUTTER 事件的对象本身就是要发的 Map，原样发出。
 */
public class EventChanneIPlugin implements EventChannel.StreamHandler {
    /**
     * Channel name; the Dart side must listen on the same string.
     */
    public static final String CHANNEL = "flutter.io/native_channel_event";

    private Context mContext;
    private EventChannel.EventSink eventSink;

    public static EventChanneIPlugin registerWith(Context context, FlutterEngine flutterEngine) {
        EventChanneIPlugin plugin = new EventChanneIPlugin(context);
        EventChannel channel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        channel.setStreamHandler(plugin);
        return plugin;
    }

    private EventChanneIPlugin(Context context) {
        this.mContext = context;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Held until Flutter cancels; handleMessage writes only while it is set.
        this.eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        this.eventSink = null;
    }

    /**
     * 必须在主线程调用。Flutter 还没有监听时丢弃。
     */
    public void handleMessage(EventBean event) {
        if (eventSink == null || event == null) {
            return;
        }
        // Such a map already has the shape Flutter expects, so it goes out unchanged with no
        // wrapper.
        if (TextUtils.equals(Constants.ACTION_EVENT_BUS_TO_FLUTTER, event.action) && event.object instanceof Map) {
            eventSink.success(event.object);
            return;
        }
        Map<String, Object> message = new HashMap<>();
        message.put("eventName", event.action);
        message.put("sign", event.sign);
        message.put("data", toChannelValue(event.object));
        eventSink.success(message);
    }

    /**
     * 通道只能传基本类型、String、List、Map，其他对象转成 JSON 字符串
     */
    private Object toChannelValue(Object object) {
        // Null, strings, numbers, booleans, maps and lists pass through as they are; their nested
        // values are not converted.
        if (object == null || object instanceof String || object instanceof Number || object instanceof Boolean
                || object instanceof Map || object instanceof List) {
            return object;
        }
        try {
            // Any other object is sent as its Gson JSON text, for example a bean with a title
            // becomes {"title":"..."}.
            return new Gson().toJson(object);
        } catch (Exception e) {
            // If Gson throws, the object's toString value is sent instead.
            return String.valueOf(object);
        }
    }
}
