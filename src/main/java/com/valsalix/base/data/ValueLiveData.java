/*
 * Setters only delegate to MutableBooleanData. The Builder creates an instance with no initial
 * value and copies its flag into the inherited isAllowNullValue field.
 */
package com.valsalix.base.data;

/**
 * 通过 Builder 创建实例，可设置是否允许空值。
 */
public class ValueLiveData<T> extends MutableBooleanData<T> {
    public ValueLiveData() {
        super();
    }

    public ValueLiveData(T value) {
        super(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    static public class Builder<T> {
        private boolean allowNullValue;

        /**
         * Without a call to setAllowNullValue, the flag stays false and build writes false.
         */
        public ValueLiveData<T> build() {
            ValueLiveData<T> liveData = new ValueLiveData<>();
            liveData.isAllowNullValue = allowNullValue;
            return liveData;
        }

        public Builder<T> setAllowNullValue(boolean allow) {
            allowNullValue = allow;
            return this;
        }
    }
}
