/*
 * Starts the app, plays the script engine's part by attaching a printing receiver to EventBridge,
 * and then calls the Java side the script uses. It logs an event and prints the captured log
 * lines. It prints a line of device facts from FFDeviceInfoWrapper. Finally it copies text to the
 * clipboard and reads it back, and the read comes back through the receiver as a printed "event"
 * line.
 */
package org.cocos2dx.javascript;

import app.core.EventBridge;
import app.util.log.LogHelper;

import com.lanrilin.fff.FFDeviceInfoWrapper;

import org.cocos2dx.javascript.analysis.AnalysisWrapper;
import org.cocos2dx.javascript.util.SystemOperation;
import org.cocos2dx.javascript.wrapper.BaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's example: starts the app from its manifest, then does the game script's part.
 * Run with: mvn test -Dtest=ExampleRun -Dtext="some text"
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        // The activity must be set up first so the application and activity instances exist for
        // the calls below.
        Robolectric.buildActivity(BaseActivity.class).setup();
        // The script engine's end of the bridge.
        EventBridge.setReceiver((name, json) -> System.out.println("event " + name + " " + json));

        AnalysisWrapper.logEvent("example_start", "{\"from\":\"README\"}");
        // ShadowLog holds the lines logged so far, so only logEvent's output under LogHelper.TAG
        // is printed here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogHelper.TAG)) {
            System.out.println("log " + item.msg);
        }

        System.out.println("device " + FFDeviceInfoWrapper.brand() + " " + FFDeviceInfoWrapper.model()
                + ", Android " + FFDeviceInfoWrapper.systemVersionName() + " (SDK " + FFDeviceInfoWrapper.systemVersionCode()
                + "), language " + FFDeviceInfoWrapper.language() + ", screen " + FFDeviceInfoWrapper.screenWidth()
                + "x" + FFDeviceInfoWrapper.screenHeight() + ", cpu '" + FFDeviceInfoWrapper.cpuName() + "' "
                + FFDeviceInfoWrapper.cpuFrequency() + " MHz, ram " + FFDeviceInfoWrapper.ram()
                + ", network " + FFDeviceInfoWrapper.networkType() + ", root " + FFDeviceInfoWrapper.isRoot());

        // The text comes from the "text" system property, or the default when it isn't given. The
        // paste below sends it to the receiver as a clipboard event.
        SystemOperation.copyToClipboard(System.getProperty("text", "hello from the game"));
        SystemOperation.getCopyFromClipboard();
    }
}
