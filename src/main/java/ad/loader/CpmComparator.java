package ad.loader;

import com.bytedance.msdk.base.TTBaseAd;

import java.util.Comparator;

public final class CpmComparator implements Comparator {
   @Override
   public int compare(Object o1, Object o2) {
      TTBaseAd p1 = (TTBaseAd)o1;
      TTBaseAd p2 = (TTBaseAd)o2;
      if (p1.getCpm() > p2.getCpm()) {
         return -1;
      } else if (p1.getCpm() < p2.getCpm()) {
         return 1;
      } else {
         return p1.getCpm() == p2.getCpm() && p1.getAdNetworkPlatformId() == 1 ? -1 : 0;
      }
   }
}
