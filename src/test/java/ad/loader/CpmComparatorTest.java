/*
 * Checks that CpmComparator orders ads by their first constructor value, highest first, and breaks
 * a tie on the second value, lowest first. Two equal pairs compare as 0. The ads are empty
 * anonymous TTBaseAd subclasses made by ad(), sorted as a list and also compared pair by pair.
 */
package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bytedance.msdk.base.TTBaseAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CpmComparatorTest {

    @Test
    public void higherPriceFirstAndTheFirstNetworkWinsATie() {
        TTBaseAd low = ad(1.5, 3);
        TTBaseAd high = ad(9, 3);
        TTBaseAd tiedOther = ad(4, 3);
        TTBaseAd tiedFirst = ad(4, 1);
        List<TTBaseAd> ads = new ArrayList<>(Arrays.asList(low, tiedOther, high));
        ads.sort(new CpmComparator());

        assertEquals(Arrays.asList(high, tiedOther, low), ads);
        // Both ads are priced 4, so network 1 against 3 decides, and the comparator must answer
        // exactly -1 or 1, not just the right sign.
        assertEquals(-1, new CpmComparator().compare(tiedFirst, tiedOther));
        assertEquals(1, new CpmComparator().compare(tiedOther, tiedFirst));
        assertEquals(0, new CpmComparator().compare(tiedFirst, ad(4, 1)));
        assertSame(high, ads.get(0));
    }

    private static TTBaseAd ad(double cpm, int network) {
        return new TTBaseAd(cpm, network) {
        };
    }
}
