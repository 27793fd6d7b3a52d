package app.animation;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

/**
 * Loads a composition from a raw resource, with a cache key when the view caches compositions.
 */
public class RawCompositionLoader implements Callable<LottieResult<LottieComposition>> {
  public final int rawRes;
  public final LottieAnimationView view;

  public RawCompositionLoader(LottieAnimationView view, int rawRes) {
    this.view = view;
    this.rawRes = rawRes;
  }

  @Override
  public LottieResult<LottieComposition> call() {
    if (view.cacheComposition) {
      Context context = view.getContext();
      return Encryptor.fromRawRes(context, rawRes, Encryptor.rawCacheKey(context, rawRes));
    }
    return Encryptor.fromRawRes(view.getContext(), rawRes, null);
  }
}
