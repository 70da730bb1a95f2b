/*
 * Logger that discards every event, does nothing on flush, and reports a null app version.
 */
package com.drabelio.stack.lite.aplog.core;

public class NoOpLogger implements Logger {
    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public void write(LogType logEvent) {

    }

    @Override
    public void flush() {

    }
}
