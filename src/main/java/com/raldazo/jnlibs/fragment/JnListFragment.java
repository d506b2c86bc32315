/*
 * Form-list fragment that inflates a ListView and, in onViewCreated, stores the result of a static
 * call as presenter, passes itself to it, lets the subclass build the form through initForm, and
 * then hands the presenter, list view and host activity, followed by itself, to a new helper
 * object. initForm runs after this fragment has been passed to presenter and before the helper
 * receives the list view.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quemb.qmbform.b_2;
import com.quemb.qmbform.c_2;
import com.raldazo.jnlibs.R;

/**
 * 表单Fragment，继承JnFragment
 */
public abstract class JnListFragment extends JnFragment implements com.quemb.qmbform.b.g, c_2 {

    protected com.quemb.qmbform.b.c presenter;
    protected ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not applied; this
        // layout has no pull-to-refresh frame.
        View view = inflater.inflate(R.layout.jn_list, null);
        listView = (ListView) view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = com.quemb.qmbform.b.c.a();
        presenter.a(this);
        initForm();
        b_2 formHelper = new b_2();
        formHelper.a(presenter, listView, activity);
        formHelper.a(this);
    }

    /**
     * Called after the fragment has been passed to presenter and before the helper gets the list
     * view.
     */
    protected abstract void initForm();

}
