package a2;

/** Where a bridge call's answer goes back to the page. */
public interface BridgeResponse {
}
