/*
 * Lists the liveness flows, each with a type number that need not equal its ordinal; Action is
 * ordinal 0 with index 2, and Distance_Flash is ordinal 3 with index 7.
 */
package liveness.sdk;

/**
 * Declaration order is read by LivenessSdk (ordinal 0 action, 1 flash, 2 action then flash,
 * 3 distance); index is the liveness type the launcher and guide page route on.
 */
public enum LivenessType {
    Action(2), Flash(1), Initiative_Flash(5), Distance_Flash(7);

    private final int index;

    LivenessType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
