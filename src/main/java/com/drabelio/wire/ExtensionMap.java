/*
 * Keys values by the Extension object itself, which compares by identity, so two Extension
 * instances with the same tag are separate keys. A map starts from one value or as a copy of
 * another map.
 */
package com.drabelio.wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A message's extension values, in the order they were set. */
final class ExtensionMap<T extends Message2<?>> {
    /**
     * LinkedHashMap keeps first-insertion order; putting an existing key again replaces its value
     * but keeps its place.
     */
    private final Map<Extension<T, ?>, Object> values = new LinkedHashMap<>();

    ExtensionMap(ExtensionMap<T> source) {
        values.putAll(source.values);
    }

    <E> ExtensionMap(Extension<T, E> extension, E value) {
        values.put(extension, value);
    }

    <E> void put(Extension<T, E> extension, E value) {
        values.put(extension, value);
    }

    @SuppressWarnings("unchecked")
    <E> E get(Extension<T, E> extension) {
        // The unchecked cast relies on put's typing; an absent extension yields null.
        return (E) values.get(extension);
    }

    List<Extension<T, ?>> getExtensions() {
        return new ArrayList<>(values.keySet());
    }

    @Override
    public boolean equals(Object other) {
        // Map equality ignores order, so the same entries set in a different order still compare
        // equal.
        return other instanceof ExtensionMap && values.equals(((ExtensionMap<?>) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
