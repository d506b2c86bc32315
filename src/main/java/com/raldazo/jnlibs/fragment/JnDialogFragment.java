/*
 * DialogFragment base that caches its host activity, cast to JnActivity, in onCreate and, on each
 * onStart, sizes the dialog window either to the full screen or to a fraction of the screen width
 * and height. The host must be a JnActivity, or the cast in onCreate throws. The ratio and
 * fullScreen fields are read only when onStart runs, and onResume and onPause each pass the
 * context to a static call.
 */
package com.raldazo.jnlibs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.raldazo.jnlibs.activity.JnActivity;
import com.raldazo.jnlibs.util.ScreenUtils;

/**
 * 框架对DialogFragment封装
 */
public class JnDialogFragment extends DialogFragment {

    protected Context context;
    protected LayoutInflater inflater;
    protected JnActivity activity;
    protected JnDialogFragment selfFragment;
    /**
     * Fractions of the screen size applied in onStart; at 0.95 a 1080x1920 screen gives a
     * 1026x1824 window after int truncation.
     */
    private float widthRatio = 0.95f;
    private float heightRatio = 0.95f;
    /**
     * Stays false within this class, so onStart takes the ratio branch.
     */
    private boolean fullScreen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        inflater = LayoutInflater.from(getActivity());
        activity = (JnActivity) getActivity();
        selfFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        int height = ScreenUtils.getScreenHeight(activity);//获取屏幕高度
        int width = ScreenUtils.getScreenWidth(activity);//获取屏幕宽度
        // Sizing runs after super.onStart, which shows the dialog, so the window exists when
        // setLayout is called.
        if (fullScreen) {
            getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            getDialog().getWindow().setLayout((int) (width * widthRatio), (int) (height * heightRatio));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(context);
    }

    /**
     * Keeps the current theme and changes only the style; setStyle has to be called before the
     * dialog is created to take effect.
     */
    public void setDialogStyle(int style) {
        setStyle(style, getTheme());
    }

    /**
     * Takes effect only on the next resize in onStart(), not on a dialog already showing.
     */
    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }
    /**
     * Same timing as setWidthRatio: the value is read only at the next onStart.
     */
    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void showToast(CharSequence msg) {
        activity.showToast(msg);
    }

    public void setTitle(CharSequence title) {
        // Needs a created dialog, because getDialog() returns null before the dialog is created or
        // when the fragment is embedded rather than shown as a dialog.
        getDialog().setTitle(title);
    }
}
