package com.example.timemarket.utils;

public class ZodiacUtil {
	/**
	 * The 13th entry repeats 摩羯座 for late December.
	 */
	private static final String[] NAMES = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** The day of each month (January first) on which the next sign begins. */
	private static final int[] FIRST_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	public static String getConstellation(int month, int day) {
		// month is 1..12. Example: January 19 is before 20 and gives NAMES[0] 摩羯座; December 22
		// gives NAMES[12] 摩羯座.
		return NAMES[day < FIRST_DAYS[month - 1] ? month - 1 : month];
	}
}
