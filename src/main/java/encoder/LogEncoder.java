/*
 * Turns one log event into a single text line for the log store. encode takes the app, user and
 * device ids from the LogManager singleton and the version and package from DeviceInfo. It reads
 * content and extras only from behaviour events, then cleans each field and joins them after the
 * version prefix.
 */
package encoder;

import com.drabelio.stack.lite.aplog.BehaviorLogEvent;
import com.drabelio.stack.lite.aplog.LogManager;
import com.drabelio.stack.lite.aplog.core.DeviceInfo;
import com.drabelio.stack.lite.aplog.core.LogConstants;
import com.drabelio.stack.lite.aplog.core.LogType;

import java.util.Map;

/**
 * One event as one line: "1_" then, joined by "$$", the time (ms), app id, app version, package, user
 * id, device id, log type, content, and the extras as key=value joined by ','. Line breaks and "$$" in
 * the values are blanked so a record stays one line of known fields.
 */
public class LogEncoder {
    public String encode(LogType event, DeviceInfo deviceInfo) {
        LogManager manager = LogManager.getInstance();
        // This stays null for events that are not behaviour events; clean turns it into an empty
        // field, so the field count stays the same.
        String content = null;
        StringBuilder extras = new StringBuilder();
        if (event instanceof BehaviorLogEvent) {
            BehaviorLogEvent behavior = (BehaviorLogEvent) event;
            content = behavior.getContent();
            if (behavior.getExtras() != null) {
                for (Map.Entry<String, String> e : behavior.getExtras().entrySet()) {
                    // Extras follow the map's own iteration order. Keys and values are not escaped
                    // here, so a separator inside a value is only blanked later, when the whole
                    // extras field is cleaned.
                    if (extras.length() > 0) extras.append(LogConstants.FIELD_DELIMITER);
                    extras.append(e.getKey()).append('=').append(e.getValue());
                }
            }
        }
        // There are nine fields in fixed order. The time is taken when the line is encoded, not
        // when the event was made.
        String[] fields = {Long.toString(System.currentTimeMillis()), manager.getAppId(), deviceInfo.getVersionName(),
                deviceInfo.getPackageName(), manager.getUserId(), manager.getDeviceId(), event.getTypeName(), content,
                extras.toString()};
        StringBuilder line = new StringBuilder(LogConstants.VERSION_PREFIX);
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) line.append(LogConstants.SEPARATOR);
            line.append(clean(fields[i]));
        }
        return line.toString();
    }

    private static String clean(String value) {
        // Null becomes an empty string. The separator is replaced before line breaks are, so the
        // text between "$$" markers is always one whole field.
        return value == null ? "" : value.replace(LogConstants.SEPARATOR, " ").replace('\n', ' ').replace('\r', ' ');
    }
}
