/*
 * A growable char array that appends chars and strings and turns its content into a String. size
 * counts used chars, while buffer may be longer. When space runs out, capacity doubles or jumps
 * straight to the needed size, whichever is larger.
 */
package app.liveness;

import java.io.Serializable;

/**
 * 字符串缓冲区
 */
public final class CharBuffer implements Serializable {
    public char[] buffer;
    public int size;

    public CharBuffer(int capacity) {
        AppUtils.checkNonNegative(capacity, "Buffer capacity");
        this.buffer = new char[capacity];
    }

    public void append(char c) {
        int newSize = this.size + 1;
        if (newSize > this.buffer.length) {
            grow(newSize);
        }
        this.buffer[this.size] = c;
        this.size = newSize;
    }

    public void ensureCapacity(int extra) {
        if (extra <= 0) {
            return;
        }
        // extra counts chars beyond the current size; zero or negative does nothing.
        if (extra > this.buffer.length - this.size) {
            grow(extra + this.size);
        }
    }

    public void append(String str) {
        if (str == null) {
            // A null string is appended as the four characters "null".
            str = "null";
        }
        int length = str.length();
        int newSize = this.size + length;
        if (newSize > this.buffer.length) {
            grow(newSize);
        }
        str.getChars(0, length, this.buffer, this.size);
        this.size = newSize;
    }

    public final void grow(int minCapacity) {
        // With capacity 4 and 3 used, appending "abcdef" needs 9, more than 8, so the new array
        // holds 9; at capacity 0 doubling gives 0 and minCapacity decides.
        char[] newBuffer = new char[Math.max(this.buffer.length << 1, minCapacity)];
        System.arraycopy(this.buffer, 0, newBuffer, 0, this.size);
        this.buffer = newBuffer;
    }

    public String toString() {
        return new String(this.buffer, 0, this.size);
    }
}
