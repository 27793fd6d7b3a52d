/*
 * Orders TTBaseAd values by descending getCpm and, on equal CPM, puts an ad whose platform id is 1
 * ahead of one whose id is not, so a sort with it puts the highest-CPM ad first.
 */
package ad.loader;

import com.bytedance.msdk.base.TTBaseAd;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments are cast to TTBaseAd, so any other type throws
 * ClassCastException.
 */
public final class CpmComparator implements Comparator {
   @Override
   public int compare(Object o1, Object o2) {
      TTBaseAd firstAd = (TTBaseAd)o1;
      TTBaseAd secondAd = (TTBaseAd)o2;
      if (firstAd.getCpm() > secondAd.getCpm()) {
         return -1;
      } else if (firstAd.getCpm() < secondAd.getCpm()) {
         return 1;
      } else {
         // For example, equal CPM with o1 id 1 and o2 id 3 gives Boolean.compare(false, true) =
         // -1, so o1 sorts first; both or neither with id 1 gives 0.
         return Boolean.compare(secondAd.getAdNetworkPlatformId() == 1, firstAd.getAdNetworkPlatformId() == 1);
      }
   }
}
