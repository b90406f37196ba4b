package org.cocos2dx.javascript.wrapper;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity. Instance is the live activity once onCreate has run.
 */
public class BaseActivity extends Activity {

    public static BaseActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
    }
}
