package c2;

/** Receives the bridge events a registrar passes on. */
public interface BridgeEventSink {
}
