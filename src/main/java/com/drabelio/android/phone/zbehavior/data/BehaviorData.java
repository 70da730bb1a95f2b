/*
 * Base type for collected samples; flatData returns null here unless a subclass overrides it.
 */
package com.drabelio.android.phone.zbehavior.data;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class BehaviorData implements Serializable {
    public JSONArray flatData() {
        return null;
    }
}
