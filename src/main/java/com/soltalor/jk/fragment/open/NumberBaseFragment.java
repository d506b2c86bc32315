/*
 * Shared base for the phone-number pickers: a paged grid of NumberBean items with a search box and
 * a sort button in its header. Subclasses supply loadData and pass "group_code" and "default"
 * arguments, which onViewCreated reads before wiring the grid. A tap returns the number to the
 * calling activity under "result" and finishes it. A long press shows the formatted number in a
 * dialog whose first button dials it. Searching and sorting both reset page to 1; sorting reloads
 * here, while searching leaves the reload to subclass overrides. Subclasses send groupCode, the
 * search text, sortIndex and page with each request.
 */
package com.soltalor.jk.fragment.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.adapter.open.NumberAdapter;
import com.soltalor.jk.bean.open.NumberBean;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.fragment.JnGridFragment;
import com.raldazo.jnlibs.util.ScreenUtils;

public abstract class NumberBaseFragment extends JnGridFragment {

    protected EditText searchBox;
    protected Button searchButton;
    protected Button sortButton;

    /**
     * Group code sent with each number request, read from the "group_code" argument.
     */
    protected String groupCode;
    /**
     * Index of the chosen sort option in the sorts array; it stays 0 until the user picks one.
     */
    protected int sortIndex = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groupCode = getArguments().getString("group_code");
        // The pre-selected number goes to the adapter; the adapter field is cast to NumberAdapter
        // throughout, which holds because createAdapter returns one.
        final NumberBean number = (NumberBean) getArguments().getSerializable("default");
        ((NumberAdapter) adapter).setExtra(number);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果当前点击的位置在合法范围内
                if (id >= 0 && id <= ((NumberAdapter) adapter).getItems().size() - 1) {
                    // The row id, not the position, indexes the item list; with 10 items only ids
                    // 0 to 9 get this far.
                    NumberBean selectedItem = ((NumberAdapter) adapter).getItems().get((int) id);
                    Intent data = new Intent();
                    data.putExtra("result", selectedItem);
                    setResult(Activity.RESULT_OK, data);
                    finishActivity();
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same id bound check as a tap; returning true consumes the long press so
                // no tap is delivered as well, while an id outside the list returns false.
                if (id >= 0 && id <= ((NumberAdapter) adapter).getItems().size() - 1) {
                    final NumberBean n = (NumberBean) ((NumberAdapter) adapter).getItems().get((int) id);
                    // The dialog shows the number formatted by XhjxUtils.formatPhone, while the
                    // dial at button index 0 uses the raw serial number.
                    AlertView alertView = new AlertView(
                        "",
                        XhjxUtils.formatPhone(n.getSerialNumber()),
                        "",
                        new String[]{""},
                        null,
                        context,
                        AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    ScreenUtils.dial(context, n.getSerialNumber());
                                }
                            }
                        });
                    alertView.show();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected View createHeaderView() {
        // 搜索框
        View searchLayout = inflater.inflate(R.layout.header_select_number, null);
        // Keeps references to the header's search box and buttons; getSearchText and onSortClick
        // depend on these, so this must run before either of them.
        searchBox = (EditText) searchLayout.findViewById(R.id.etSearch);
        searchButton = (Button) searchLayout.findViewById(R.id.bSearch);
        sortButton = (Button) searchLayout.findViewById(R.id.bNumSort);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClick();
            }
        });
        return searchLayout;
    }

    protected NumberAdapter createAdapter() {
        return new NumberAdapter(context);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    protected String getSearchText() {
        // Never returns null: a missing or empty box text gives an empty string.
        return TextUtils.isEmpty(searchBox.getText()) ? "" : searchBox.getText().toString();
    }

    /**
     * Only resets paging to the first page; subclasses override this to show progress and reload
     * after calling super.
     */
    protected void onSearchClick() {
        page = 1;
    }

    void onSortClick() {
        // Labels for the sort dialog; the index of the picked label is stored in sortIndex and
        // sent with each subclass request, so reordering this array changes what is requested.
        final String[] sorts = new String[]{"", "AAAAA", "AAAA", "ABCDE", "ABCD", "AAA", "ABAB", "", "AA", ""};
        AlertView sortAlert = new AlertView(null, null, "", sorts, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Negative positions are ignored. Picking position 2, for example, sets the button
                // text to "AAAA", sortIndex to 2 and page to 1, then shows progress and reloads.
                if (position > -1) {
                    sortButton.setText(sorts[position]);
                    sortIndex = position;
                    page = 1;
                    showProgress("");
                    loadData();
                }
            }
        });
        sortAlert.show();
    }

}
