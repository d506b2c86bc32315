/* Stand-in for QMBForm's FormDescriptor (not served): the sections of a form and who hears its
 * value changes. */
package com.quemb.qmbform.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<j> sections = new ArrayList<>();
    private g listener;

    /** newInstance */
    public static c a() {
        return new c();
    }

    /** setOnFormRowValueChangedListener */
    public void a(g listener) {
        this.listener = listener;
    }

    /** addSection */
    public void a(j section) {
        sections.add(section);
    }

    public List<j> getSections() {
        return sections;
    }

    public g getListener() {
        return listener;
    }
}
