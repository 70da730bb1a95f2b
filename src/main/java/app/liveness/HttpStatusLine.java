/*
 * Response head built from a status line. The constructor copies the version, code and reason from
 * it, and toString joins the status line, headers and any entity with spaces.
 */
package app.liveness;

import java.util.List;

public class HttpStatusLine {
    public CameraStream entity;
    public Headers headers = new Headers();
    public String reasonPhrase;
    public ProtocolVersionRef protocolVersion;
    public int statusCode;
    public ProtocolVersion statusLine;

    public HttpStatusLine(ProtocolVersion line) {
        this.statusLine = AppUtils.requireNonNull(line, "Status line");
        // The argument must be a StatusLine; any other ProtocolVersion throws ClassCastException
        // here.
        StatusLine basicLine = (StatusLine) line;
        this.protocolVersion = basicLine.getProtocolVersion();
        this.statusCode = basicLine.getStatusCode();
        this.reasonPhrase = basicLine.getReasonPhrase();
    }

    public HeaderField[] getHeaders() {
        List list = this.headers.items;
        return (HeaderField[]) list.toArray(new HeaderField[list.size()]);
    }

    public ProtocolVersion getStatusLine() {
        // Rebuilt from the stored fields only when the line is null, with ProtocolVersions.DEFAULT
        // used when no version is stored.
        if (this.statusLine == null) {
            this.statusLine = new StatusLine(this.protocolVersion != null ? this.protocolVersion : ProtocolVersions.DEFAULT, this.statusCode, this.reasonPhrase != null ? this.reasonPhrase : null);
        }
        return this.statusLine;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getStatusLine());
        sb.append(' ');
        sb.append(this.headers);
        if (this.entity != null) {
            sb.append(' ');
            sb.append(this.entity);
        }
        return sb.toString();
    }
}
