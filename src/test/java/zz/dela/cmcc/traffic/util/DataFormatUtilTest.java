/*
 * Checks DataFormatUtil's output strings: the whole part comes before two nested small tags that
 * hold the decimals and the unit.
 */
package zz.dela.cmcc.traffic.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataFormatUtilTest {

    @Test
    public void trafficIsScaledToTheLargestUnitWithTwoDecimals() {
        // 1536 bytes is 1536 / 1024 = 1.5 KB, written as 1 then .50KB; an empty input gives a bare
        // 0 with unit B.
        assertEquals("1<small><small>.50KB</small></small>", DataFormatUtil.formatTraffic("1536"));
        assertEquals("3<small><small>.00MB</small></small>", DataFormatUtil.formatTraffic(String.valueOf(3L * 1024 * 1024)));
        assertEquals("0<small><small>B</small></small>", DataFormatUtil.formatTraffic(""));
    }

    @Test
    public void feeKeepsItsFractionInsideTheSmallTags() {
        assertEquals("12<small><small>.50元</small></small>", DataFormatUtil.formatFee("12.50"));
    }
}
