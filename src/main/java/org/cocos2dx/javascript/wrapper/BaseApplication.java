package org.cocos2dx.javascript.wrapper;

import android.app.Application;

/**
 * The application named in the manifest. Instance is the live application once onCreate has run.
 */
public class BaseApplication extends Application {

    public static BaseApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
    }
}
