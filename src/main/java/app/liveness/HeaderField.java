/*
 * An immutable name/value pair; a null value prints as empty in toString, so a header with no
 * value prints as "ETag: ".
 */
package app.liveness;

/** A header name and value as received. */
public class HeaderField implements HttpHeader {
    public final String name;
    public final String value;

    public HeaderField(String name, String value) {
        this.name = AppUtils.requireNonNull(name, "Name");
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + (value == null ? "" : value);
    }
}
