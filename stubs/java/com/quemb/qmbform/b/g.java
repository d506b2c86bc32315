/* Stand-in for QMBForm's OnFormRowValueChangedListener (not served). */
package com.quemb.qmbform.b;

public interface g {
    /** onValueChanged(row, oldValue, newValue) */
    void a(i row, k<?> oldValue, k<?> newValue);
}
