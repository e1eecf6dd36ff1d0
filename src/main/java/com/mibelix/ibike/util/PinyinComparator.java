package com.mibelix.ibike.util;

import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;

import java.util.Comparator;

/**
 * Orders route books by their sort letter (RouteBookActivity.nameToLetter): A to Z, with "#"
 * (names that don't start with a letter) last.
 */
public class PinyinComparator implements Comparator<SimpleRouteBook> {

    @Override
    public int compare(SimpleRouteBook o1, SimpleRouteBook o2) {
        String l1 = letter(o1.getSimpleRouteBookSortLetters());
        String l2 = letter(o2.getSimpleRouteBookSortLetters());
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return l1.compareTo(l2);
    }

    private static String letter(String s) {
        return s == null || s.isEmpty() ? "#" : s;
    }
}
