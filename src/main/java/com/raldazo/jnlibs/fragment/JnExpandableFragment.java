/*
 * Pull-to-refresh fragment that hosts an ExpandableListView with optional empty, header and footer
 * views, an adapter built by the subclass, and an optional letter index bar for jumping to groups.
 * onViewCreated wires these views after JnPtrFragment.onCreateView has inflated the layout and
 * initViews has found the list. New data goes through refreshData or clearData into updateData,
 * which ends the refresh, replaces the adapter items, rebuilds the index letters from the
 * adapter's groups and hides the loading indicator. The index touch listener searches the groups
 * list that updateData last stored.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.view.JnAssortView;

import java.util.ArrayList;
import java.util.List;

public abstract class JnExpandableFragment<T, D extends JnListAdapter> extends JnPtrFragment {

    protected ExpandableListView listView;
    protected View headerView;
    protected View footerView;
    protected View emptyView;
    protected D adapter;

    protected JnAssortView assortView;
    /**
     * Copy of adapter.getGroupList(), set in updateData only when the index bar exists; the index
     * touch listener searches it.
     */
    protected List<JnGpBean> groups;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Empty, header and footer views are attached before setAdapter, the order older ListView
        // versions require for header and footer views.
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

        adapter = createAdapter();
        listView.setAdapter(adapter);

        // The index bar is inflated only when the subclass opts in; updateData checks assortView
        // for null to decide whether to rebuild the letters.
        if (isAssortEnabled()) {
            setupAssort(shouldShowIndicator());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.jn_ex_list;
    }

    @Override
    protected void initViews() {
        listView = (ExpandableListView) rootView.findViewById(R.id.eListView);
        // Any touch on the list hides the soft keyboard, and returning false lets the list still
        // scroll and handle clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    protected abstract D createAdapter();

    protected View createHeaderView() {
        return null;
    }

    protected View createFooterView() {
        return null;
    }

    /**
     * Default empty view inflates the shared empty layout into the vsEmpty stub and returns its
     * text view; a ViewStub can be inflated only once, so this runs once per view hierarchy.
     */
    protected View createEmptyView() {
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.vsEmpty);
        viewStub.setLayoutResource(R.layout.jn_view_empty);
        viewStub.inflate();
        return rootView.findViewById(R.id.tvEmptyInfo);
    }


    protected boolean isAssortEnabled() {
        return false;
    }

    protected boolean shouldShowIndicator() {
        return false;
    }

    /**
     * Expands each group index from 0 to getGroupCount()-1; with no groups the loop does nothing.
     */
    protected void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    // Consuming the group click keeps the group from collapsing
    protected void setGroupCollapsible(final boolean isSwitcherEnabled) {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return !isSwitcherEnabled;
            }
        });
    }


    protected void refreshData(List<T> data) {
        updateData(true, data);
    }

    protected void clearData() {
        updateData(false, null);
    }

    private void updateData(boolean hasData, List<T> data) {
        super.stopRefreshing();
        // Null becomes an empty list, so clearData empties the adapter instead of handing it null;
        // the whole item list is replaced each time, with no paging.
        List newData = data == null ? new ArrayList<T>() : data;
        adapter.setItems(newData);
        adapter.notifyDataSetChanged();

        if (assortView != null) {
            groups = adapter.getGroupList();
            //初始化字母表
            String[] groupArray = new String[groups.size()];
            // Letters follow group order: groups titled A, C and F give the index [A, C, F], and
            // invalidate redraws the bar with them.
            for (int i = 0; i < groups.size(); i++) {
                groupArray[i] = groups.get(i).getGpTitle();
            }
            assortView.setAssort(groupArray);
            assortView.invalidate();

            // With the index present every group is expanded and locked open, so a jump from the
            // index lands on a group whose children are visible.
            expandAllGroups();
            setGroupCollapsible(false);
        }


        // Loading UI is hidden only after the list and the index are updated.
        hideLoading();
    }

    private void setupAssort(final boolean shouldShowIndicator) {
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.vsAssort);
        viewStub.inflate();
        assortView = (JnAssortView) rootView.findViewById(R.id.assort);
        assortView.setOnTouchAssortListener(new JnAssortView.OnAssortTouchListener() {

            private PopupWindow popupWindow;
            // Indicator view is inflated once per listener and reused for every touch.
            private View indicatorView = LayoutInflater.from(context).inflate(R.layout.jn_assort_indicator, null);
            private TextView groupText = (TextView) indicatorView.findViewById(R.id.tvGroup);

            @Override
            public void onTouchSelected(String letter) {
                // Linear scan for the first group whose title equals the touched letter; the
                // selected position is that group's getGpIndex, not its place in the list. A
                // letter with no matching group leaves position at -1 and the touch is ignored.
                int position = -1;
                for (int i = 0; i < groups.size(); i++) {
                    JnGpBean gpBean = groups.get(i);
                    if (letter.equals(gpBean.getGpTitle())) {
                        position = gpBean.getGpIndex();
                        break;
                    }
                }
                if (position != -1) {
                    listView.setSelectedGroup(position);

                    if (shouldShowIndicator) {
                        // A 160x160 pixel popup is created and shown at the screen center on the
                        // first matched letter; later letters only change its text until release.
                        if (popupWindow == null) {
                            popupWindow = new PopupWindow(indicatorView, 160, 160, false);
                            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        }
                        groupText.setText(letter);
                    }
                }
            }

            @Override
            public void onTouchReleased() {
                // Release dismisses the popup and clears the reference, so the next touch creates
                // a fresh one.
                if (shouldShowIndicator) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    popupWindow = null;
                }
            }
        });
    }
}
