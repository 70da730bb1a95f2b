/*
 * An immutable pair of a bridge request and its answer target, both set once in the constructor.
 */
package transaction;

import a2.BridgeResponse;
import request.BridgeRequest;

/** A bridge call and where its answer goes. */
public class BridgeTransaction {
    public final BridgeRequest request;
    public final BridgeResponse callback;

    public BridgeTransaction(BridgeRequest request, BridgeResponse callback) {
        this.request = request;
        this.callback = callback;
    }
}
