/*
 * Encodes protobuf-style wire data. Static helpers compute varint and field sizes and encode tags
 * and varints straight into a caller's array, while an instance writes bytes one after another
 * into a fixed window of an array. A caller sizes the output with the compute methods first, then
 * encodes; instance writes advance position and throw IOException once the window's limit is
 * reached. Tags pack the field number above a three-bit wire type, and the zigzag helpers map
 * signed values to small unsigned ones.
 */
package com.drabelio.wire;

import java.io.IOException;

public final class ProtoWriter
{
    /**
     * Array being written; supplied by the caller, and never copied or reallocated here.
     */
    private final byte[] buffer;
    /**
     * Exclusive end of the writable window, equal to offset plus length.
     */
    private final int limit;
    /**
     * Next index to write; it starts at the window offset and never passes limit.
     */
    private int position;
   
    private ProtoWriter(final byte[] buf, final int off, final int len) {
        buffer = buf;
        position = off;
        limit = off + len;
    }
    
    /**
     * Non-negative values use the 32-bit varint size, so 300 needs 2 bytes.
     */
    public static int computeInt32SizeNoTag(final int value) {
        if (value >= 0) {
            return computeVarint32Size(value);
        }
        // negative values are sign-extended to 64 bits
        return 10;
    }
    
    /**
     * A negative long has its top bit set, so it always takes the full 10 bytes.
     */
    public static int computeInt64SizeNoTag(final long value) {
        if (value >= 0L) {
            return computeVarint64Size(value);
        }
        return 10;
    }
    
    /**
     * Field number 5 becomes 40 shifted, with the wire type's value in the low three bits.
     */
    public static int makeTag(final int fieldNumber, final WireType wireType) {
        return fieldNumber << 3 | wireType.value();
    }
    
    /**
     * Counts only the tag and the varint length prefix, not the payload bytes.
     */
    public static int computeBytesFieldSize(final int fieldNumber, final int value) {
        int size = 0;
        size += computeTagSize(fieldNumber, WireType.LENGTH_DELIMITED);
        size += computeInt32SizeNoTag(value);
        return size;
    }
    
    /**
     * Adds the payload length itself to the tag and length-prefix size; for field 1 with 300
     * payload bytes that is 1 + 2 + 300 = 303.
     */
    public static int computeRawBytesFieldSize(final int fieldNumber, final int value) {
        int size = 0;
        size += computeTagSize(fieldNumber, WireType.LENGTH_DELIMITED);
        size += computeInt32SizeNoTag(value) + value;
        return size;
    }
    
    static ProtoWriter newInstance(final byte[] out) {
        return new ProtoWriter(out, 0, out.length);
    }
    
    /**
     * Position starts at offset and limit is offset + length, so writes stay inside that slice.
     */
    static ProtoWriter newInstance(final byte[] out, final int offset, final int length) {
        return new ProtoWriter(out, offset, length);
    }
    
    public static int computeTagSize(final int fieldNumber, final WireType wireType) {
        return computeVarint32Size(makeTag(fieldNumber, wireType));
    }
    
    /**
     * Size of a tag whose wire type is VARINT.
     */
    static int computeVarintTagSize(final int fieldNumber) {
        return computeVarint32Size(makeTag(fieldNumber, WireType.VARINT));
    }
    
    // Writes a length-delimited tag followed by the value as a varint; returns the number of bytes written.
    public static int encodeInt32Field(final int fieldNumber, final byte[] out, final int offset, final int value) {
        int tmpOffset = offset;
        // Writes the tag at offset, then the value right after it; the difference from offset is
        // the total byte count.
        tmpOffset += encodeTag(fieldNumber, WireType.LENGTH_DELIMITED, out, offset);
        // The int is widened to long, so a negative value is sign-extended and takes 10 bytes.
        tmpOffset += encodeVarint64(value, out, tmpOffset);
        return tmpOffset - offset;
    }
    
    public static int encodeTag(final int fieldNumber, final WireType type, final byte[] out, final int offset) {
        return encodeVarint64(makeTag(fieldNumber, type), out, offset);
    }
    
    /**
     * Emits 7 bits per byte, low group first, setting the high bit on every byte except the last:
     * 300 becomes 0xAC then 0x02. There is no bounds check, so out must already be large enough or
     * the array access throws.
     */
    public static int encodeVarint64(final long value0, final byte[] out, final int offset) {
        long value = value0;
        int position = offset;
        while ((value & 0xFFFFFFFFFFFFFF80L) != 0x0L) {
            out[position++] = (byte)((value & 0x7FL) | 0x80L);
            // The unsigned shift makes negative values end after ten bytes instead of looping
            // forever.
            value >>>= 7;
        }
        out[position++] = (byte)value;
        return position - offset;
    }
    
    /**
     * Little-endian order: 0x01020304 is written as 04 03 02 01. Each byte is checked separately,
     * so running out of space partway leaves the earlier bytes written.
     */
    void writeFixed32LE(final int value) throws IOException {
        writeRawByte((byte)(value & 0xFF));
        writeRawByte((byte)(value >> 8 & 0xFF));
        writeRawByte((byte)(value >> 16 & 0xFF));
        writeRawByte((byte)(value >> 24 & 0xFF));
    }
    
    /**
     * Same low-byte-first order across eight bytes, with the same per-byte space check.
     */
    void writeFixed64LE(final long value) throws IOException {
        writeRawByte((byte)(value & 0xFFL));
        writeRawByte((byte)(value >> 8 & 0xFFL));
        writeRawByte((byte)(value >> 16 & 0xFFL));
        writeRawByte((byte)(value >> 24 & 0xFFL));
        writeRawByte((byte)(value >> 32 & 0xFFL));
        writeRawByte((byte)(value >> 40 & 0xFFL));
        writeRawByte((byte)(value >> 48 & 0xFFL));
        writeRawByte((byte)(value >> 56 & 0xFFL));
    }
    
    void writeRawByte(final byte value) throws IOException {
        // Checked before every byte, so the write that would reach past limit throws IOException
        // and position stays unchanged.
        if (position == limit) {
            throw new IOException(new StringBuilder().append("Out of space: position=").append(position).append(", limit=").append(limit).toString());
        }
        buffer[position++] = value;
    }
    
    void writeSingleByte(final int val) throws IOException {
        writeRawByte((byte)val);
    }
    
    void writeRawBytes(final byte[] value) throws IOException {
        writeRawBytes(value, 0, value.length);
    }
    
    void writeRawBytes(final byte[] value, final int offset, final int length) throws IOException {
        // The whole length is checked up front, so when space runs short nothing is copied and
        // position does not move.
        if (limit - position < length) {
            throw new IOException(new StringBuilder().append("Out of space: position=").append(position).append(", limit=").append(limit).toString());
        }
        System.arraycopy(value, offset, buffer, position, length);
        position += length;
    }
    
    /**
     * A negative int goes out as a 10-byte sign-extended varint, which matches
     * computeInt32SizeNoTag.
     */
    void writeInt32NoTag(final int val) throws IOException {
        if (val >= 0) {
            writeVarint32(val);
        } else {
            writeVarint64(val);
        }
    }
    
    void writeTag(final int fieldNumber, final WireType type) throws IOException {
        writeVarint32(makeTag(fieldNumber, type));
    }
    
    /**
     * A negative int takes five bytes here, because the unsigned shift clears the top bits.
     */
    void writeVarint32(final int value0) throws IOException {
        int value = value0;
        while ((value & 0xFFFFFF80) != 0x0) {
            writeRawByte((byte)((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        writeRawByte((byte)value);
    }
    
    void writeVarint64(final long value0) throws IOException {
        long value = value0;
        while ((value & 0xFFFFFFFFFFFFFF80L) != 0x0L) {
            writeRawByte((byte)((value & 0x7FL) | 0x80L));
            value >>>= 7;
        }
        writeRawByte((byte)value);
    }
    
    /**
     * Each test checks whether the value fits in 7, 14, 21 or 28 bits; 16384 needs 3 bytes, and
     * any negative value needs 5.
     */
    static int computeVarint32Size(final int value) {
        if ((value & 0xFFFFFF80) == 0x0) {
            return 1;
        }
        if ((value & 0xFFFFC000) == 0x0) {
            return 2;
        }
        if ((value & 0xFFE00000) == 0x0) {
            return 3;
        }
        if ((value & 0xF0000000) == 0x0) {
            return 4;
        }
        return 5;
    }
    
    /**
     * Same 7-bit steps as the 32-bit version, up to 63 bits for 9 bytes; only values with the sign
     * bit set need 10.
     */
    static int computeVarint64Size(final long value) {
        if ((value & 0xFFFFFFFFFFFFFF80L) == 0x0L) {
            return 1;
        }
        if ((value & 0xFFFFFFFFFFFFC000L) == 0x0L) {
            return 2;
        }
        if ((value & 0xFFFFFFFFFFE00000L) == 0x0L) {
            return 3;
        }
        if ((value & 0xFFFFFFFFF0000000L) == 0x0L) {
            return 4;
        }
        if ((value & 0xFFFFFFF800000000L) == 0x0L) {
            return 5;
        }
        if ((value & 0xFFFFFC0000000000L) == 0x0L) {
            return 6;
        }
        if ((value & 0xFFFE000000000000L) == 0x0L) {
            return 7;
        }
        if ((value & 0xFF00000000000000L) == 0x0L) {
            return 8;
        }
        if ((value & Long.MIN_VALUE) == 0x0L) {
            return 9;
        }
        return 10;
    }
    
    /**
     * Zigzag maps 0, -1, 1, -2 to 0, 1, 2, 3; the arithmetic shift gives all ones for negative n,
     * so the XOR flips the shifted bits.
     */
    static int encodeZigZag32(final int n) {
        return n << 1 ^ n >> 31;
    }
    
    /**
     * The 64-bit form of the same mapping, with the sign taken by shifting right 63.
     */
    static long encodeZigZag64(final long n) {
        return n << 1 ^ n >> 63;
    }
}
