/* Stand-in for QMBForm's OnFormRowClickListener (not served). */
package com.quemb.qmbform;

import com.quemb.qmbform.b.d;

public interface c_2 {
    /** onFormRowClick */
    void a(d item);
}
