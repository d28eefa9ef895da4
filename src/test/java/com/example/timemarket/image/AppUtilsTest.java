/*
 * Tests two AppUtils helpers: the time between two clock times written as hours, and a comma list
 * of skill codes turned into names.
 */
package com.example.timemarket.image;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hours a sale lasts and the skill names that the sale lists show. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void hoursBetweenHalfHourTimes() {
        assertEquals("2", AppUtils.calculateHoursBetween("06:00", "08:00"));
        assertEquals("2.5", AppUtils.calculateHoursBetween("9:30", "12:00"));
        // An end of 00:00 counts as the next midnight, so 23:30 gives 0.5 and 21:00 gives 3.
        assertEquals("0.5", AppUtils.calculateHoursBetween("23:30", "00:00"));
        assertEquals("3", AppUtils.calculateHoursBetween("21:00", "00:00"));
    }

    @Test
    public void skillCodesBecomeNamesOfTheirCategory() {
        // The leading comma adds no empty name, and the names are joined by single spaces.
        assertEquals("喝茶 品酒 游乐园", AppUtils.formatSkillNames(",1001,2002,4005"));
        assertEquals("", AppUtils.formatSkillNames(""));
    }
}
