/*
 * Base PagerAdapter whose page objects are the page views themselves, so isViewFromObject compares
 * by identity. Subclasses create the pages; when a page is removed, its view is added to
 * recycledViews, where subclasses can take it back. setItems stores the list and then calls
 * onItemsChanged, an empty hook that subclasses override to react to new data.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerAdapter<T> extends PagerAdapter
{
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Grows by one view for each removed page; nothing here takes views back out.
	 */
	protected List<View> recycledViews = new ArrayList<>();

	protected List<T> items;

	protected OnPageClickListener listener;

	public ViewPagerAdapter(Context context){
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<>();
	}

	public interface OnPageClickListener{
		void onPageClick(View view, int index);
	}

	public void setOnPageClickListener(OnPageClickListener listener){
		this.listener = listener;
	}

	/**
	 * A null list is accepted: getCount then reports 0, and getItems replaces it with an empty
	 * list.
	 */
	public void setItems(List<T> items){
		this.items = items;
		onItemsChanged();
	}

	public void onItemsChanged(){}

	public List<T> getItems(){
		if (items == null){
			items = new ArrayList<>();
		}
		return items;
	}

	/**
	 * 返回页面的总数
	 */
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * 判断instantiateItem(ViewGroup container，int position)的objects参数是否是由某个position产生的
	 * objects就是instantiateItem产生的对象
	 */
	@Override
	public boolean isViewFromObject(View view, Object object){
		return view == object;
	}

	/**
	 * 销毁position位置的界面
	 *
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the view itself, so it is cast back, removed from the container and
		// kept for reuse.
		View view = (View) object;
		container.removeView(view);
		recycledViews.add(view);
	}
}
