/*
 * Pull-to-refresh fragment that shows items in a grid able to hold header and footer views, with
 * an optional load-more button for paging. The inherited page counter drives paging: a pull resets
 * it to 1, the button increments it before calling loadData, and updateData replaces the items on
 * page 1, appends them on later pages and steps the page back after an empty later page.
 * Subclasses supply the adapter and loadData and report results through refreshData or clearData.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.adapter.JnGenericAdapter;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public abstract class JnGridFragment<T, D extends JnGenericAdapter<T>> extends JnPtrFragment {

    protected GridViewWithHeaderAndFooter gridView;
    protected View headerView;
    protected View footerView;
    protected D adapter;
    protected Button loadMoreButton;

    protected abstract D createAdapter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Column count is applied before the adapter is set; the default is 2.
        gridView.setNumColumns(getColumnCount());
        headerView = createHeaderView();
        if (headerView != null) {
            gridView.addHeaderView(headerView);
        }
        footerView = createFooterView();
        if (footerView != null) {
            gridView.addFooterView(footerView);
        }

        // The load-more footer is added after any custom footer, so it sits last in the grid.
        if (hasLoadMore()) {
            View footer = inflater.inflate(R.layout.jn_grid_footer, gridView, false);

            loadMoreButton = (Button) footer.findViewById(R.id.bLoadMore);
            loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // page is advanced before loadData so the subclass requests the next page; the
                    // button stays disabled until updateData re-enables it, so a second tap cannot
                    // request the same page again.
                    page += 1;
                    loadMoreButton.setText("加载中");
                    loadMoreButton.setEnabled(false);
                    loadData();

                }
            });
            gridView.addFooterView(footer);
        }
        adapter = createAdapter();
        gridView.setAdapter(adapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.jn_grid;
    }

    @Override
    protected void initViews() {
        gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gridView);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });
    }

    protected int getColumnCount(){
        return 2;
    }

    protected View createHeaderView() {
        return null;
    }

    protected View createFooterView() {
        return null;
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
     * Items replace the grid only on page 1; for example, page 3 with 10 items appends them after
     * the earlier pages.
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

        // After an empty result refreshData hides the button, while clearData leaves it visible
        // only if the adapter still holds items. Either way a page above 1 is stepped back, for
        // example page 4 becomes 3, so the next tap asks for page 4 again.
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
            // A non-empty result keeps the button visible and enabled; only an empty result can
            // hide it.
            if (loadMoreButton != null) {
                loadMoreButton.setVisibility(View.VISIBLE);
                loadMoreButton.setText("加载更多");
                loadMoreButton.setEnabled(true);
            }
        }
        hideLoading();
    }

}
