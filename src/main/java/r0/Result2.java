/*
 * An immutable holder for one licence check status; callers compare code against 0.
 */
package r0;

/**
 * Outcome of a licence check: 0 when the licence holds, else the failing status (2000 no key,
 * 2100 no licence file, or the licence engine's status).
 */
public class Result2 {
    public final int code;

    public Result2(int code) {
        this.code = code;
    }
}
