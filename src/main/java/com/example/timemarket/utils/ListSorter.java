/*
 * Sorts a Product list in place by createdAt, newest first. Both methods give that order because
 * their comparators compare identically.
 */
package com.example.timemarket.utils;

import java.util.Collections;
import java.util.List;

public class ListSorter {
    public static void sortByTimeDescending(List aimList) {
        Collections.sort(aimList, new ItemTimeReverseComparator());
    }

    public static void sortByTimeDescendingAlt(List aimList) {
        Collections.sort(aimList, new ItemTimeComparator());
    }
}
