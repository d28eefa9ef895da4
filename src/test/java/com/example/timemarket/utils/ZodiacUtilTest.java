/*
 * Checks ZodiacUtil.getConstellation on both sides of four sign boundaries. These include the year
 * wrap, where 摩羯座 begins on 12/22 and still holds on 1/19.
 */
package com.example.timemarket.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The constellation that the profile pages show for a birthday. */
public class ZodiacUtilTest {

    @Test
    public void signsChangeOnTheirFirstDay() {
        assertEquals("摩羯座", ZodiacUtil.getConstellation(1, 19));
        assertEquals("水瓶座", ZodiacUtil.getConstellation(1, 20));
        assertEquals("双鱼座", ZodiacUtil.getConstellation(3, 20));
        assertEquals("白羊座", ZodiacUtil.getConstellation(3, 21));
        assertEquals("天秤座", ZodiacUtil.getConstellation(10, 23));
        assertEquals("天蝎座", ZodiacUtil.getConstellation(10, 24));
        assertEquals("射手座", ZodiacUtil.getConstellation(12, 21));
        assertEquals("摩羯座", ZodiacUtil.getConstellation(12, 22));
    }
}
