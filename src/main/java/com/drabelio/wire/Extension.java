/*
 * Pairs a field number with a name; the type parameters only type ExtensionMap's put and get.
 * equals is not overridden, so two instances are equal only if they are the same object.
 */
package com.drabelio.wire;

/** A field that a message declares outside itself: its number and name. */
public final class Extension<T extends Message2<?>, E> {
    private final int tag;
    private final String name;

    public Extension(int tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public String toString() {
        // For example, name "id" with tag 7 prints as "id=7".
        return name + "=" + tag;
    }
}
