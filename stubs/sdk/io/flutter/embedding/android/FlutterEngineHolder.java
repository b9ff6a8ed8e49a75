// Part of the stand-ins for the Flutter engine's io.flutter.embedding.android.FlutterActivity and
// FlutterFragment: the FlutterEngine that both make, hand to configureFlutterEngine and destroy.
package io.flutter.embedding.android;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

final class FlutterEngineHolder {

    /** The activity or fragment that configures the engine. */
    interface Host {
        void configureFlutterEngine(FlutterEngine flutterEngine);
    }

    private final Host host;
    private FlutterEngine flutterEngine;

    FlutterEngineHolder(Host host) {
        this.host = host;
    }

    /** Makes a new engine, if there is none, and hands it to the host to configure. */
    void create(Context context) {
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context);
            host.configureFlutterEngine(flutterEngine);
        }
    }

    void destroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
    }

    FlutterEngine get() {
        return flutterEngine;
    }
}
