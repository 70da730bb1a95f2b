/*
 * Message.numberOf writes an ENUM field as the varint of getValue.
 */
package com.drabelio.wire;

/** An enum written as its number. */
public interface ProtoEnum {
    int getValue();
}
