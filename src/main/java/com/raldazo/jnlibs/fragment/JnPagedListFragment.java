/*
 * ListView counterpart of the grid fragment: a pull-to-refresh list with optional empty, header
 * and footer views and an optional load-more footer button. The inherited page counter links the
 * parts: a pull sets it to 1, the button increments it and calls loadData, and updateData replaces
 * the items on page 1, appends them on later pages and steps the page back after an empty later
 * page. setListPadding spaces the rows evenly with transparent dividers.
 */
package com.raldazo.jnlibs.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.adapter.JnGenericAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class JnPagedListFragment<T, D extends JnGenericAdapter<T>> extends JnPtrFragment {


    protected ListView listView;
    protected View headerView;
    protected View footerView;
    protected View emptyView;
    protected Button loadMoreButton;
    protected D adapter;

    protected abstract D createAdapter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setEmptyView makes the list show this view whenever the adapter holds no items; it is
        // set before the adapter.
        emptyView = createEmptyView();
        if (emptyView != null) {
            listView.setEmptyView(emptyView);
        }
        headerView = createHeaderView();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        footerView = createFooterView();
        if (footerView != null) {
            listView.addFooterView(footerView);
        }


        // The load-more footer is added after any custom footer and before setAdapter, so it stays
        // the last row.
        if (hasLoadMore()) {  //加载更多按钮
            View footer = inflater.inflate(R.layout.jn_list_footer, listView, false);
            loadMoreButton = (Button) footer.findViewById(R.id.bLoadMore);
            loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is incremented before loadData so the subclass fetches the next
                    // page; the disabled button blocks repeat taps until updateData re-enables it.
                    page += 1;
                    loadMoreButton.setText("加载中");
                    loadMoreButton.setEnabled(false);
                    loadData();
                }
            });
            listView.addFooterView(footer);
        }
        adapter = createAdapter();
        listView.setAdapter(adapter);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.jn_list;
    }

    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });
    }

    protected View createHeaderView() {
        return null;
    }

    protected View createFooterView() {
        return null;
    }

    /**
     * Inflates the shared empty layout into the vsEmpty stub and returns its text view; a ViewStub
     * inflates only once per hierarchy.
     */
    protected View createEmptyView() {
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.vsEmpty);
        viewStub.setLayoutResource(R.layout.jn_view_empty);
        viewStub.inflate();
        return rootView.findViewById(R.id.tvEmptyInfo);
    }

    protected boolean hasLoadMore() {
        return false;
    }


    protected void refreshData(List<T> data) {
        updateData(true, data);
    }

    protected void clearData() {
        updateData(false, null);
    }

    /**
     * Null becomes an empty list; page 1 replaces the adapter contents and any higher page
     * appends, so page 2 with 20 rows adds them after the first page.
     */
    private void updateData(boolean hasData, List<T> data) {
        stopRefreshing();
        if (data == null) data = new ArrayList<>();
        if (page == 1) {
            adapter.setItems(data);
        } else {
            adapter.appendItems(data);
        }
        adapter.notifyDataSetChanged();

        // An empty page hides the button after refreshData, or after clearData when the adapter is
        // also empty; a page above 1 steps back, for example 3 becomes 2, so the next tap retries
        // page 3.
        if (data.size() == 0) {
            if (loadMoreButton != null) {
                if (hasData) {
                    loadMoreButton.setVisibility(View.GONE);
                } else {
                    if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                        loadMoreButton.setVisibility(View.GONE);
                    } else {
                        loadMoreButton.setVisibility(View.VISIBLE);
                    }
                }
                //没获取到数据，在分页序数回退
                if (page > 1) page -= 1;
                loadMoreButton.setText("加载更多");
                loadMoreButton.setEnabled(true);
            }
        } else {
            if (loadMoreButton != null) {
                loadMoreButton.setVisibility(View.VISIBLE);
                loadMoreButton.setText("加载更多");
                loadMoreButton.setEnabled(true);
            }
        }
        hideLoading();
    }

    /**
     * Padding on all four sides with clipToPadding off lets rows scroll through the padded area;
     * the transparent divider is as tall as the padding, so with 16 px the gap between rows equals
     * the edge gap.
     */
    protected void setListPadding(int padding) {
        listView.setPadding(padding, padding, padding, padding);
        listView.setClipToPadding(false);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(padding);
    }


}
