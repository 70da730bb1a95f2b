/*
 * Static helpers send every answer and error to the delivery's executor as a DeliveryRunnable.
 */
package app.liveness;

/**
 * Where the workers hand answers and errors; ExecutorDelivery runs each on its handler's thread.
 */
public interface ResponseDelivery {
    static void post(ResponseDelivery delivery, Request2 request, Response2 response, Runnable afterDelivery) {
        // Because of this cast, any delivery passed in must be an ExecutorDelivery, or a
        // ClassCastException follows.
        ExecutorDelivery executorDelivery = (ExecutorDelivery) delivery;
        executorDelivery.executor.execute(executorDelivery.new DeliveryRunnable(request, response, afterDelivery));
    }

    static void postError(ResponseDelivery delivery, Request2 request, VolleyError error) {
        post(delivery, request, new Response2(error), null);
    }
}
