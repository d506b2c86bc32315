/*
 * Declares a list fragment whose initForm builds two sections of rows from string keys, type
 * strings and titles, and passes each one to the inherited presenter. The two overridden a
 * callbacks have empty bodies.
 */
package com.soltalor.jk.fragment;

import com.quemb.qmbform.b.d;
import com.quemb.qmbform.b.i;
import com.quemb.qmbform.b.j;
import com.quemb.qmbform.b.k;
import com.raldazo.jnlibs.fragment.JnListFragment;

public class FormSampleFragment extends JnListFragment {

    @Override
    public void a(d form) {

    }

    @Override
    protected void initForm() {
        j section = j.a( "section1", "");
        section.a(i.a("row1", "textViewInline", "",new k("value1")));
        section.a(i.a("row3", "textInline", "", new k("value3")));
        presenter.a(section);

        // The same local is reused for the second section only after the first has been handed to
        // presenter.
        section = j.a( "section2", "");
        section.a(i.a("row12", "date", "Date"));
        section.a(i.a("row22", "dateInline", "DateInline"));
        section.a(i.a("row32", "booleanCheck", "Check"));
        presenter.a(section);
    }


    @Override
    public void a(i row, k<?> oldValue, k<?> newValue) {

    }


}
