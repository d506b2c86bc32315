/* Stand-in for QMBForm's SectionDescriptor (not served): a titled group of rows. */
package com.quemb.qmbform.b;

import java.util.ArrayList;
import java.util.List;

public class j extends d {
    private final List<i> rows = new ArrayList<>();

    private j(String tag, String title) {
        super(tag, title);
    }

    /** newInstance(tag, title) */
    public static j a(String tag, String title) {
        return new j(tag, title);
    }

    /** addRow */
    public void a(i row) {
        rows.add(row);
    }

    public List<i> getRows() {
        return rows;
    }
}
