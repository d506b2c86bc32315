/*
 * Backs an ExpandableListView with two parallel lists, group headers and per-group child lists,
 * both produced by a helper that a subclass builds from a flat item list. setItems is the single
 * entry point: it asks createHelper for the helper, calls rebuild on it, then reads the helper's
 * headers and groups into groupList and childList, which every count and lookup method uses. Index
 * i in groupList belongs to list i in childList.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.raldazo.jnlibs.group.GroupBase;

import java.util.ArrayList;
import java.util.List;

public abstract class JnListAdapter<T,T2, G extends GroupBase> extends BaseExpandableListAdapter
{
	protected List<List<T>> childList;
	protected List<T2> groupList;

	protected LayoutInflater inflater;
	protected Context context;
	protected ExpandableListView listView;

	protected G dataHelper;

	protected T extra;

	public JnListAdapter(Context context, ExpandableListView listView){
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	public void setExtra(T extra){
		this.extra = extra;
	}

	/**
	 * A null list is ignored, so the adapter keeps whatever headers and children it had before.
	 */
	public void setItems(List<T> items){
		if (items != null){
			//初始化dataHelper
			dataHelper = createHelper(items);
			// The headers and groups are read only after rebuild(), so each setItems call reflects
			// the new items.
			dataHelper.rebuild();

			this.groupList = dataHelper.getHeaders();
			this.childList = dataHelper.getGroups();
		}
	}

	protected abstract G createHelper(List<T> items);

	/**
	 * Creates and keeps an empty list when nothing has been set, so callers never get null; the
	 * count methods separately treat a null field as zero.
	 */
	public List<List<T>> getChildList(){
		if (childList == null){
			childList = new ArrayList<>();
		}
		return childList;
	}

	public List<T2> getGroupList(){
		if (groupList == null){
			groupList = new ArrayList<>();
		}
		return groupList;
	}

	/**
	 * 获取GroupView个数
	 */
	@Override
	public int getGroupCount() {
		return groupList == null ? 0 : groupList.size();
	}

	/**
	 * 获取某个GroupView下面ChildView的数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null entry for a group counts as zero children instead of failing.
		if (childList != null && childList.get(groupPosition) != null) {
			return childList.get(groupPosition).size();
		} else {
			return 0;
		}
	}

	/**
	 * 获取某个GroupPosition的父项
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	/**
	 * 获得某个父项的某个子项
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	/**
	 * 获取某个父项的id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取某个子项的id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so child 2 of group 0 and child 2 of group 5 share an id, which
		// matches hasStableIds reporting false.
		return childPosition;
	}

	/**
	 * 是否具有稳定的id，这里一直返回false
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 设置子元素是否可点击 ChildView
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
