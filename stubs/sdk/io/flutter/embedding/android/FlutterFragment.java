// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterFragment. It makes a new
// FlutterEngine when attached, hands it to configureFlutterEngine, and shows an empty surface in
// place of the Flutter view; no Dart runs.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragment extends Fragment implements FlutterEngineHolder.Host {
    private final FlutterEngineHolder engineHolder = new FlutterEngineHolder(this);

    /**
     * Starts with an empty argument bundle, which the host fills (e.g. the menu height).
     */
    public FlutterFragment() {
        setArguments(new Bundle());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        engineHolder.create(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout flutterView = new FrameLayout(inflater.getContext());
        flutterView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return flutterView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        engineHolder.destroy();
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return engineHolder.get();
    }

    public static class NewEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;

        protected NewEngineFragmentBuilder(Class<? extends FlutterFragment> subclass) {
            this.fragmentClass = subclass;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            try {
                return (T) fragmentClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
