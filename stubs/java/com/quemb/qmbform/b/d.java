/* Stand-in for QMBForm's FormItemDescriptor (not served): what a form item is tagged and titled. */
package com.quemb.qmbform.b;

public class d {
    private final String tag;
    private final String title;

    d(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
