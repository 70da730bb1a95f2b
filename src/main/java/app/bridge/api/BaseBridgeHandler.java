/*
 * Gives bridge handlers a shared fallback that logs an unsupported request under the handler's API
 * name and returns false.
 */
package app.bridge.api;

import request.BridgeRequest;
import com.drabelio.webcontainer.WebLogger;

public abstract class BaseBridgeHandler implements BridgeHandler {

    public boolean handleUnsupported(BridgeRequest bridgeRequest) {
        WebLogger.debug(getJSApiName(), "bridge data " + bridgeRequest.toString());
        return false;
    }

}
