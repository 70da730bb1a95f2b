/*
 * Converts integer tags to the constants of one ProtoEnum type and back. The constructor sorts the
 * constants by tag once, so lookups need no search when the tags run 1..n.
 */
package com.drabelio.wire;

import java.util.Arrays;
import java.util.Comparator;

final class EnumAdapter<E extends ProtoEnum> {

  private static final Comparator<ProtoEnum> VALUE_COMPARATOR =
      new Comparator<ProtoEnum>() {
        @Override public int compare(ProtoEnum a, ProtoEnum b) {
          return a.getValue() - b.getValue();
        }
      };

  private final Class<E> enumClass;
  private final E[] constants;
  private final int[] values;
  private final boolean contiguous;

  EnumAdapter(Class<E> enumClass) {
    this.enumClass = enumClass;
    this.constants = enumClass.getEnumConstants();
    Arrays.sort(constants, VALUE_COMPARATOR);

    int constantCount = constants.length;
    // Example: tags 1,2,3 count as contiguous, so fromValue(2) uses index 1; tags 2,5,9 keep a
    // sorted array for binary search.
    if (constants[0].getValue() == 1 && constants[constantCount - 1].getValue() == constantCount) {
      contiguous = true;
      values = null;
    } else {
      contiguous = false;
      values = new int[constantCount];
      for (int i = 0; i < constantCount; i++) {
        values[i] = constants[i].getValue();
      }
    }
  }

  public E fromValue(int value) {
    // An unknown tag gives an out-of-range index: 0 gives -1 in the contiguous case, and 4 against
    // 2,5,9 gives binarySearch's -2. Either is reported as IllegalArgumentException.
    int index = contiguous ? (value - 1) : Arrays.binarySearch(values, value);
    try {
      return constants[index];
    } catch (IndexOutOfBoundsException e) {
      throw new IllegalArgumentException(
          "Unknown enum tag " + value + " for " + enumClass.getCanonicalName());
    }
  }

  public int toValue(E value) {
    return value.getValue();
  }
}
