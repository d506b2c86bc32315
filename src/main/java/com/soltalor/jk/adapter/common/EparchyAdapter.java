/*
 * Binds EparchyBean items to a ListView, showing each region name in the platform's one-line text
 * row.
 */
package com.soltalor.jk.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raldazo.jnlibs.adapter.JnGenericAdapter;
import com.soltalor.jk.bean.common.EparchyBean;

public class EparchyAdapter extends JnGenericAdapter<EparchyBean> {

    public EparchyAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row is inflated only when the list offers none to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).getRegionName());
        return convertView;
    }
}
