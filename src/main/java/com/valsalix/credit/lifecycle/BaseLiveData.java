package com.valsalix.credit.lifecycle;

import com.valsalix.base.data.MutableBooleanData;

/**
 * The base of LiveDataWrapper: base.data.MutableBooleanData under this package's name (a
 * MutableLiveData that drops null values unless isAllowNullValue is set).
 */
public class BaseLiveData<T> extends MutableBooleanData<T> {
    public BaseLiveData() {
        super();
    }

    public BaseLiveData(T value) {
        super(value);
    }
}
