/*
 * Orders SortModel entries by sortLetters for the sidebar-indexed list. Entries whose letter is
 * "#" go after all others and tie among themselves; the rest compare with String.compareTo, which
 * is case-sensitive.
 */
package com.lenovo.lenovoservice.customviews.sidebar;

import java.util.Comparator;

/*
指定比较方法：sortLetters为#的对象排在最后，其余按sortLetters升序排列。
 */
public class PinyinComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel o1, SortModel o2) {// 升序
        if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
            return 0;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
