package com.example.timemarket.utils;

import com.example.timemarket.bean.Product;

import java.util.Comparator;

class ItemTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Product lItem = (Product) lhs;
        Product rItem = (Product) rhs;
        // The operands are taken from the opposite items, so a larger createdAt sorts earlier.
        Long lItemOrder = rItem.getCreatedAt();
        Long rItemOrder = lItem.getCreatedAt();
        return lItemOrder.compareTo(rItemOrder);
    }
}
