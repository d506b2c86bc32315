/*
 * Base class for each step of the open flow. onAttach takes the host activity as the listener of
 * type L, and onDetach drops it. onCreate reads the OpenBean and OpenSettings from the arguments.
 * onCreateView inflates a common frame, loads the subclass's getLayoutId layout into its ViewStub
 * and then binds views, so header and step views are bound together. onViewCreated fills the
 * header from getTitle and getSubTitle.
 */
package com.soltalor.jk.fragment.open;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soltalor.jk.R;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.OpenSettings;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.util.BitmapUtils;

public abstract class OpenFragment<L> extends JnFragment {
    @Bind(R.id.ivLogo)
    ImageView ivLogo;
    @Bind(R.id.tvTitle)
    TextView  tvTitle;
    @Bind(R.id.tvSubTitle)
    TextView  tvSubTitle;

    protected L        listener;
    protected OpenBean bean;
    protected OpenSettings settings;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity becomes the listener that the subclasses' next and back handlers
            // call.
            listener = (L) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments both fields stay null; "settings" may also be absent from a bundle
            // that holds a bean.
            bean = (OpenBean) getArguments().getSerializable("bean");
            settings = (OpenSettings) getArguments().getSerializable("settings");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open, null);
        ViewStub stub = (ViewStub) view.findViewById(R.id.viewStub);
        // The stub must be inflated before ButterKnife.bind, because the step fragments' required
        // views live in the stub's layout and would not be found earlier.
        stub.setLayoutResource(getLayoutId());
        stub.inflate();

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String titleString = getTitle();
        tvTitle.setText(titleString);
        tvSubTitle.setText(getSubTitle());
        // The logo is a text image made from the title's first character.
        Drawable logoDrawable = BitmapUtils.createTextImage(titleString.substring(0, 1));
        ivLogo.setImageDrawable(logoDrawable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the subclasses' click handlers, which check for null, stop calling the
        // activity once the fragment is detached.
        listener = null;
    }

    protected abstract String getTitle();
    protected abstract String getSubTitle();
    protected abstract int getLayoutId();
}
