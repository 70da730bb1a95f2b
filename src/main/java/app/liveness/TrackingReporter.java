package app.liveness;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * Builds the SDK's tracking events. project names the flow an event belongs to; index numbers the
 * events of the start (licence) phase and eventIndex those of the screens. While disabled, every
 * builder gives null.
 */
public class TrackingReporter {
    public static final class Holder {
        public static final TrackingReporter INSTANCE = new TrackingReporter();
    }

    public static volatile String project = "liveness-sdk";
    public static volatile boolean disabled;
    public static volatile int index;
    public static volatile int eventIndex;
    public static volatile String lastEvent;

    public static void setIndex(int value) {
        index = value;
    }

    /** The run's header: the given device and token fields, as a "profile" event. */
    public JSONObject buildHeader(Map<String, Object> headers) {
        if (disabled) {
            return null;
        }
        try {
            JSONObject header = new JSONObject();
            header.put("type", "profile");
            header.put("project", project);
            header.put("properties", new JSONObject(headers));
            return header;
        } catch (JSONException e) {
            return null;
        }
    }

    /** An event with the given index. */
    public JSONObject buildEvent(String event, String bizToken, int liveness, int eventIndexValue) {
        if (disabled) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", "track");
            json.put("project", project);
            json.put("event_id", UUID.randomUUID().toString());
            json.put("time", System.currentTimeMillis());
            json.put("event", event);
            JSONObject properties = new JSONObject();
            properties.put("liveness", liveness);
            properties.put("biz_token", bizToken);
            properties.put("try_times", 0);
            properties.put("index", eventIndexValue);
            json.put("properties", properties);
            lastEvent = event;
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A screen event, numbered by the next eventIndex. */
    public JSONObject buildEvent(String event, String bizToken, int liveness) {
        return disabled ? null : buildEvent(event, bizToken, liveness, ++eventIndex);
    }

    /** A start-phase event at the current index (the index is raised by the caller). */
    public JSONObject buildStart(String event, String bizToken, int liveness) {
        return buildEvent(event, bizToken, liveness, index);
    }
}
