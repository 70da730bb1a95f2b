/*
 * Delivers request outcomes on the thread of the Handler passed in, by posting each runnable to
 * it.
 */
package app.liveness;

import android.os.Handler;

import java.util.concurrent.Executor;

public class ExecutorDelivery implements ResponseDelivery {
    public final Executor executor;

    public class DeliveryRunnable implements Runnable {
        public final Runnable afterDelivery;
        public final Request2 request;
        public final Response2 response;

        public DeliveryRunnable(Request2 request, Response2 response, Runnable afterDelivery) {
            this.request = request;
            this.response = response;
            this.afterDelivery = afterDelivery;
        }

        @Override // java.lang.Runnable
        public void run() {
            // A null error means success and the parsed result goes to the request; otherwise the
            // error listener is told, if one is set.
            if (this.response.error == null) {
                this.request.deliverResponse(this.response.result);
            } else {
                Response2.ErrorListener errorListener = this.request.errorListener;
                if (errorListener != null) {
                    errorListener.onErrorResponse(this.response.error);
                }
            }
            // An intermediate response only adds a marker and leaves the request open for a later
            // delivery; any other response finishes it with "done". afterDelivery runs last, after
            // the request is finished or marked.
            if (this.response.intermediate) {
                this.request.addMarker("intermediate-response");
            } else {
                this.request.finish("done");
            }
            if (this.afterDelivery != null) {
                this.afterDelivery.run();
            }
        }
    }

    public ExecutorDelivery(Handler handler) {
        this.executor = new Executor() {
            @Override // java.util.concurrent.Executor
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }
}
