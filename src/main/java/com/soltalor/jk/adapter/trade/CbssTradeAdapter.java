/*
 * Lists trade records: each row shows the trade id and a block of labelled lines built as simple
 * HTML from the trade fields. Fields whose value is empty are left out, and each value is
 * HTML-escaped before it is wrapped in a paragraph and rendered through Html.fromHtml.
 */
package com.soltalor.jk.adapter.trade;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalor.jk.R;
import com.soltalor.jk.bean.open.CbssTradeBean;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.adapter.JnGenericAdapter;
import com.raldazo.jnlibs.ui.BaseItem;
import com.raldazo.jnlibs.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class CbssTradeAdapter extends JnGenericAdapter<CbssTradeBean> {

	/**
	 * The list view is handed to the inherited base together with the context.
	 */
	public CbssTradeAdapter(Context context , ListView lvData ) {
		super(context, lvData);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CbssTradeHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_cbss_trade, null);
			holder = new CbssTradeHolder();
			holder.tradeId = (TextView) convertView.findViewById(R.id.tvTradeId);
			holder.info = (TextView) convertView.findViewById(R.id.tvInfo);
			convertView.setTag(holder);
		} else {
			holder = (CbssTradeHolder) convertView.getTag();
		}
		
		CbssTradeBean data = items.get(position);
		
		holder.index = position;
		// The label on the holder holds the trade id shown in the row.
		holder.label = data.getTradeId();
		holder.tradeId.setText(data.getTradeId());
		
		// LinkedHashMap keeps the order of the puts, so the lines appear in this order.
		Map<String  ,String> info = new LinkedHashMap<>();
		info.put("客户姓名", data.getCustName());
		// The number is formatted before the empty check, so this line is dropped only when the
		// formatted value is empty.
		info.put("开户号码", XhjxUtils.formatPhone(data.getSerialNumber()));
		info.put("品牌", data.getBrand());
		info.put("网别", data.getNetTypeName());
		info.put("产品名称", data.getProductName());
		info.put("受理时间", data.getAcceptDate());
		info.put("竣工时间", data.getFinishDate());

		info.put("订单状态", data.getNextDealTagName());
		info.put("返销标识", data.getCancelTagName());
		info.put("备注", data.getRemark());
		StringBuilder desc = new StringBuilder();
		// Values pass through TextUtils.htmlEncode, so a name such as "A<B" is shown literally as
		// "A<B" rather than parsed as a tag; the fixed keys are not escaped.
		for(Map.Entry<String, String> u : info.entrySet()) {
			if(!StringUtil.isEmpty(u.getValue()))
				desc.append(String.format("<p>%s：%s</p>", u.getKey(), TextUtils.htmlEncode(u.getValue())));
		}
		// Each <p> becomes its own paragraph when Html.fromHtml renders the text.
		holder.info.setText(Html.fromHtml(desc.toString()));

		return convertView;
	}
	
	public static class CbssTradeHolder extends BaseItem {
		public TextView tradeId;
		public TextView info;
	}

}
