/*
 * Contract the rest of the code writes log events through.
 */
package com.drabelio.stack.lite.aplog.core;

public interface Logger {
    String getAppVersion();
    void flush();
    void write(LogType event);
}
