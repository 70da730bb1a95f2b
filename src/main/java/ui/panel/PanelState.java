/*
 * Open and Close come first, then Opening and Closing, and ordinals follow this order.
 */
package ui.panel;

public enum PanelState {
    Open,
    Close,
    Opening,
    Closing
}
