// Stand-in for DSBridge (wendu.dsbridge), which no registry here serves, written from the app's callers.
// How a native method called from JavaScript answers later.
package wendu.dsbridge

/** Given to a native method that takes one; the method answers through it, at once or later. */
interface CompletionHandler<T> {
    /** Sends [retValue] to the JavaScript caller as the final answer. */
    fun complete(retValue: T?)
}
