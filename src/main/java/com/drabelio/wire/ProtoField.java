/*
 * Annotation read at runtime from message fields, giving each field's required tag plus its
 * datatype, label, redaction and deprecation flags, which default to MESSAGE, OPTIONAL, false and
 * false.
 */
package com.drabelio.wire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface ProtoField {
    Message.Datatype type() default Message.Datatype.MESSAGE;

    Message.Label label() default Message.Label.OPTIONAL;

    boolean redacted() default false;

    int tag();

    boolean deprecated() default false;
}
