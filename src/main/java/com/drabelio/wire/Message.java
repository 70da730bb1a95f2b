/*
 * Serializes by reflection. values() turns each set annotated field into a (tag, type, value)
 * triple. getSerializedSize sums the encoded sizes of those triples, and toByteArray allocates
 * exactly that many bytes and writes the same triples. Both passes rebuild the triples and
 * re-encode nested messages, so they must treat each entry identically, or the fixed buffer is
 * over- or under-filled.
 */
package com.drabelio.wire;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A protobuf message whose fields are its {@link ProtoField}-annotated fields. toByteArray writes the
 * set ones in tag order with ProtoWriter; a null field is left out, and a repeated field is a List
 * written as one entry per element.
 */
public abstract class Message {

    public enum Datatype {
        INT32, INT64, BOOL, STRING, BYTES, MESSAGE, ENUM
    }

    public enum Label {
        OPTIONAL, REQUIRED, REPEATED
    }

    protected Message() {
    }

    protected Message(Message source) {
    }

    protected void setBuilder(Builder<? extends Message> builder) {
    }

    public abstract static class Builder<T extends Message> {
        protected Builder() {
        }

        protected Builder(Message message) {
        }

        public abstract T build();
    }

    private List<Object[]> values() {
        List<Field> fields = new ArrayList<>();
        // Walks from the runtime class up to, but not including, Message, so annotated fields
        // declared in intermediate superclasses count too.
        for (Class<?> c = getClass(); c != Message.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(ProtoField.class) != null) fields.add(f);
            }
        }
        // Sorting by tag makes the output order independent of getDeclaredFields, which promises
        // no order.
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getAnnotation(ProtoField.class).tag() - b.getAnnotation(ProtoField.class).tag();
            }
        });
        List<Object[]> out = new ArrayList<>();
        for (Field f : fields) {
            ProtoField p = f.getAnnotation(ProtoField.class);
            Object value;
            try {
                f.setAccessible(true);
                value = f.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                // A missing REQUIRED field fails the whole serialization instead of producing a
                // shorter message.
                if (p.label() == Label.REQUIRED) throw new IllegalStateException("Required field not set: " + f.getName());
                continue;
            }
            if (p.label() == Label.REPEATED) {
                // Each element gets its own tag; for example, a list of three ints under tag 4
                // yields three varint entries tagged 4.
                for (Object v : (List<?>) value) out.add(new Object[]{p.tag(), p.type(), v});
            } else {
                out.add(new Object[]{p.tag(), p.type(), value});
            }
        }
        return out;
    }

    /**
     * Returns null for the varint types, and callers use that null to choose between the two
     * encodings.
     */
    private static byte[] bytesOf(Datatype type, Object value) {
        switch (type) {
            case STRING: return ((String) value).getBytes(StandardCharsets.UTF_8);
            case BYTES: return (byte[]) value;
            case MESSAGE: return ((Message) value).toByteArray();
            default: return null;
        }
    }

    /**
     * Booleans become 1 or 0 and enums their getValue number; everything else goes through
     * Number.longValue, so a negative int32 is sign-extended to 64 bits.
     */
    private static long numberOf(Datatype type, Object value) {
        switch (type) {
            case BOOL: return ((Boolean) value) ? 1 : 0;
            case ENUM: return ((ProtoEnum) value).getValue();
            default: return ((Number) value).longValue();
        }
    }

    public int getSerializedSize() {
        int size = 0;
        for (Object[] v : values()) {
            int tag = (Integer) v[0];
            Datatype type = (Datatype) v[1];
            byte[] bytes = bytesOf(type, v[2]);
            if (bytes != null) {
                size += ProtoWriter.computeRawBytesFieldSize(tag, bytes.length);
            } else {
                // A varint entry costs its tag plus the varint of the same long value that
                // toByteArray writes.
                size += ProtoWriter.computeTagSize(tag, WireType.VARINT) + ProtoWriter.computeInt64SizeNoTag(numberOf(type, v[2]));
            }
        }
        return size;
    }

    public byte[] toByteArray() {
        // The buffer is exactly the computed size, and ProtoWriter writes into it directly.
        byte[] out = new byte[getSerializedSize()];
        ProtoWriter writer = ProtoWriter.newInstance(out);
        try {
            for (Object[] v : values()) {
                int tag = (Integer) v[0];
                Datatype type = (Datatype) v[1];
                byte[] bytes = bytesOf(type, v[2]);
                if (bytes != null) {
                    // For example, field 1 holding "abc" is written as tag (1 << 3) | 2 = 10, then
                    // length 3, then the three UTF-8 bytes.
                    writer.writeTag(tag, WireType.LENGTH_DELIMITED);
                    writer.writeVarint32(bytes.length);
                    writer.writeRawBytes(bytes);
                } else {
                    writer.writeTag(tag, WireType.VARINT);
                    writer.writeVarint64(numberOf(type, v[2]));
                }
            }
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so toByteArray declares nothing.
            throw new IllegalStateException(e);
        }
        return out;
    }
}
