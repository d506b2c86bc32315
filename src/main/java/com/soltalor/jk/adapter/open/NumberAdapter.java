/*
 * Lists phone numbers, one row each, formatted by XhjxUtils and coloured by whether the number
 * carries a fee. The row whose serial number equals that of the inherited extra shows a check
 * image; every other row hides it.
 */
package com.soltalor.jk.adapter.open;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.textimage.drawable.TextImage;
import com.soltalor.jk.R;
import com.soltalor.jk.bean.open.NumberBean;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.adapter.JnGenericAdapter;
import com.raldazo.jnlibs.ui.BaseItem;
import com.raldazo.jnlibs.util.BitmapUtils;

/**
 * Flat list of phone numbers; the check image shows only on the extra number.
 */
public class NumberAdapter extends JnGenericAdapter<NumberBean> {

	
	public NumberAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NumberHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_number, null);
			holder = new NumberHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.ivLogo);
			holder.number = (TextView) convertView.findViewById(R.id.tvNumber);
			convertView.setTag(holder);
		} else {
			holder = (NumberHolder) convertView.getTag();
		}
		
		NumberBean data = items.get(position);
		
		holder.index = position;
		// The label holds the resource code, not the number shown.
		holder.label = data.getResCode();
		holder.number.setText(XhjxUtils.formatPhone(data.getSerialNumber()));
		// The fee is compared exactly with zero: a fee of 0.0 gets the default text colour, while
		// 5.0 or even 0.01 gets the primary colour.
		if(data.getFee() == 0d) {
			holder.number.setTextColor(context.getResources().getColor(R.color.c_button_default_text));
		} else {
			holder.number.setTextColor(context.getResources().getColor(R.color.c_button_primary));
		}
		
		// Both branches set visibility, so a reused row never keeps the check from the number it
		// showed before.
		if(extra != null && data.getSerialNumber().equals(((NumberBean)extra).getSerialNumber())) {
			holder.logo.setVisibility(View.VISIBLE);
			TextImage d;
			d = BitmapUtils.createTextImage("√");
			holder.logo.setImageDrawable(d);
		} else {
			holder.logo.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class NumberHolder extends BaseItem {
		public ImageView logo;
		public TextView number;
	}
}
