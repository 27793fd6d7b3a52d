package com.kwad.sdk.core.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.kwad.sdk.core.imageloader.core.DisplayImageOptionsCompat;
import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;
import com.kwad.sdk.core.imageloader.core.listener.SimpleImageLoadingListener;
import com.kwad.sdk.utils.TaskExecutor;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the KS ad SDK's image-loader front (not in the tree, not served): reads the image on a worker thread,
 * lets the listener decode it (or decodes it plainly) and shows the bitmap in the view.
 */
public enum ImageLoaderProxy {
  INSTANCE;

  public void load(Context context, final String url, final ImageView view, DisplayImageOptionsCompat options,
      final SimpleImageLoadingListener listener) {
    if (url == null || url.isEmpty()) {
      return;
    }
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try (InputStream stream = new URL(url).openStream()) {
          DecodedResult result = new DecodedResult();
          if (listener == null || !listener.onDecode(url, stream, result)) {
            result.mBitmap = BitmapFactory.decodeStream(stream);
          }
          final Bitmap bitmap = result.mBitmap;
          if (bitmap != null) {
            view.post(new Runnable() {
              @Override
              public void run() {
                view.setImageBitmap(bitmap);
              }
            });
          }
        } catch (Exception e) {
          // the image stays as it is
        }
      }
    });
  }
}
