/* Stand-in for QMBForm's RowDescriptor (not served): a row's tag, type, title and value. */
package com.quemb.qmbform.b;

public class i extends d {
    private final String rowType;
    private k<?> value;

    private i(String tag, String rowType, String title, k<?> value) {
        super(tag, title);
        this.rowType = rowType;
        this.value = value;
    }

    /** newInstance(tag, rowType, title) */
    public static i a(String tag, String rowType, String title) {
        return new i(tag, rowType, title, null);
    }

    /** newInstance(tag, rowType, title, value) */
    public static i a(String tag, String rowType, String title, k<?> value) {
        return new i(tag, rowType, title, value);
    }

    public String getRowType() {
        return rowType;
    }

    public k<?> getValue() {
        return value;
    }

    public void setValue(k<?> value) {
        this.value = value;
    }
}
