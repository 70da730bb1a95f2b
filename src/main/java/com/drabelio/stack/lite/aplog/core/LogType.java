/*
 * Base for log events; it keeps the immutable type name given by the subclass constructor.
 */
package com.drabelio.stack.lite.aplog.core;

public abstract class LogType {
    private String typeName;

    public LogType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
