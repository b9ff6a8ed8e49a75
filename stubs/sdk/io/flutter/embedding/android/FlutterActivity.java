// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterActivity. It makes a new
// FlutterEngine when created, hands it to configureFlutterEngine, and shows an empty surface in
// place of the Flutter view; no Dart runs.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity implements FlutterEngineHolder.Host {
    private final FlutterEngineHolder engineHolder = new FlutterEngineHolder(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engineHolder.create(this);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        engineHolder.destroy();
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return engineHolder.get();
    }
}
