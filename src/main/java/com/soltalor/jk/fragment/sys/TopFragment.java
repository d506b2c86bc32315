/*
 * Shows a header block with a text logo, a title and an optional subtitle. newInstance stores the
 * three strings in the arguments Bundle, and onCreate reads them back into fields. onCreateView
 * then inflates inc_top and binds the views. Finally onViewCreated fills them, hiding the subtitle
 * row when it has no text.
 */
package com.soltalor.jk.fragment.sys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.textimage.drawable.TextImage;
import com.soltalor.jk.R;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.util.BitmapUtils;
import com.raldazo.jnlibs.util.StringUtil;

public class TopFragment extends JnFragment {
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.tvSubTitle)  TextView tvSubTitle;
    @Bind(R.id.ivLogo) ImageView ivLogo;
    /**
     * Filled from the arguments in onCreate. Each stays null when there are no arguments or its
     * key was not put.
     */
    protected String title, label, subTitle;

    public static TopFragment newInstance(String label, String title, String subTitle) {
        TopFragment fragment = new TopFragment();
        Bundle args = new Bundle();
        args.putString("label", label);
        args.putString("title", title);
        args.putString("sub_title", subTitle);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The framework keeps arguments when it recreates the fragment, so reading the values here
        // keeps them across a configuration change.
        if (getArguments() != null) {
            label = getArguments().getString("label");
            title = getArguments().getString("title");
            subTitle = getArguments().getString("sub_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.inc_top, null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The logo is always the same single-character text image, whatever arguments were passed.
        TextImage drawable = BitmapUtils.createTextImage("主");
        ivLogo.setImageDrawable(drawable);
        tvTitle.setText(title);

        // GONE removes the subtitle's space as well as hiding it, so an empty subTitle collapses
        // the header to the title line.
        if (StringUtil.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
        }

    }


}
