/*
 * Four edge sides, declared left, right, top, bottom; ordinal() depends on this order.
 */
package ui.panel;

public enum EdgeSide {
    Left,
    Right,
    Top,
    Bottom
}
