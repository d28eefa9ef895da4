package com.example.timemarket.image;

import android.text.TextUtils;

import com.example.timemarket.data.RegionData;

/**
 * Lookups go through the RegionData tables in array order, so the first entry that matches wins.
 */
public class TextLookup {

	/** Full-width ASCII forms and the ideographic space to their half-width forms. */
	public static String toHalfWidth(String text) {
		if (text == null)
			return null;
		char[] c = text.toCharArray();
		// Only U+3000 and U+FF01..U+FF5E change; for example 'Ａ' (U+FF21) minus 0xFEE0 gives 'A'
		// (U+0041).
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000')
				c[i] = ' ';
			else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E')
				c[i] -= 0xFEE0;
		}
		return new String(c);
	}

	/** Index of the province in RegionData.provinces, or -1. */
	public static int indexOfProvince(String province) {
		return indexIn(RegionData.provinces, province);
	}

	/** Index of the city in RegionData.cities[province], or -1. */
	public static int indexOfCity(int province, String city) {
		// province must be a valid index, not the -1 that indexOfProvince returns on no match.
		return indexIn(RegionData.cities[province], city);
	}

	/** Matches with or without a 省/市 suffix, and a short form against a full one ("内蒙古", "内蒙古自治区"). */
	private static int indexIn(String[] names, String name) {
		if (TextUtils.isEmpty(name))
			return -1;
		String key = stripSuffix(name);
		for (int i = 0; i < names.length; i++) {
			String n = stripSuffix(names[i]);
			// The prefix test runs both ways, so a short name finds a full one and a full name
			// finds a short one.
			if (n.startsWith(key) || key.startsWith(n))
				return i;
		}
		return -1;
	}

	private static String stripSuffix(String name) {
		// Only one trailing 省 or 市 is removed, e.g. "北京市" becomes "北京".
		return name.endsWith("省") || name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}
}
