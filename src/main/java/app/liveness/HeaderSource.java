/*
 * An HttpHeader that can also give its content as a CharBuffer.
 */
package app.liveness;

public interface HeaderSource extends HttpHeader {
    public CharBuffer getHeaderBuffer();
}
