/*
 * Starts the app through Robolectric as the manifest declares it. Checks that the application and
 * activity singletons are the live instances, and that each form of AnalysisWrapper.logEvent
 * writes one INFO line under LogHelper.TAG. The log checks read ShadowLog, which gathers
 * everything logged during the test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import app.util.log.LogHelper;

import android.os.Bundle;

import org.cocos2dx.javascript.analysis.AnalysisWrapper;
import org.cocos2dx.javascript.wrapper.BaseActivity;
import org.cocos2dx.javascript.wrapper.BaseApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsApplicationAndActivityFromManifest() {
        // setup() runs the activity through create, start and resume, so its onCreate has set
        // BaseActivity.Instance.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.Instance);
        assertSame(activity, BaseActivity.Instance);
    }

    @Test
    public void eachLogEventFormWritesOneLineWithNameAndData() {
        // The activity is started so BaseActivity.Instance is set before the logging calls, as it
        // is in the running app.
        Robolectric.buildActivity(BaseActivity.class).setup();
        Bundle params = new Bundle();
        params.putString("level", "7");

        // These are the three overloads: the name alone, the name with a JSON string, and the name
        // with a Bundle.
        AnalysisWrapper.logEvent("open");
        AnalysisWrapper.logEvent("win", "{\"score\":3}");
        AnalysisWrapper.logEvent("pass", params);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogHelper.TAG);
        // Exactly three lines under this tag means each call writes one line and nothing else logs
        // under it.
        assertEquals(3, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertTrue(logs.get(0).msg.contains("open"));
        assertTrue(logs.get(1).msg.contains("win") && logs.get(1).msg.contains("{\"score\":3}"));
        // The Bundle's entry is expected in the line as "level=7".
        assertTrue(logs.get(2).msg.contains("pass") && logs.get(2).msg.contains("level=7"));
    }
}
