/*
 * Holds two ready-made fragment bases: an expandable list of text-and-icon items whose groups stay
 * open, and a grid of text-and-icon items. Each one plugs a concrete adapter into its generic
 * parent and, in onViewCreated, installs a click listener that looks up the tapped item in that
 * adapter and passes it to an abstract handler only when the item has a tag.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.adapter.JnGenericAdapter;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.adapter.ListAdapters.JnExpandableAdapter;
import com.raldazo.jnlibs.adapter.ListAdapters.JnGridAdapter;
import com.raldazo.jnlibs.bean.JnItemBean;

/**
 * 集成各种列表的Fragment
 */
public class JnListFragments {

    /**
     * 纯文字+图标 分组展开收起列表Fragment
     */
    public static abstract class JnExpandableItemFragment extends JnExpandableFragment {

        @Override
        protected JnListAdapter createAdapter() {
            return createExpandableAdapter();
        }

        /**
         * Overridable so a subclass can supply its own JnExpandableAdapter; createAdapter
         * delegates here.
         */
        protected JnExpandableAdapter createExpandableAdapter() {
            return new JnExpandableAdapter(context, listView);
        }

        protected abstract void onExItemClick(JnItemBean.ExListItem exItem);

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Group clicks are consumed so groups cannot be collapsed by tapping, and the adapter
            // is given View.GONE for group visibility.
            setGroupCollapsible(false);
            ((JnExpandableAdapter) adapter).setGroupVisibility(View.GONE);
            listView.setHeaderDividersEnabled(true);
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Child lookup assumes getChildList holds one list per group, indexed like the
                    // list view.
                    JnItemBean.ExListItem exItem = ((JnExpandableAdapter) adapter).getChildList()
                            .get(groupPosition).get(childPosition);
                    // Items without a tag are ignored, and returning false leaves the click
                    // unconsumed.
                    if (exItem.getTag() != null) {
                        onExItemClick(exItem);
                    }
                    return false;
                }
            });
            // Extra footer inflated from the group layout with no parent and added after any
            // footer from createFooterView.
            View footerView = inflater.inflate(R.layout.jn_group, null);
            listView.addFooterView(footerView);
        }
    }

    /**
     * 纯文字+图标 表格列表Fragment
     */
    public static abstract class JnGridItemFragment extends JnGridFragment {

        @Override
        protected JnGenericAdapter createAdapter() {
            return createGridAdapter();
        }

        protected JnGridAdapter createGridAdapter() {
            return new JnGridAdapter(context);
        }

        protected abstract void onGridItemClick(JnItemBean.GridItem gItem);

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id is range-checked before the lookup, so an id outside 0..size-1, such
                    // as -1, is ignored; with 6 items only ids 0 to 5 reach the handler.
                    if (id >= 0 && id <= ((JnGridAdapter) adapter).getItems().size() - 1) {
                        JnItemBean.GridItem item = ((JnGridAdapter) adapter).getItems()
                                .get((int) id);
                        if (item.getTag() != null) {
                            onGridItemClick(item);
                        }
                    }

                }
            });
        }
    }
}
