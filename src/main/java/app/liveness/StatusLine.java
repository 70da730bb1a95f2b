/*
 * Immutable status line holding the protocol version, status code and reason phrase. toString
 * renders it as text, for example protocol HTTP, version 1.1, code 200 and reason OK give HTTP/1.1
 * 200 OK.
 */
package app.liveness;

import java.io.Serializable;

public class StatusLine implements ProtocolVersion, Cloneable, Serializable {
    public final String reasonPhrase;
    public final ProtocolVersionRef protocolVersion;
    public final int statusCode;


    public StatusLine(ProtocolVersionRef version, int statusCode, String reasonPhrase) {
        // The version must be non-null and the code non-negative; reasonPhrase may be null.
        this.protocolVersion = AppUtils.requireNonNull(version, "Version");
        this.statusCode = AppUtils.checkNonNegative(statusCode, "Status code");
        this.reasonPhrase = reasonPhrase;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public ProtocolVersionRef getProtocolVersion() {
        return protocolVersion;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    // 把状态行格式化为字符串缓冲区
    @Override
    public String toString() {
        AppUtils.requireNonNull(this, "Status line");
        CharBuffer buffer = new CharBuffer(64);

        // Size estimate: protocol, 4 for "/x.y", a space, three code digits and a space. For HTTP
        // that is 4+4+1+3+1 = 13, plus the reason length.
        int len = getProtocolVersion().protocol.length() + 4 + 1 + 3 + 1;
        String reason = getReasonPhrase();
        buffer.ensureCapacity(reason != null ? len + reason.length() : len);

        ProtocolVersionRef version = getProtocolVersion();
        AppUtils.requireNonNull(version, "Protocol version");
        buffer.ensureCapacity(version.protocol.length() + 4);
        buffer.append(version.protocol);
        buffer.append('/');
        buffer.append(Integer.toString(version.major));
        buffer.append('.');
        buffer.append(Integer.toString(version.minor));
        buffer.append(' ');
        buffer.append(Integer.toString(getStatusCode()));
        buffer.append(' ');
        // With a null reason the text ends in a space, as in "HTTP/1.1 404 ".
        if(reason != null) {
            buffer.append(reason);
        }

        return buffer.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
