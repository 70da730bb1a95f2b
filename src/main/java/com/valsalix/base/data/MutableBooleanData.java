/*
 * Checks for null in both setValue and postValue, so while isAllowNullValue is false a null is
 * ignored and observers keep the previous value. The constructor's value goes straight to the
 * superclass without this check.
 */
package com.valsalix.base.data;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData that drops a null value unless isAllowNullValue is set.
 */
public class MutableBooleanData<T> extends MutableLiveData<T> {
    public boolean isAllowNullValue;

    public MutableBooleanData() {
        super();
    }

    public MutableBooleanData(T value) {
        super(value);
    }

    @Override
    public void postValue(T value) {
        if (value != null || isAllowNullValue) {
            super.postValue(value);
        }
    }

    @Override
    public void setValue(T value) {
        if (value != null || isAllowNullValue) {
            super.setValue(value);
        }
    }
}
