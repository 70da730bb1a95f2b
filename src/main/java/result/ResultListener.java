/*
 * Receives the behaviour result; ResultBus calls it on the main thread.
 */
package result;

public interface ResultListener {
    void onResult(BehaviorResult result);
}
