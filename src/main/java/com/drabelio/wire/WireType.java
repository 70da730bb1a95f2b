/*
 * Supplies the low three bits of a tag; for example, field 3 with LENGTH_DELIMITED gives (3 << 3)
 * | 2 = 26.
 */
package com.drabelio.wire;

/** The wire types of the protobuf encoding; a tag is the field number shifted left 3, or'ed with one. */
public enum WireType {
    VARINT(0), FIXED64(1), LENGTH_DELIMITED(2), FIXED32(5);

    private final int value;

    WireType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
