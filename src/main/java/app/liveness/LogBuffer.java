/*
 * Collects tracking events in two static JSON arrays under one class lock, keeping start-phase
 * events apart from the rest, and joins them into one JSON text on request.
 */
package app.liveness;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The run's tracking log: startEvents holds the start (licence) phase, events the rest. null
 * events (tracking disabled) are dropped. getContent is what goes with a result report.
 */
public class LogBuffer {
    public static JSONArray events = new JSONArray();
    public static JSONArray startEvents = new JSONArray();
    public static String tag = "";
    public static String startTag = "";

    public static synchronized void addEvent(JSONObject event) {
        if (event != null) {
            events.put(event);
        }
    }

    public static void append(JSONObject event) {
        addEvent(event);
    }

    public static synchronized void addStartEvent(JSONObject event) {
        if (event != null) {
            startEvents.put(event);
        }
    }

    /**
     * Copies start events first and then the others into a fresh array, so the result always lists
     * the start phase ahead. For startEvents [a] and events [b, c] it gives "[a,b,c]" and leaves
     * both arrays as they were.
     */
    public static synchronized String getContent() {
        JSONArray all = new JSONArray();
        for (int i = 0; i < startEvents.length(); i++) {
            all.put(startEvents.opt(i));
        }
        for (int i = 0; i < events.length(); i++) {
            all.put(events.opt(i));
        }
        return all.toString();
    }
}
