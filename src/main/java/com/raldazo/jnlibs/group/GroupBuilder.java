/*
 * Groups items by the exact string each returns from getGroupTitle, keeping groups in order of
 * first appearance. rebuild clears the outputs and runs groupByTitle. That method collects items
 * into a map keyed by title and creates one header per new title from headerClass. It then copies
 * the map's lists into groups in header order. Unlike PinyinGroup, no header index is set here.
 */
package com.raldazo.jnlibs.group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 根据指定的方法分组
 *
 * @param <T>  保存的数据类型
 * @param <T2> 分组时的标题类型
 */
public class GroupBuilder<T extends GroupBuilder.GroupItem,T2 extends GroupBase.GroupHeader> extends GroupBase<T, T2> {

    public GroupBuilder(List<T> items, Class<T2> headerClass){
        super(items,headerClass);
    }

    @Override
    public void rebuild() {
        clearLists();
        groupByTitle();
    }

    //根据标题分组
    protected void groupByTitle() {
        HashMap<String, List<T>> tempGroup = new HashMap<>();
        // For titles A, B, A the result is headers [A, B] and groups [[item 1, item 3], [item 2]].
        for (T item : items) {
            String title = item.getGroupTitle();

            //1.生成不重复的标题和保存对应数据
            if (tempGroup.get(title) == null) {
                List<T> tempList = new ArrayList<>();
                tempList.add(item);
                tempGroup.put(title, tempList);

                try{
                    T2 header = headerClass.newInstance();
                    header.setGpTitle(title);
                    headers.add(header);
                }catch (Exception ex){
                    com.orhanobut.logger.Logger.e(String.valueOf(ex.getMessage()));
                }
            } else {
                tempGroup.get(title).add(item);
            }
        }

        //2.保存分组后数据
        for (T2 header : headers) {
            groups.add(tempGroup.get(header.getGpTitle()));
        }
    }

    //待分组项为此类型
    public interface GroupItem {
        String getGroupTitle();
    }
}
