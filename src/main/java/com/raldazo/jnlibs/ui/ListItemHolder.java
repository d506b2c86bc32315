package com.raldazo.jnlibs.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListItem 持有者类
 */
public class ListItemHolder extends BaseItem {

	/**
	 * 显示图片
	 */
	public ImageView image;
	
	/**
	 * 显示标题Label
	 */
	public TextView title;
}
