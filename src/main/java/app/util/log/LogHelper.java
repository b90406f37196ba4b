package app.util.log;

import android.util.Log;

public final class LogHelper {

    public static final String TAG = "LogHelper";

    /** Writes one log line of the text formatted as String.format does. */
    public static void print(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }
}
