/*
 * Groups items into sections by the first character of their pinyin. At construction, onLoad sets
 * each item's py from PinyinUtil.toPinyin of its group title and calls onItemIndexed for each
 * item. It then sorts the caller's list in place by py. rebuild walks that sorted list, applies
 * the filter and buckets items by initial, so headers come out in pinyin order. rebuild neither
 * recomputes py nor re-sorts.
 */
package com.raldazo.jnlibs.group;

import com.raldazo.jnlibs.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 根据拼音来自动分组
 *
 * @param <T>  保存的数据类型
 * @param <T2> 分组时的标题类型
 */
public class PinyinGroup<T extends PinyinGroup.PinyinItem, T2 extends GroupBase.GroupHeader> extends GroupBase<T, T2> {

    public PinyinGroup(List<T> items, Class<T2> headerClass) {
        super(items,headerClass);
    }

    @Override
    protected void onLoad() {
        clearLists();
        //先根据拼音排好序
        sortByPinyin();
    }

    @Override
    public void rebuild() {
        clearLists();
        groupByLetter();
    }

    //根据拼音排序
    protected void sortByPinyin() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setPy(PinyinUtil.toPinyin(items.get(i).getGroupTitle()));
            onItemIndexed(i);
        }

        // String.compareTo orders by UTF-16 code units, so digits sort before upper case, which
        // sorts before lower case.
        Collections.sort(items, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                return comparePinyin(o1, o2);
            }
            //比较拼音
            public int comparePinyin(T o1, T o2) {
                return o1.getPy().compareTo(o2.getPy());
            }
        });
    }

    //已索引过拼音
    protected void onItemIndexed(int index) {
    }

    //根据首字母分组
    protected void groupByLetter() {
        HashMap<String, List<T>> tempGroup = new HashMap<>();

        int gpIndex = 0;        //第几分组
        for (T item : items) {
            //进行搜索限制
            if (filter != null && !"".equals(filter)) {
                //姓名或拼音中包含搜索词
                if (!item.getGroupTitle().contains(filter) && !item.getPy().contains(filter)) {
                    continue;
                }
            }

            //1.首字母不是英文字母（数字和其它），全放在#对应组
            char indexName;
            if(item.getPy().length()>0){
                indexName = item.getPy().charAt(0);
            }else {
                indexName = '#';
            }

            // Character.isLetter also accepts non-Latin letters, so only digits, punctuation and
            // similar fall to '#'; the initial keeps its case, so 'a' and 'A' form separate
            // groups.
            if (!Character.isLetter(indexName)) {
                indexName = '#';
            }

            //2.生成不重复的标题和保存对应数据
            String tempTitle = String.valueOf(indexName);
            if (tempGroup.get(tempTitle) == null) {
                List<T> tempItems = new ArrayList<>();
                tempItems.add(item);
                tempGroup.put(tempTitle, tempItems);
                //索引
                try {
                    T2 header = headerClass.newInstance();
                    header.setGpTitle(tempTitle);
                    // gpIndex advances only after a header is built, so indices stay consecutive;
                    // sorted py values 1hao, li, zhang give # = 0, l = 1, z = 2.
                    header.setGpIndex(gpIndex++);
                    headers.add(header);
                } catch (Exception ex) {
                    com.orhanobut.logger.Logger.e(String.valueOf(ex.getMessage()));
                }
            } else {
                tempGroup.get(tempTitle).add(item);
            }
        }

        //(匹配索引的顺序来排)保存分组后数据
        for (T2 header : headers) {
            groups.add(tempGroup.get(header.getGpTitle()));
        }
    }


    //待加分组项为此类型
    public interface PinyinItem {
        String getGroupTitle();
        String getPy();
        void setPy(String py);
    }
}
