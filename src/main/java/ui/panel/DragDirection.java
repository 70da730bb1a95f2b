/*
 * Four drag directions; ordinal() follows declaration order, so reordering changes any stored or
 * compared ordinals.
 */
package ui.panel;

public enum DragDirection {
    DragToUp,
    DragToBottom,
    DragToLeft,
    DragToRight
}
