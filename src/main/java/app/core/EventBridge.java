package app.core;

import org.json.JSONObject;

/**
 * Sends events from Java to the game's script. The script engine sets the receiver; with none set,
 * an event is dropped.
 */
public final class EventBridge {

    /** The script engine's end of the bridge. */
    public interface Receiver {
        void onEvent(String eventName, String json);
    }

    private static volatile Receiver receiver;

    public static void setReceiver(Receiver receiver) {
        EventBridge.receiver = receiver;
    }

    public static void dispatchEvent(String eventName, JSONObject data) {
        Receiver current = receiver;
        if (current != null) {
            current.onEvent(eventName, data.toString());
        }
    }
}
