/*
 * Callable that loads a composition from the named asset, using the view's context, through
 * Encryptor. It uses the two-argument call when the view's cacheComposition flag is set, and
 * otherwise passes null as a third argument.
 */
package app.animation;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

/**
 * Loads a composition from an asset.
 */
public class AssetCompositionLoader implements Callable<LottieResult<LottieComposition>> {
  public final String assetName;
  public final LottieAnimationView view;

  public AssetCompositionLoader(LottieAnimationView view, String assetName) {
    this.view = view;
    this.assetName = assetName;
  }

  @Override
  public LottieResult<LottieComposition> call() {
    if (view.cacheComposition) {
      return Encryptor.fromAsset(view.getContext(), assetName);
    }
    return Encryptor.fromAsset(view.getContext(), assetName, null);
  }
}
