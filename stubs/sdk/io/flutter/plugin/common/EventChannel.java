// Stand-in for the Flutter engine's io.flutter.plugin.common.EventChannel. When the Dart side
// listens (DartExecutor.listen) the stream handler gets a sink; what the app sends through it is
// recorded by the messenger (DartExecutor.getEvents).
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }
}
