/*
 * Shared state for splitting a list into titled sections: items is the input, and headers and
 * groups are parallel outputs in which headers.get(i) titles groups.get(i). Both constructors go
 * through init, which creates the output lists, keeps the caller's list itself (or a new empty
 * list for null) and then calls the onLoad hook. Subclasses fill the outputs in rebuild, after
 * clearLists, and create headers from headerClass.
 */
package com.raldazo.jnlibs.group;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组类基类
 *
 * @param <T>  保存的数据类型
 * @param <T2> 分组时的标题类型
 */
public abstract class GroupBase<T, T2 extends GroupBase.GroupHeader> {

    protected List<T2> headers;            //索引
    protected List<List<T>> groups;        //分组后的数据
    protected List<T> items;               //待分组的数据集合

    protected String filter = "";
    protected Class<T2> headerClass;

    /**
     * 分组类
     *
     * @param items 待分组的数据
     */
    public GroupBase(List<T> items) {
        // headerClass stays null with this constructor.
        this.init(items);
    }

    /**
     * 分组类
     *
     * @param items       待分组的数据
     * @param headerClass 分组标题类型
     */
    public GroupBase(List<T> items, Class<T2> headerClass) {
        //如果指定了分组标题类型，则自定义
        this.headerClass = headerClass;
        this.init(items);
    }

    private void init(List<T> items) {
        headers = new ArrayList<>();
        groups = new ArrayList<>();

        this.items = items;
        if (this.items == null) this.items = new ArrayList<>();

        // onLoad runs inside the superclass constructor, so an override runs before the subclass's
        // own field initializers.
        onLoad();
    }

    //如果子类需要实现数据加载式的初始化，由此方法实现
    protected void onLoad() {
    }

    /**
     * 重新生成分组数据
     */
    public abstract void rebuild();

    //分组头
    public interface GroupHeader{
        String getGpTitle();

        void setGpTitle(String title);

        void setGpIndex(int index);
    }

    /**
     * 返回分组数据的标题集合
     */
    public List<T2> getHeaders() {
        // Returns the live list, which clearLists and rebuild empty and refill in place.
        return headers;
    }

    /**
     * 返回分组数据的具体数据集合
     */
    public List<List<T>> getGroups() {
        return groups;
    }

    /**
     * 清除已生成的索引和分组数据
     */
    protected void clearLists() {
        headers.clear();
        groups.clear();
    }
}
