/*
 * Tries each pattern in order with a US-locale GMT formatter and returns the first that parses; a
 * value in single quotes is unwrapped first. ParseException is thrown only when no pattern
 * matches.
 */
package app.liveness;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Parses HTTP dates (RFC 1123, RFC 1036 and asctime forms). */
public class HttpDateParser {
    public static final String[] PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy"};

    public static Date parseDate(String value) throws ParseException {
        String text = value.trim();
        // "'x'" becomes x; a lone "'" is kept, because the length must be over 1.
        if (text.length() > 1 && text.startsWith("'") && text.endsWith("'")) {
            text = text.substring(1, text.length() - 1);
        }
        for (String pattern : PATTERNS) {
            // A new formatter for every try means no SimpleDateFormat is shared between threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                // parse(String) needs only a leading match, so text after a valid date is ignored.
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        throw new ParseException("Unable to parse the date " + value, 0);
    }
}
