package com.drabelio.stack.lite.aplog.core.appender;

import com.drabelio.stack.lite.aplog.core.LogType;

import java.io.File;

/** Keeps the events of one log type until they are rolled into a file to upload. */
public interface Appender {
    void append(LogType event);

    void flush();

    /** True once LogConfig's entry count or file size is reached. */
    boolean isFull();

    /** Moves what was appended into a new file of the upload folder and returns it; null when empty. */
    File roll();
}
