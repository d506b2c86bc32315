/* Stand-in for QMBForm's Value (not served): a row's value. */
package com.quemb.qmbform.b;

public class k<T> {
    private final T value;

    public k(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
