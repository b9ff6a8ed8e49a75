package com.zenbefen.android.factory.application;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The application named in the manifest: reads the app's configuration at start-up.
 */
public class MainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigureUtils.readConfig();
    }
}
