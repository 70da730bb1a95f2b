/*
 * An immutable rectangle; the constructor takes the corners in left, top, right, bottom order and
 * does not check how they relate.
 */
package app.liveness;

/** A rectangle by its corners (left, top, right, bottom) in normalised coordinates. */
public class RectF4 {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public RectF4(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
