/*
 * Orders Product objects by createdAt, newest first, by comparing the right item's time against
 * the left's: with times 100 and 200, the item with 200 sorts first.
 */
package com.example.timemarket.utils;

import com.example.timemarket.bean.Product;

import java.util.Comparator;

// 逆时间排序
class ItemTimeReverseComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Product lItem = (Product) lhs;
        Product rItem = (Product) rhs;
        Long lItemOrder = rItem.getCreatedAt();
        Long rItemOrder = lItem.getCreatedAt();
        return lItemOrder.compareTo(rItemOrder);
    }
}
