/*
 * Unlike PanelState, each value is followed by its -ing form, so ordinals don't align between the
 * two.
 */
package ui.panel;

public enum VisibilityState {
    Show,
    Showing,
    Dismiss,
    Dismissing
}
