/* Stand-in for QMBForm's FormItemDescriptor (not served): what a form item is titled. */
package com.quemb.qmbform.b;

public class d {
    private final String title;

    d(String tag, String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
