/*
 * Picks one ready, not-yet-shown TTBaseAd for this placement and hands it to showLoadedAd, or
 * reports through g_2.a and the ShowCallback that nothing can be shown. showAd and startShowAd
 * both exit early when H or b_3 is set. Otherwise they try the candidates from J() in order, each
 * matched against the u() list through the map from d() or against the first reuse entry from a_2,
 * and then fall back to the u() list in its own order. startShowAd also gates on
 * checkNetworkReady, requiring isCacheSuccess on a first pass and dropping that rule on a second
 * pass while J is null. showLoadedAd records the ad in J and sets H, and tryReuseCurrentAd and
 * reportAdDisplay later work on that same J.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;

import app.net.DeviceUtils;
import app.text.StringDecoder;

import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_byte12b.i_2;
import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_try19.l_2;
import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_try19.m_2;
import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_for12.g_2;
import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1.o_2;
import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1.y;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomTTBaseAd;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdShowController extends bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_19do.e_2 {
   /**
    * Read and written only through setPaused and getPaused in this class; none of the show paths
    * here consult it.
    */
   public boolean paused = false;

   public AdShowController(Context c, String code) {
      super(c, code);
   }

   /**
    * Show path without extras and without the network gate, so the chosen ad is shown with null
    * extras. cb.onFinished runs only when no ad reached showLoadedAd; after a successful hand-off
    * this method never calls the callback.
    */
   public void showAd(Activity a, ShowCallback cb) {
      g_2.a(this.h_4);
      // showLoadedAd sets H to true, so once an ad has been shown, a later call on this instance
      // ends here with g_2.a(null, h_4) and the callback.
      if (this.H || this.b_3.get()) {
         g_2.a((List)null, this.h_4);
         if (cb != null) {
            cb.onFinished();
         }

      } else {
         List<TTBaseAd> loaded = this.u();
         List<i_2> candidates = null;

         // A throw from J() is printed and swallowed; candidates stays null and only the u()
         // fallback below is tried.
         try {
            candidates = this.J();
         } catch (Throwable e) {
            e.printStackTrace();
         }

         boolean reuseShown = false;
         if (candidates != null && candidates.size() > 0) {
            // Loaded ads in a map, so each candidate's d() value finds its loaded ad in one
            // lookup.
            HashMap<String, TTBaseAd> adMap = this.d(loaded);

            for(i_2 config : candidates) {
               if (config != null) {
                  String adnSlotId = config.d();
                  TTBaseAd ad = adMap.get(adnSlotId);
                  // First choice for a candidate is its matching loaded ad, if ready for f_3 and
                  // not yet shown; the loop stops at the first candidate that yields an ad, so the
                  // order of J() sets priority.
                  if (ad != null && ad.isReady(this.f_3) && !ad.isHasShown()) {
                     String s = TTLogUtil.getTagThirdLevelByEvent(this.f_3, StringDecoder.decodeString(""));
                     Logger.d(StringDecoder.decodeString(""), s + StringDecoder.decodeString("") + ad.getAdNetworkSlotId() + StringDecoder.decodeString("") + DeviceUtils.getNetworkTypeName(ad.getAdNetworkPlatformId()) + StringDecoder.decodeString("") + ad.isReady(this.f_3));
                     this.showLoadedAd(ad, a, null);
                     reuseShown = true;
                     break;
                  }

                  // Second choice for the same candidate is a reuse entry from a_2, considered
                  // only when config.a(), the c(...) check and a(adnSlotId, h_4, false) == 3 all
                  // hold; only the first entry of the returned list is examined.
                  if (config.a() && bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().c(this.f_3, adnSlotId, this.e()) && bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().a(adnSlotId, this.h_4, false) == 3) {
                     List<bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_if122.e_2> entries = bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().a(adnSlotId, this.h_4);
                     if (entries != null && entries.size() > 0) {
                        TTBaseAd cachedAd = entries.get(0).a;
                        if (cachedAd != null && cachedAd.isReady(this.f_3) && !cachedAd.isHasShown()) {
                           String s = TTLogUtil.getTagThirdLevelByEvent(this.f_3, StringDecoder.decodeString(""));
                           Logger.d(StringDecoder.decodeString(""), s + StringDecoder.decodeString("") + cachedAd.getAdNetworkSlotId() + StringDecoder.decodeString("") + DeviceUtils.getNetworkTypeName(cachedAd.getAdNetworkPlatformId()) + StringDecoder.decodeString("") + cachedAd.isReady(this.f_3));
                           // c(cachedAd) runs before the show only for reuse entries; ads taken
                           // from u() skip it.
                           this.c(cachedAd);
                           this.showLoadedAd(cachedAd, a, null);
                           reuseShown = true;
                           break;
                        }
                     }
                  }
               }
            }
         }

         // Fallback in u() order when no candidate produced an ad; the return skips the onFinished
         // call below.
         if (!reuseShown) {
            if (loaded != null && loaded.size() > 0) {
               for(TTBaseAd ad : loaded) {
                  if (ad != null && ad.isReady(this.f_3) && !ad.isHasShown()) {
                     String s = TTLogUtil.getTagThirdLevelByEvent(this.f_3, StringDecoder.decodeString(""));
                     Logger.d(StringDecoder.decodeString(""), s + StringDecoder.decodeString("") + ad.getAdNetworkSlotId() + StringDecoder.decodeString("") + DeviceUtils.getNetworkTypeName(ad.getAdNetworkPlatformId()) + StringDecoder.decodeString("") + ad.isReady(this.f_3));
                     this.showLoadedAd(ad, a, null);
                     return;
                  }
               }
            }

            // Reached when nothing ready and unshown exists, including a null or empty loaded
            // list; here the whole loaded list goes to g_2.a, while the early exit passes null.
            g_2.a(loaded, this.h_4);
            if (cb != null) {
               cb.onFinished();
            }

         }
      }
   }

   /**
    * Same flow as showAd, but it forwards extra and applies checkNetworkReady: when that is true,
    * an ad must also report isCacheSuccess to be picked on the first pass.
    */
   public void startShowAd(Activity a, Map<TTAdConstant.GroMoreExtraKey, Object> extra, ShowCallback cb) {
      g_2.a(this.h_4);
      if (this.H || this.b_3.get()) {
         g_2.a((List)null, this.h_4);
         if (cb != null) {
            cb.onFinished();
         }

      } else {
         // Computed once, so every pass below sees the same answer.
         boolean isNetworkReady = this.checkNetworkReady();
         List<TTBaseAd> loaded = this.u();
         List<i_2> candidates = null;

         try {
            candidates = this.J();
         } catch (Throwable e) {
            e.printStackTrace();
         }

         boolean reuseShown = false;
         if (candidates != null && candidates.size() > 0) {
            reuseShown = this.tryShowFromList(candidates, loaded, isNetworkReady, a, extra);
         }

         if (!reuseShown) {
            if (loaded != null && loaded.size() > 0) {
               for(TTBaseAd ad : loaded) {
                  if (ad != null) {
                     // With the network ready, an ad that is not cache-successful is skipped
                     // outright; otherwise readiness and the shown flag alone decide.
                     if (isNetworkReady) {
                        if (!ad.isCacheSuccess()) {
                           continue;
                        }

                        String s = TTLogUtil.getTagThirdLevelById(this.f_3, ad.getAdNetworkSlotId()) + StringDecoder.decodeString("") + DeviceUtils.getNetworkTypeName(ad.getAdNetworkPlatformId()) + StringDecoder.decodeString("") + ad.isReady(this.f_3);
                        Logger.d(StringDecoder.decodeString(""), s);
                     }

                     if (ad.isReady(this.f_3) && !ad.isHasShown()) {
                        this.showLoadedAd(ad, a, extra);
                        return;
                     }
                  }
               }

               // Second pass while J is null and the network is ready, with the cache rule
               // dropped: an ad that is ready but has isCacheSuccess false was skipped above and
               // can be shown here.
               if (isNetworkReady && this.J == null) {
                  for(TTBaseAd ad : loaded) {
                     if (ad != null && ad.isReady(this.f_3) && !ad.isHasShown()) {
                        String s = TTLogUtil.getTagThirdLevelById(this.f_3, ad.getAdNetworkSlotId()) + StringDecoder.decodeString("") + DeviceUtils.getNetworkTypeName(ad.getAdNetworkPlatformId()) + StringDecoder.decodeString("") + ad.isReady(this.f_3);
                        Logger.d(StringDecoder.decodeString(""), s);
                        this.showLoadedAd(ad, a, extra);
                        return;
                     }
                  }
               }
            }

            g_2.a(loaded, this.h_4);
            if (cb != null) {
               cb.onFinished();
            }

         }
      }
   }

   /**
    * True only when a_2.f().E() is true and at least one of wifi or mobile is; for example E()
    * true, wifi false and mobile true gives true, while E() false gives false whatever the other
    * two say. Both checks run and are logged even when E() is false.
    */
   private boolean checkNetworkReady() {
      boolean wifi = y.e(bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.a_2.d());
      boolean mobile = y.f(bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.a_2.d());
      String s = TTLogUtil.getTagSecondLevel(this.f_3);
      Logger.i(StringDecoder.decodeString(""), s + StringDecoder.decodeString("") + bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.a_2.f().E() + StringDecoder.decodeString("") + wifi + StringDecoder.decodeString("") + mobile);
      return bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.a_2.f().E() && (wifi || mobile);
   }

   /**
    * Candidate-driven choice for startShowAd; returns true as soon as showLoadedAd has been
    * called, and false if neither pass picked an ad.
    */
   private boolean tryShowFromList(List<i_2> candidates, List<TTBaseAd> loaded, boolean isNetworkReady, Activity a, Map<TTAdConstant.GroMoreExtraKey, Object> extra) {
      HashMap<String, TTBaseAd> adMap = this.d(loaded);

      for(i_2 config : candidates) {
         if (config != null) {
            String adnSlotId = config.d();
            TTBaseAd ad = adMap.get(adnSlotId);
            if (ad != null) {
               // With the network ready, the matched loaded ad counts only if cache-successful;
               // when it is not, or is already shown, the reuse branch below is still tried for
               // this candidate.
               if (isNetworkReady) {
                  if (ad.isCacheSuccess()) {
                     String s = TTLogUtil.getTagThirdLevelById(this.f_3, ad.getAdNetworkSlotId()) + StringDecoder.decodeString("") + DeviceUtils.getNetworkTypeName(ad.getAdNetworkPlatformId()) + StringDecoder.decodeString("") + ad.isReady(this.f_3);
                     Logger.d(StringDecoder.decodeString(""), s);
                     if (ad.isReady(this.f_3) && !ad.isHasShown()) {
                        this.showLoadedAd(ad, a, extra);
                        return true;
                     }
                  }
               } else if (ad.isReady(this.f_3) && !ad.isHasShown()) {
                  this.showLoadedAd(ad, a, extra);
                  return true;
               }
            }

            if (config.a() && bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().c(this.f_3, adnSlotId, this.e()) && bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().a(adnSlotId, this.h_4, false) == 3) {
               List<bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_if122.e_2> entries = bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().a(adnSlotId, this.h_4);
               if (entries != null && entries.size() > 0) {
                  TTBaseAd cachedAd = entries.get(0).a;
                  if (cachedAd != null) {
                     if (isNetworkReady) {
                        if (!cachedAd.isCacheSuccess()) {
                           // Moves on to the next candidate, so a reuse entry without a successful
                           // cache is ignored on this pass.
                           continue;
                        }

                        String s = TTLogUtil.getTagThirdLevelById(this.f_3, cachedAd.getAdNetworkSlotId());
                        Logger.d(StringDecoder.decodeString(""), s + StringDecoder.decodeString("") + DeviceUtils.getNetworkTypeName(cachedAd.getAdNetworkPlatformId()) + StringDecoder.decodeString("") + cachedAd.isReady(this.f_3));
                     }

                     if (cachedAd.isReady(this.f_3) && !cachedAd.isHasShown()) {
                        // As in showAd, only reuse entries go through c(...) before being shown.
                        this.c(cachedAd);
                        this.showLoadedAd(cachedAd, a, extra);
                        return true;
                     }
                  }
               }
            }
         }
      }

      // Relaxed pass while J is null: same candidate order and same two sources, with no
      // isCacheSuccess check on either.
      if (isNetworkReady && this.J == null) {
         for(i_2 config : candidates) {
            if (config != null) {
               String adnSlotId = config.d();
               TTBaseAd ad = adMap.get(adnSlotId);
               if (ad != null && ad.isReady(this.f_3) && !ad.isHasShown()) {
                  String s = TTLogUtil.getTagThirdLevelById(this.f_3, ad.getAdNetworkSlotId()) + StringDecoder.decodeString("") + DeviceUtils.getNetworkTypeName(ad.getAdNetworkPlatformId()) + StringDecoder.decodeString("") + ad.isReady(this.f_3);
                  Logger.d(StringDecoder.decodeString(""), s);
                  this.showLoadedAd(ad, a, extra);
                  return true;
               }

               if (config.a() && bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().c(this.f_3, adnSlotId, this.e()) && bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().a(adnSlotId, this.h_4, false) == 3) {
                  List<bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_if122.e_2> entries = bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().a(adnSlotId, this.h_4);
                  if (entries != null && entries.size() > 0) {
                     TTBaseAd cachedAd = entries.get(0).a;
                     if (cachedAd != null && cachedAd.isReady(this.f_3) && !cachedAd.isHasShown()) {
                        String s = TTLogUtil.getTagThirdLevelById(this.f_3, cachedAd.getAdNetworkSlotId());
                        Logger.d(StringDecoder.decodeString(""), s + StringDecoder.decodeString("") + DeviceUtils.getNetworkTypeName(cachedAd.getAdNetworkPlatformId()) + StringDecoder.decodeString("") + cachedAd.isReady(this.f_3));
                        this.c(cachedAd);
                        this.showLoadedAd(cachedAd, a, extra);
                        return true;
                     }
                  }
               }
            }
         }
      }

      // No candidate yielded an ad; startShowAd then falls back to the u() list.
      return false;
   }

   /**
    * All work happens inside a Runnable given to ThreadHelper.runOnUiThread; a null adToShow does
    * nothing, leaving J and H untouched.
    */
   public void showLoadedAd(final TTBaseAd adToShow, final Activity a, final Map<TTAdConstant.GroMoreExtraKey, Object> extra) {
      ThreadHelper.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            if (adToShow != null) {
               // J now holds the shown ad; the J == null checks in startShowAd and
               // tryShowFromList, and the later work in tryReuseCurrentAd and reportAdDisplay,
               // read it.
               J = adToShow;
               // Marked shown before showAd, so the isHasShown checks in the choice paths skip
               // this ad afterwards.
               J.setHasShown(true);
               J.setTTAdatperCallback(E);
               J.setTTAdatperRewardPlayAgainCallback(F);
               // A reusable ad whose slot passes the a_2 c(...) check goes to a(J, slotId) before
               // it is shown.
               if (J.canAdReuse()) {
                  if (bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().c(f_3, J.getAdNetworkSlotId(), e())) {
                     a(J, J.getAdNetworkSlotId());
                  }
               }

               String s = TTLogUtil.getTagThirdLevelByEvent(f_3, StringDecoder.decodeString(""));
               Logger.d(StringDecoder.decodeString(""), s + StringDecoder.decodeString("") + DeviceUtils.getNetworkTypeName(J.getAdNetworkPlatformId()) + StringDecoder.decodeString("") + J.getAdNetworkSlotId() + StringDecoder.decodeString("") + J.getAdNetworkSlotType() + StringDecoder.decodeString("") + J.isReady(f_3) + StringDecoder.decodeString("") + J.isCacheSuccess());
               J.showAd(a, extra);
               m_2.b().j("" + f_3);
               l_2.b().e(f_3, J.getAdNetworkSlotId());
               // Setting H makes later showAd and startShowAd calls take their early exit.
               H = true;
               if (J != null) {
                  // a(List) receives the shown ad wrapped in a one-element list.
                  ArrayList<TTBaseAd> list = new ArrayList<>();
                  list.add(J);
                  a(list);
               }

               g_2.b(J, h_4);
            }
         }
      });
   }

   public void setPaused(boolean status) {
      this.paused = status;
   }

   public boolean getPaused() {
      return this.paused;
   }

   /**
    * Delegates to startShowAd, so it carries the network gate that showAd lacks.
    */
   public void showAdWithExtras(Activity a, Map<TTAdConstant.GroMoreExtraKey, Object> extra, ShowCallback cb) {
      this.startShowAd(a, extra, cb);
   }

   /**
    * Passes the J() candidates (null if J() throws) with q, p, o, h_4, H, b_3, f_3 and e() to
    * o_2.a and returns its result unchanged.
    */
   public boolean checkPreloadReady() {
      List<i_2> candidates = null;

      try {
         candidates = this.J();
      } catch (Throwable e) {
         e.printStackTrace();
      }

      return o_2.a(this.q, this.p, this.o, this.h_4, this.H, this.b_3, this.f_3, this.e(), candidates);
   }

   public void reportAdDisplay() {
      TTBaseAd ad = this.J;
      // Nothing is reported when J is null or J's platform id is 4.
      if (ad != null && ad.getAdNetworkPlatformId() != 4) {
         bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_if122.b.d().a(this.D, this.f_3, this.e());
      }
   }

   public void reportVideoCached(final TTBaseAd reusableAd) {
      ThreadHelper.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // Reports through b.d().b only when the given ad has adnHasAdVideoCachedApi, is
            // cache-successful, and J is not a GMCustomTTBaseAd; J is read when the Runnable runs.
            if (reusableAd != null && reusableAd.adnHasAdVideoCachedApi()) {
               if (reusableAd.isCacheSuccess()) {
                  if (!(J instanceof GMCustomTTBaseAd)) {
                     Logger.d(StringDecoder.decodeString(""), TTLogUtil.getTagThirdLevelById(f_3, reusableAd.getAdNetworkSlotId()) + StringDecoder.decodeString("") + reusableAd.getAdNetWorkName() + StringDecoder.decodeString("") + reusableAd.getLoadSort() + StringDecoder.decodeString("") + reusableAd.getShowSort());
                     bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_if122.b.d().b(D, f_3, e());
                  }
               }
            }
         }
      });
   }

   /**
    * Precondition: J must be non-null, since it is dereferenced without a check.
    */
   public void tryReuseCurrentAd() {
      boolean hasReporter;
      // Ad types other than 10, 8 and 7 always get true. For those three types, type 8 with the
      // cached-video API, a successful cache and b.d().a(...) returning 2 gives false, while a
      // return of 0 gives true; platform id 4 forces false.
      if (this.J.getAdType() != 10 && this.J.getAdType() != 8 && this.J.getAdType() != 7) {
         hasReporter = true;
      } else {
         hasReporter = !this.J.adnHasAdVideoCachedApi() || !this.J.isCacheSuccess() || bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_if122.b.d().a(this.f_3, this.e()) == 0;
         if (this.J.getAdNetworkPlatformId() == 4) {
            hasReporter = false;
         }
      }

      // Passes the current slot and hasReporter to a_2 only when J can be reused and its slot
      // passes the c(...) check; otherwise nothing happens.
      if (this.J.canAdReuse()) {
         if (bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().c(this.f_3, this.J.getAdNetworkSlotId(), this.e())) {
            bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_for12.bykvm_19do.a_2.a().a(this.J.getAdNetworkSlotId(), this.h_4, this.r, hasReporter, this.O, this.v, this.D, this.w);
         }
      }

   }

   /**
    * Called by showAd and startShowAd only on the paths where no ad reached showLoadedAd.
    */
   public interface ShowCallback {
      void onFinished();
   }
}
