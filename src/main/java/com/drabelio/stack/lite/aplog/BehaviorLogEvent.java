/*
 * Holds one behavior log record: a free-text content string and a map of string extras. The
 * LogType constructor tags it with the behavior type name.
 */
package com.drabelio.stack.lite.aplog;

import com.drabelio.stack.lite.aplog.core.LogConstants;
import com.drabelio.stack.lite.aplog.core.LogType;

import java.util.Map;

public class BehaviorLogEvent extends LogType {
    public BehaviorLogEvent() {
        super(LogConstants.BEHAVIOR_TYPE);
    }
    /**
     * Both fields stay null until their setters run; the setter keeps the caller's map reference
     * as given.
     */
    private Map<String, String> extras;
    private String content;

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getContent() {
        return content;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
