/*
 * Adds extension values to the base Message, storing them in an ExtensionMap named unknownFields
 * that the message and its Builder each create lazily on the first setExtension. Copying from a
 * source message or building from a Builder wraps the other side's map in a new ExtensionMap
 * object. Equality, hashing and string output handle an absent map explicitly.
 */
package com.drabelio.wire;

import java.util.Collections;
import java.util.List;

public abstract class Message2<T extends Message2<?>> extends Message {

  /**
   * Null until an extension is set or copied in; transient, so Java serialization skips it.
   */
  transient ExtensionMap<T> unknownFields;

  protected Message2() {
    super();
  }

  protected Message2(Message2<T> source) {
    super(source);
    if (source != null && source.unknownFields != null) {
      this.unknownFields = new ExtensionMap<>(source.unknownFields);
    }
  }

  protected boolean equalsUnknownFields(Message2<T> obj) {
    // A message with no map equals only another message with no map.
    if (unknownFields == null) return obj.unknownFields == null;
    return unknownFields.equals(obj.unknownFields);
  }

  protected int unknownFieldsHashCode() {
    return (unknownFields != null) ? unknownFields.hashCode() : 0;
  }

  String unknownFieldsString() {
    return (unknownFields == null) ? "{}" : unknownFields.toString();
  }

  public <E> E getExtension(Extension<T, E> extension) {
    return (unknownFields == null) ? null : unknownFields.get(extension);
  }

  public <E> T setExtension(Extension<T, E> extension, E value) {
    if (unknownFields == null) {
      unknownFields = new ExtensionMap<>(extension, value);
    } else {
      unknownFields.put(extension, value);
    }
    // Unchecked cast: returns this message as the type parameter so calls can be chained.
    return (T) this;
  }

  public List<Extension<T, ?>> getExtensionFields() {
    return (unknownFields == null) ? Collections.<Extension<T, ?>>emptyList() : unknownFields.getExtensions();
  }

  protected void initFromBuilder(Builder<T> builder) {
    super.setBuilder(builder);
    // Builder extensions are carried over only when the builder holds a map; otherwise this
    // message keeps whatever map it already had.
    if (builder.unknownFields != null) {
      this.unknownFields = new ExtensionMap<>(builder.unknownFields);
    }
  }

  /**
   * A message builder that holds extension values.
   */
  public static abstract class Builder<T extends Message2<?>> extends Message.Builder<T> {

    ExtensionMap<T> unknownFields;

    protected Builder() {}

    protected Builder(Message2<T> message) {
      super(message);
      if (message != null && message.unknownFields != null) {
        this.unknownFields = new ExtensionMap<>(message.unknownFields);
      }
    }

    public <E> E getExtension(Extension<T, E> extension) {
      return (unknownFields == null) ? null : unknownFields.get(extension);
    }

    public <E> Builder<T> setExtension(Extension<T, E> extension, E value) {
      if (unknownFields == null) {
        unknownFields = new ExtensionMap<>(extension, value);
      } else {
        unknownFields.put(extension, value);
      }
      return this;
    }
  }
}
