/*
 * Lists trades with their number, formatted phone, first product, type, status and date, plus a
 * letter image taken from the status. The status text is coloured by ColorPalette using the status
 * name as its key.
 */
package com.soltalor.jk.adapter.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.textimage.drawable.TextImage;
import com.textimage.drawable.color.ColorPalette;
import com.soltalor.jk.R;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.adapter.JnGenericAdapter;
import com.raldazo.jnlibs.ui.BaseItem;
import com.raldazo.jnlibs.util.BitmapUtils;

public class TradeAdapter extends JnGenericAdapter<TradeBean> {

	
	public TradeAdapter(Context context , ListView lvData ) {
		super(context, lvData);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeHolder holder;
		
		if(convertView == null) {
			// Only a new row is inflated; its seven widgets are found once and kept in the tagged
			// holder.
			convertView = inflater.inflate(R.layout.item_trade, null);
			holder = new TradeHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.ivLogo);
			holder.tradeNo = (TextView) convertView.findViewById(R.id.tvTradeNo);
			holder.serialNumber = (TextView) convertView.findViewById(R.id.tvSerialNumber);
			holder.productName = (TextView) convertView.findViewById(R.id.tvProductName);
			holder.tradeType = (TextView) convertView.findViewById(R.id.tvTradeType);
			holder.status = (TextView) convertView.findViewById(R.id.tvTradeStatus);
			holder.tradeDate = (TextView) convertView.findViewById(R.id.tvTradeDate);
			convertView.setTag(holder);
		} else {
			holder = (TradeHolder) convertView.getTag();
		}
		
		TradeBean data = items.get(position);
		
		holder.index = position;
		holder.label = data.getTradeNo();
		
		holder.tradeNo.setText(data.getTradeNo());
		holder.serialNumber.setText(XhjxUtils.formatPhone(data.getSerialNumber()));
		
		// A null or empty product list hides the product line; otherwise only the first product's
		// name is shown, and the line is made visible again for reused rows.
		if(data.getProductList() == null ||  data.getProductList().size() == 0) {
			holder.productName.setVisibility(View.GONE);
		} else {
			holder.productName.setVisibility(View.VISIBLE);
			ProductBean product = (ProductBean) data.getProductList().get(0);
			holder.productName.setText(product.getProductName());
		}
		
		holder.tradeType.setText(data.getTradeTypeName());
		holder.status.setText(data.getStatusName());
		// The colour is picked by ColorPalette.DEFAULT using the status name as its key.
		int color = ColorPalette.DEFAULT.getColor(data.getStatusName());
		holder.status.setTextColor(color);
		
		holder.tradeDate.setText(data.getTradeDateStr());
		
		String firstLetter;
		// With no status name, trade type "300" picks one fixed character and every other type
		// picks another; a status like "Done" gives "D".
		if(data.getStatusName() == null || "".equals(data.getStatusName())) {
			firstLetter = "300".equals(data.getTradeType()) ? "合" : "号";
		} else {
			firstLetter = data.getStatusName().substring(0, 1);
		}
		// The status name is passed as the style key even when it is null or empty.
		TextImage d = BitmapUtils.createStyledTextImage(firstLetter, data.getStatusName());
		holder.logo.setImageDrawable(d);

		return convertView;
	}
	
	
	public static class TradeHolder extends BaseItem {
		public ImageView logo;
		public TextView tradeNo;
		public TextView serialNumber;
		public TextView productName;
		public TextView tradeType;
		public TextView status;
		public TextView tradeDate;
	}

	
	
}
