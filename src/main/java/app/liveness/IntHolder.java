/*
 * Mutable box around a single int, so the value can be changed through a shared reference.
 */
package app.liveness;

public class IntHolder {
    public int value;
}
