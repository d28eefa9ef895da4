/*
 * Checks that TextLookup turns province and city names, with or without their suffix, into indexes
 * of the RegionData tables. It also checks that unknown or null names give -1 and that full-width
 * text becomes half-width.
 */
package com.example.timemarket.image;

import static org.junit.Assert.assertEquals;

import com.example.timemarket.data.RegionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The located province and city, as the map names them, to indexes of the region tables. */
@RunWith(RobolectricTestRunner.class)
public class TextLookupTest {

    @Test
    public void provincesAndCitiesAreFoundWithOrWithoutSuffix() {
        int guangdong = TextLookup.indexOfProvince("广东省");
        assertEquals("广东省", RegionData.provinces[guangdong]);
        assertEquals(guangdong, TextLookup.indexOfProvince("广东"));
        // A city index only means something within its province, so it is looked up against the
        // Guangdong index found above.
        assertEquals("深圳市", RegionData.cities[guangdong][TextLookup.indexOfCity(guangdong, "深圳")]);
        int beijing = TextLookup.indexOfProvince("北京");
        assertEquals(0, TextLookup.indexOfCity(beijing, "北京市"));
        assertEquals("海淀区", RegionData.areas[beijing][0][5]);
        assertEquals("内蒙古自治区", RegionData.provinces[TextLookup.indexOfProvince("内蒙古")]);
    }

    @Test
    public void unknownOrMissingNamesGiveMinusOne() {
        assertEquals(-1, TextLookup.indexOfProvince("火星省"));
        assertEquals(-1, TextLookup.indexOfProvince(null));
        // Chengdu is not in Guangdong's city list, which shows that the city lookup searches only
        // the one province it is given.
        assertEquals(-1, TextLookup.indexOfCity(TextLookup.indexOfProvince("广东"), "成都市"));
    }

    @Test
    public void fullWidthTextBecomesHalfWidth() {
        assertEquals("A1, b!", TextLookup.toHalfWidth("Ａ１，\u3000ｂ！"));
        assertEquals(null, TextLookup.toHalfWidth(null));
    }
}
