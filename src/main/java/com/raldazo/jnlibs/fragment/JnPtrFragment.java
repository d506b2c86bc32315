/*
 * Base for fragments with pull-to-refresh: onCreateView inflates the subclass layout, lets the
 * subclass find its views through initViews, then finds the PtrClassicFrameLayout in that layout
 * and installs a material-style header and a refresh handler. A pull starts only when
 * isRefreshEnabled returns true and the content can be pulled down, and starting a refresh resets
 * the shared page counter to 1 and calls loadData. Subclasses end each refresh through
 * stopRefreshing.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.util.ScreenUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 集成下拉刷新的Fragment，需要刷新的可继承此类
 */
public abstract class JnPtrFragment extends JnFragment {

    protected View rootView;
    protected PtrClassicFrameLayout ptrLayout;
    /**
     * 1-based page counter shared with paging subclasses; each pull resets it to 1.
     */
    protected int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any layout from getLayoutId needs a view with id ptrFrameLayout, since initPtrLayout
        // casts it and calls methods on it directly.
        rootView = inflater.inflate(getLayoutId(), null);
        initViews();
        initPtrLayout();
        return rootView;
    }

    protected int getLayoutId() {
        return R.layout.jn_ptr;
    }

    protected abstract void initViews();

    protected boolean isRefreshEnabled() {
        return false;
    }

    protected abstract void loadData();

    protected void stopRefreshing() {
        ptrLayout.refreshComplete();
    }

    /**
     * inFooter true shortens the close duration to 100 ms and pins the content so it stays put
     * while pulling; initPtrLayout passes false.
     */
    protected void setupHeader(boolean inFooter) {
        final MaterialHeader header = new MaterialHeader(context);
        int[] color = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(color);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, ScreenUtils.dp2px(context, 15), 0, ScreenUtils.dp2px(context, 10));
        header.setPtrFrameLayout(ptrLayout);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);

        if (inFooter) {
            ptrLayout.setDurationToClose(100);
            ptrLayout.setPinContent(true);
        }

    }

    private void initPtrLayout() {
        ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameLayout);
        // The refresh indicator stays at least 1000 ms, and the header takes 1500 ms to close.
        ptrLayout.setLoadingMinTime(1000);
        ptrLayout.setDurationToCloseHeader(1500);
        setupHeader(false);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When refresh is disabled the pull gesture is refused outright; because the
                // default is false, subclasses override isRefreshEnabled to get pull-to-refresh.
                return isRefreshEnabled() ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadData();
            }
        });
    }

}
