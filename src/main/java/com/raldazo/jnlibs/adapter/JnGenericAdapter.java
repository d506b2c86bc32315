/*
 * Base for flat ListView adapters that keeps the rows in items and keeps sourceList pointing at
 * the full data set. setItems makes both fields the same list, and appendItems grows it without
 * adding anything twice. Subclasses supply getView and read items by position.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class JnGenericAdapter<T> extends BaseAdapter
{
	protected LayoutInflater inflater;
	protected Context context;
	protected ListView listView;

	protected T extra;

	protected List<T> items;
	protected List<T> sourceList;

	public JnGenericAdapter(Context context){
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<>();
	}

	/**
	 * This constructor leaves items null; getCount treats that as empty, and getItems (also used by
	 * appendItems) creates the list on first use.
	 */
	public JnGenericAdapter(Context context, ListView listView){
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	public void setExtra(T extra){
		this.extra = extra;
	}

	/**
	 * Passing null resets both fields to a new empty list through setItems. Example: after
	 * setItems(L) with 3 entries, appending 2 entries leaves L with 5, each added once.
	 */
	public void appendItems(List<T> items) {
		if (items == null){
			setItems(items);
		} else {
			getItems().addAll(items);
			// sourceList 可能与 items 是同一个列表，避免重复添加
			if (sourceList != null && sourceList != this.items) {
				sourceList.addAll(items);
			}
		}
	}

	public void setItems(List<T> items){
		// null becomes a fresh empty list, so items and sourceList are never null after this call.
		if (items == null){
			items = new ArrayList<>();
		}

		sourceList = items;
		this.items = items;
	}

	public List<T> getItems(){
		if (items == null){
			items = new ArrayList<>();
		}
		return items;
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
