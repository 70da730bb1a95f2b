/*
 * Callback for received data, delivered as text or as bytes tagged with an integer format.
 */
package app.liveness;

public interface DataListener {
    void onTextData(String text);

    void onBinaryData(int format, byte[] data);
}
