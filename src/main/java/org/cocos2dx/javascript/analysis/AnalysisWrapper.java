/*
 * Records analytics events by printing the event name and any optional data to the log through
 * LogHelper. No other destination is used.
 */
package org.cocos2dx.javascript.analysis;

import android.os.Bundle;

import app.util.log.LogHelper;

public class AnalysisWrapper {

    public static void logEvent(String eventName) {
        LogHelper.print("上报事件 %s", eventName);
    }

    public static void logEvent(String eventName, String data) {
        LogHelper.print("上报事件 %s, data: %s", eventName, data);
    }

    public static void logEvent(String eventName, Bundle params) {
        // params must be non-null, because toString is called on it.
        LogHelper.print("上报事件 %s, data: %s", eventName, params.toString());
    }
}
